/*
 * Lists public resources of a folder page by page, with the folders visited kept on a stack.
 * onCreate inflates through EntryBinding, wires the adapter, the scroll pager and the select
 * button, and opens the start folder from NavTypeRegistry.resFile. openFolder pushes a folder and
 * clears the list before loadPage requests /NasResPublic/Pages with opt=1 via getDataAsync. goBack
 * pops back to the parent folder; the back key uses it and the up arrow finishes.
 */
package com.zalsafen.nas.views.res.remote;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.dvo.res.NasResFileDvo;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import unnamed.ClickActionListener;
import unnamed.EntryBinding;
import unnamed.MultiPurposeDispatcher;
import unnamed.NavTypeRegistry;
import unnamed.PageLoadingScrollAdapter;
import unnamed.ResourceListAdapter;
import unnamed.SearchResultCallback;
import androidx.appcompat.app.ActionBar;

/**
 * 公共资源
 * 路径: /NasResPublic/Pages
 */
public class ResPublicActivity extends ScmActivity {

    /**
     * The root, the list and the button are read by casting fields of this binding.
     */
    public EntryBinding binding;
    /**
     * The top of the stack is the current folder and the bottom is the start folder.
     */
    public final Stack<NasResFileDvo> history = new Stack<>();
    public ResourceListAdapter adapter;
    public PageLoadingScrollAdapter pager;

    public static final int ROOT_DEPTH = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No per-view presence check is made on this screen.
        binding = EntryBinding.inflate(getLayoutInflater());
        // The cast requires the root to be a ConstraintLayout.
        setContentView((ConstraintLayout) binding.root);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The dispatcher gets this activity and serves the adapter's rows.
        MultiPurposeDispatcher viewAction = new MultiPurposeDispatcher(this, (byte) 20);
        adapter = new ResourceListAdapter(viewAction, (byte) 10);
        ((RecyclerView) binding.rvFileList).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) binding.rvFileList).setAdapter(adapter);
        // Added below as the list's scroll listener.
        pager = new PageLoadingScrollAdapter(this, adapter, (byte) 21);
        ((RecyclerView) binding.rvFileList).addOnScrollListener(pager);
        ((Button) binding.btSelectLast).setOnClickListener(new ClickActionListener(this, (byte) 20));
        // The start folder becomes the bottom of history.
        openFolder(NavTypeRegistry.resFile);
    }

    /**
     * 打开目录
     */
    public final void openFolder(NasResFileDvo dir) {
        // Null is pushed as well; loadPage skips the request for it.
        history.push(dir);
        adapter.clear();
        adapter.notifyDataSetChanged();
        // Resetting before reading the index makes each new folder start from the pager's first
        // page.
        pager.reset();
        loadPage(dir, pager.getPageIndex());
    }

    /**
     * 加载指定页
     */
    public final void loadPage(NasResFileDvo dir, int page) {
        // Returns before touching the loading flag.
        if(dir == null) return;
        // Cleared again in the catch if sending fails.
        pager.startLoading(true);
        try {
            final Map<String, String> params = new HashMap<>();
            // opt=1 is sent with the folder ID and page number, all as strings.
            params.put("opt", "1");
            params.put("dir_id", String.valueOf(dir.getId()));
            params.put("page", String.valueOf(page));
            // Parsed as NasResFileResultDto and handed to a SearchResultCallback bound to this
            // activity.
            getDataAsync("/NasResPublic/Pages", params, NasResFileResultDto.class, new SearchResultCallback(this, (byte) 13));
        } catch (Exception e) {
            // The failure is only logged.
            Log.w("ResPublicActivity", e);
            pager.endLoading(true);
        }
    }

    /**
     * 返回处理
     */
    public final void goBack() {
        // Closing at one entry also protects pop from an empty stack.
        if(history.size() <= 1) {
            finish();
            return;
        }
        if(history.pop() == null) {
            finish();
            return;
        }
        // The parent is left on top: [start, A, B] pops B and reloads A.
        NasResFileDvo parent = history.peek();
        if(parent == null) {
            finish();
            return;
        }
        adapter.clear();
        adapter.notifyDataSetChanged();
        pager.reset();
        loadPage(parent, pager.getPageIndex());
    }

    @Override
    public final void onBackPressed() {
        // Back goes up one folder instead of closing.
        goBack();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow closes regardless of depth.
        finish();
        return true;
    }
}
