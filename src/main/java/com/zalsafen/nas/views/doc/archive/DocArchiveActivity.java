/*
 * Shows a paged list of the resources inside one directory and lets the user open a search screen.
 * onCreate binds the RecyclerView and attaches a ResourceListAdapter and a
 * PageLoadingScrollAdapter scroll listener, which holds the paging state. It then picks the
 * directory from NavTypeRegistry.resFile, clears and resets the list, and requests the first page.
 * loadFilePage marks loading as started and sends an asynchronous paged request whose result goes
 * to a SearchResultCallback. The options menu opens SearchActivity, and up navigation closes the
 * screen.
 */
package com.zalsafen.nas.views.doc.archive;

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

import androidx.appcompat.app.ActionBar;
import unnamed.DocListBinding;
import unnamed.ErrorReporter;
import unnamed.ListenerHolder;
import unnamed.NavTypeRegistry;
import unnamed.PageLoadingScrollAdapter;
import unnamed.ResourceListAdapter;
import unnamed.SearchResultCallback;
import unnamed.ViewFinder;

public class DocArchiveActivity extends ScmActivity {

    public DocListBinding binding;
    public ResourceListAdapter fileAdapter;
    public PageLoadingScrollAdapter pageLoader;

    /**
     * Directory whose contents are listed. It is not null after onCreate succeeds, because an
     * empty NasResFileDvo is used when none was registered.
     */
    public NasResFileDvo currentDir;

    public static final int ZERO_FLAG = 0;

    public final void loadFilePage(NasResFileDvo dir, int page) {
        // A null directory returns before startLoading, so no loading state is begun.
        if (dir == null) {
            return;
        }
        // Loading is marked as started before the request. If building or sending the request
        // throws, the catch ends it again so the loader does not stay in the loading state.
        pageLoader.startLoading(true);
        try {
            String url = "/NasResFile/Pages";
            NasSearchFileRequest request = new NasSearchFileRequest();
            request.setOpt(2);
            request.setKind(60);
            request.setDirId(dir.getId());
            request.setPage(page);
            // The response is handled asynchronously by SearchResultCallback, not in this method.
            getPagedAsync(url, request, NasResFileResultDto.class, new SearchResultCallback(this, (byte) 4));
        } catch (Exception e) {
            Log.w("DocArchiveActivity", e);
            pageLoader.endLoading(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_doc_archive, null, false);
        ConstraintLayout root = (ConstraintLayout) view;
        RecyclerView fileList = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_file_list, view);
        // Only this one view is required; without it the error is reported and onCreate returns
        // before any binding, adapter setup or loading.
        if (fileList == null) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.rv_file_list)));
            return;
        }
        binding = new DocListBinding(root, fileList);
        setContentView(root);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 初始化适配器
        ListenerHolder listener = new ListenerHolder(this, (byte) 4);
        fileAdapter = new ResourceListAdapter(listener, (byte) 9);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(fileAdapter);

        // 设置分页滚动监听
        pageLoader = new PageLoadingScrollAdapter(this, fileAdapter, (byte) 10);
        binding.recyclerView.addOnScrollListener(pageLoader);

        // 加载当前目录资源
        currentDir = NavTypeRegistry.resFile;
        if (currentDir == null) {
            currentDir = new NasResFileDvo();
        }

        // 清空列表
        fileAdapter.clear();
        fileAdapter.notifyDataSetChanged();
        // 重置分页状态
        pageLoader.reset();

        // 加载第一页文件
        loadFilePage(currentDir, pageLoader.getPageIndex());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_res_search, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Opens SearchActivity with the value 60, the same kind value that loadFilePage sets
            // on its request.
            ScmActivity.openActivityWithLong(this, SearchActivity.class, 60L);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity and reports the event as handled.
        finish();
        return true;
    }
}
