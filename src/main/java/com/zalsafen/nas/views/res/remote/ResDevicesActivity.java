/*
 * Lists the device resources of a folder page by page and lets the user browse into subfolders and
 * back, keeping the folders visited on a stack. onCreate checks the select button and the list
 * view, wires the adapter, the scroll pager and the button click, and opens the start folder from
 * NavTypeRegistry.resFile. openFolder pushes a folder and resets the list and pager before
 * loadPage requests a page from /NasResDevices/Pages, with opt set to 1, through getDataAsync.
 * goBack drops the current folder and reloads the one below it. The back key uses goBack; the up
 * arrow finishes the activity.
 */
package com.zalsafen.nas.views.res.remote;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.dvo.res.NasResFileDvo;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import unnamed.ClickActionListener;
import unnamed.ErrorReporter;
import unnamed.MultiPurposeDispatcher;
import unnamed.NavTypeRegistry;
import unnamed.PageLoadingScrollAdapter;
import unnamed.ResListBinding;
import unnamed.ResourceListAdapter;
import unnamed.SearchResultCallback;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;

/**
 * 设备资源
 * 路径: /NasResDevices/Pages, opt=1
 */
public class ResDevicesActivity extends ScmActivity {

    /**
     * Built only once both required views are found in the inflated layout.
     */
    public ResListBinding binding;
    /**
     * The top entry is the folder on screen and the bottom is the start folder; goBack closes the
     * screen when one entry or none is left.
     */
    public final Stack<NasResFileDvo> history = new Stack<>();
    public ResourceListAdapter adapter;
    /**
     * Shares the adapter; page numbers for requests are read from it right after each reset.
     */
    public PageLoadingScrollAdapter pager;

    public static final int ROOT_DEPTH = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so root is the layout's own top view.
        View root = getLayoutInflater().inflate(R.layout.activity_res_devices, null, false);
        // Holds the ID to report; it switches to rv_file_list after the button lookup succeeds.
        int missingId = R.id.bt_select_last;
        Button btSelectLast = (Button) ViewFinder.findChildViewById(R.id.bt_select_last, root);
        if(btSelectLast != null) {
            // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
            ConstraintLayout layout = (ConstraintLayout) root;
            RecyclerView rvFileList = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_file_list, root);
            if(rvFileList != null) {
                binding = new ResListBinding(layout, btSelectLast, rvFileList);
                setContentView(layout);

                ActionBar actionBar = getSupportActionBar();
                if(actionBar != null) {
                    // The up arrow leads to onSupportNavigateUp, which finishes rather than going
                    // back one folder.
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }

                // The dispatcher takes this activity and is given to the adapter for row actions.
                MultiPurposeDispatcher viewAction = new MultiPurposeDispatcher(this, (byte) 17);
                adapter = new ResourceListAdapter(viewAction, (byte) 10);
                binding.rvFileList.setLayoutManager(new LinearLayoutManager(this));
                binding.rvFileList.setAdapter(adapter);
                pager = new PageLoadingScrollAdapter(this, adapter, (byte) 18);
                // The pager listens to the list's scroll events.
                binding.rvFileList.addOnScrollListener(pager);
                binding.btSelectLast.setOnClickListener(new ClickActionListener(this, (byte) 17));
                // Pushes the start folder as the bottom of history.
                openFolder(NavTypeRegistry.resFile);
                return;
            }
            missingId = R.id.rv_file_list;
        }
        // Runs only when a view lookup failed, naming the missing ID.
        ErrorReporter.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * 打开目录
     */
    public final void openFolder(NasResFileDvo dir) {
        // A null folder is still pushed, but loadPage sends nothing for it.
        history.push(dir);
        adapter.clear();
        // Clears the previous folder's rows before the new data arrives.
        adapter.notifyDataSetChanged();
        // Resetting first makes the request use the pager's starting page index.
        pager.reset();
        loadPage(dir, pager.getPageIndex());
    }

    /**
     * 加载指定页
     */
    public final void loadPage(NasResFileDvo dir, int page) {
        // No request and no change to the loading state for a null folder.
        if(dir == null) return;
        // Marks loading; the catch clears the flag if the request cannot be sent.
        pager.startLoading(true);
        try {
            final Map<String, String> params = new HashMap<>();
            // This screen adds opt=1 alongside dir_id and page; all values go as strings.
            params.put("opt", "1");
            params.put("dir_id", String.valueOf(dir.getId()));
            params.put("page", String.valueOf(page));
            // Results are decoded as NasResFileResultDto and passed to a SearchResultCallback
            // bound to this activity.
            getDataAsync("/NasResDevices/Pages", params, NasResFileResultDto.class, new SearchResultCallback(this, (byte) 11));
        } catch (Exception e) {
            // Errors are only logged, so the list is left empty.
            Log.w("ResDevicesActivity", e);
            pager.endLoading(true);
        }
    }

    /**
     * 返回处理
     */
    public final void goBack() {
        // At one entry or fewer the screen closes, which also keeps pop from throwing on an empty
        // stack.
        if(history.size() <= 1) {
            finish();
            return;
        }
        if(history.pop() == null) {
            finish();
            return;
        }
        // The parent stays on the stack: [start, A, B] becomes [start, A] and A is reloaded.
        NasResFileDvo parent = history.peek();
        if(parent == null) {
            finish();
            return;
        }
        // The reload matches openFolder without a push.
        adapter.clear();
        adapter.notifyDataSetChanged();
        pager.reset();
        loadPage(parent, pager.getPageIndex());
    }

    @Override
    public final void onBackPressed() {
        // Back walks up one folder at a time.
        goBack();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow closes the screen at any depth.
        finish();
        return true;
    }
}
