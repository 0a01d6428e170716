/*
 * Shows the log file records of one configured folder as a paged list with pull-to-refresh.
 * onCreate binds the swipe layout and list, attaches the adapter, a scroll listener for paging and
 * a refresh listener, then takes the folder from a static registry field and loads the first page
 * through loadLogs. Each step of a load calls scheduleRefreshUpdate, which posts one task to the
 * main-thread handler and then posts nothing more while refreshPending stays true. onPause and
 * onDestroy drop queued tasks and stop the spinner.
 */
package com.zalsafen.nas.views.log.file;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.log.NasLogFileDvo;

import java.util.List;

import unnamed.ActionModeHolder;
import unnamed.ErrorReporter;
import unnamed.LogFileTask;
import unnamed.MultiPurposeDispatcher;
import unnamed.MultiplexHandler;
import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;
import unnamed.PageLoadingScrollAdapter;
import unnamed.ResourceListAdapter;
import unnamed.ViewFinder;

public class LogFileActivity extends ScmActivity {
    /**
     * Main-looper handler, so posted refresh tasks run on the UI thread; its queue is emptied in
     * onPause and onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ResourceListAdapter adapter;
    public PageLoadingScrollAdapter paging;
    public ActionModeHolder binding;
    public NasCfgFolderDvo folder;
    /**
     * Re-entry guard: true while loadLogs is running, so a second call made during a load is
     * ignored.
     */
    public boolean loading;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;
    /**
     * Set when a refresh task is posted; while it is true, further calls post nothing, so the
     * several calls made during one load add up to a single queued task.
     */
    public boolean refreshPending = false;
    /**
     * Passed for both int arguments that come before the page index in the page query.
     */
    public static final int DEFAULT_VALUE=0;

    /**
     * Loads one page of log rows for the current folder into the adapter and updates the paging
     * state. Does nothing when there is no folder or a load is already in progress.
     */
    public final void loadLogs(final int pageIndex, final int pageCount) {
        if (this.folder == null || this.loading)
            return;

        this.loading = true;
        this.paging.startLoading(false);
        this.scheduleRefreshUpdate();

        NasFileRepository resDao = new NasFileRepository();
        List<NasLogFileDao> list = resDao.queryLogFilesPage(null, DEFAULT_VALUE, DEFAULT_VALUE, pageIndex, this.folder.getId(), pageCount);
        // A null or empty page ends paging, and loading is cleared here as well so that later
        // calls are not blocked.
        if (list == null || list.isEmpty()) {
            this.paging.setHasMore(false);
            this.paging.endLoading(false);
            this.scheduleRefreshUpdate();
            this.loading = false;
            return;
        }

        for (NasLogFileDao item : list) {
            // Each row is converted and decoded before it is added, so the adapter only receives
            // decoded view objects.
            NasLogFileDvo dvo = NasLogFileDvo.fromDao(item);
            dvo.decode();
            this.adapter.add(dvo);
        }

        // A full page means more rows may follow. The row count is compared with the paging
        // object's own page count, not with the pageCount argument: with a page count of 20, 20
        // rows keeps paging on and 7 rows stops it.
        this.paging.setHasMore(list.size() >= this.paging.getPageCount());
        this.paging.endLoading(false);
        this.scheduleRefreshUpdate();
        this.loading = false;
    }

    public final void scheduleRefreshUpdate() {
        if (this.refreshPending)
            return;

        this.refreshPending = true;
        this.handler.post(new LogFileTask(this, (byte) 0));
    }

    /**
     * The null checks let the lifecycle callbacks call this even when onCreate returned early
     * before binding was set.
     */
    public final void stopRefreshing() {
        if (this.binding != null && this.binding.third != null) {
            ((SafeSwipeRefreshLayout) this.binding.third).setRefreshing(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = this.getLayoutInflater().inflate(R.layout.activity_log_file, null, false);

        RecyclerView rvLogList = (RecyclerView) ViewFinder.findChildView(R.id.rv_log_list, contentView);
        if (rvLogList == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.rv_log_list)));
            return;
        }

        // The layout root must itself be a SafeSwipeRefreshLayout; the same object fills both the
        // first and the third binding slot.
        SafeSwipeRefreshLayout ssrl = (SafeSwipeRefreshLayout) contentView;
        this.binding = new ActionModeHolder(ssrl, rvLogList, ssrl, (byte) 3);
        this.setContentView(contentView);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((SafeSwipeRefreshLayout) this.binding.third).setRefreshing(false);
        this.adapter = new ResourceListAdapter(new MultiPurposeDispatcher(this, (byte) 0), (byte) 5);
        ((RecyclerView) this.binding.second).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) this.binding.second).setAdapter(this.adapter);

        this.paging = new PageLoadingScrollAdapter(this, this.adapter, (byte) 16);
        ((RecyclerView) this.binding.second).addOnScrollListener(this.paging);
        ((SafeSwipeRefreshLayout) this.binding.third).setOnRefreshListener(new MultiplexHandler(this, (byte) 17));

        // The folder comes from a static field; if it is null, loadLogs returns at once and the
        // list stays empty.
        this.folder = NavTypeRegistry.folderCfg;

        // Paging is reset before the first load, so the page index and count read next start from
        // their initial values.
        this.paging.reset();
        this.loadLogs(this.paging.getPageIndex(), this.paging.getPageCount());
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        this.stopRefreshing();
        this.scheduleRefreshUpdate();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.resumed = false;
        this.stopRefreshing();
        // Dropping the queued tasks means refreshPending must be cleared as well; otherwise every
        // later scheduleRefreshUpdate would return early and never post again.
        this.handler.removeCallbacksAndMessages(null);
        this.refreshPending = false;
    }

    @Override
    public final void onDestroy() {
        this.stopRefreshing();
        // Pending tasks are removed before super.onDestroy so that none runs once the activity is
        // being torn down.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
