/*
 * Shows a paged list of files for one directory. onCreate inflates the layout and sets a
 * ResourceListAdapter on the RecyclerView. It adds a PageLoadingScrollAdapter, built on that
 * adapter, as the scroll listener, resets both, and then calls loadPage for the directory in
 * NavTypeRegistry.resFile, or for a new NasResFileDvo when that is null. loadPage marks the
 * paginator as loading and posts an asynchronous paged search. A SearchResultCallback bound to
 * this activity receives the result. The menu opens SearchActivity, and the up button finishes the
 * activity.
 */
package com.zalsafen.nas.views.doc.video;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.request.NasSearchFileRequest;
import com.zalsafen.nas.views.SearchActivity;

import unnamed.DocListBinding;
import unnamed.ErrorReporter;
import unnamed.ListenerHolder;
import unnamed.NavTypeRegistry;
import unnamed.PageLoadingScrollAdapter;
import unnamed.ResourceListAdapter;
import unnamed.SearchResultCallback;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;

public class DocVideoActivity extends ScmActivity {


    public static final int DEFAULT_OPTION = 0;

    public DocListBinding binding;
    public ResourceListAdapter adapter;
    public PageLoadingScrollAdapter paginator;

    /**
     * Set in onCreate only after the list view is found, so it stays null when onCreate returns
     * early.
     */
    public NasResFileDvo currentDir;

    public final void loadPage(NasResFileDvo dir, int pageIndex) {

        // A null directory returns before startLoading, so no loading state is left open.
        if (dir == null) {
            return;
        }

        // The loading flag is set before the request is built. Only the catch below clears it in
        // this method; on success it is left for the callback.
        paginator.startLoading(true);

        try {
            NasSearchFileRequest req = new NasSearchFileRequest();
            req.setOpt(2);
            // 43 is the same kind value that HomeFragment.openDocument routes to
            // VideoPlayerActivity, and that the search menu item passes on.
            req.setKind(43);
            req.setDirId(dir.getId());
            // Called from onCreate right after paginator.reset(), so the first request uses the
            // reset page index.
            req.setPage(pageIndex);

            // The call returns before any data arrives, and the rows are delivered through
            // SearchResultCallback.
            getPagedAsync("/NasResFile/Pages", req, NasResFileResultDto.class, new SearchResultCallback(this, (byte) 9));
        } catch (Exception e) {
            // Building or submitting the request can fail. The error is logged and
            // endLoading(true) undoes the startLoading above.
            Log.w("DocVideoActivity", e);
            paginator.endLoading(true);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化布局
        View view = getLayoutInflater().inflate(R.layout.activity_doc_video, null, false);
        // The inflated root view is itself the ConstraintLayout, so this cast gives the layout
        // that becomes the content view.
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        RecyclerView fileList = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_file_list, view);
        // Without the list, the activity reports the resource name and returns with no content
        // view, and binding, adapter and paginator stay null.
        if (fileList == null) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.rv_file_list)));
            return;
        }
        binding = new DocListBinding(rootLayout, fileList);
        setContentView(rootLayout);

        // 设置标题栏
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        // 初始化适配器（设置点击监听器）
        ListenerHolder listener = new ListenerHolder(this, (byte) 9);
        adapter = new ResourceListAdapter(listener, (byte) 9);

        // 设置 RecyclerView 的布局管理器和适配器
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        // 初始化分页适配器
        paginator = new PageLoadingScrollAdapter(this, adapter, (byte) 15);

        // 为 RecyclerView 添加分页监听器
        binding.recyclerView.addOnScrollListener(paginator);

        // 获取当前要显示的目录，如果为空则新建
        currentDir = NavTypeRegistry.resFile;
        if (currentDir == null) {
            currentDir = new NasResFileDvo();
        }

        // Clears and notifies the new adapter and resets the page counter, so the first load
        // starts from an empty list.
        adapter.clear();
        adapter.notifyDataSetChanged();
        paginator.reset();

        // 加载当前页数据
        loadPage(currentDir, paginator.getPageIndex());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_res_search, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_search) {
            // Opens SearchActivity with 43L, the same kind value that loadPage queries.
            ScmActivity.openActivityWithLong(this, SearchActivity.class, 43L);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation only finishes this activity, returning to whatever screen started it.
        finish();
        return true;
    }
}
