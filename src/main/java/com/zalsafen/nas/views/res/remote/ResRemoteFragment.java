/*
 * Shows the remote NAS root folder as a paged list inside a fragment. onCreateView finds the list
 * view, wires the adapter and the scroll pager, builds a root folder record with a fixed ID and
 * the name "/", pushes it and requests its first page. loadFolder calls the HTTP client directly
 * rather than going through a base-class helper: it gets the API URL and headers from the terminal
 * in NavTypeRegistry and passes a SearchResultCallback wrapped in a MultiStateHandler. No method
 * in this fragment pops history, so it only ever holds the root.
 */
package com.zalsafen.nas.views.res.remote;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmFragment;
import com.zalsafen.http.HttpClient;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.res.NasResFileDvo;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import unnamed.DocListBinding;
import unnamed.ErrorReporter;
import unnamed.MultiPurposeDispatcher;
import unnamed.MultiStateHandler;
import unnamed.NavTypeRegistry;
import unnamed.PageLoadingScrollAdapter;
import unnamed.ResourceListAdapter;
import unnamed.SearchResultCallback;
import unnamed.ViewFinder;

/**
 * Nas远程文件列表
 */
public class ResRemoteFragment extends ScmFragment {

    public DocListBinding binding;
    /**
     * A fixed folder record whose ID, name and path are set in onCreateView before its first load.
     */
    public final NasResFileDvo rootDir = new NasResFileDvo();
    public final Stack<NasResFileDvo> history = new Stack<>();
    public ResourceListAdapter adapter;
    /**
     * Reset before each first load, and read for the page number.
     */
    public PageLoadingScrollAdapter pager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true);
        // Inflated against the container without attaching; the returned layout is attached by the
        // fragment system.
        View root = inflater.inflate(R.layout.fragment_res_remote, container, false);
        RecyclerView rvFileList = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_file_list, root);
        if(rvFileList != null) {
            ConstraintLayout layout = (ConstraintLayout) root;
            binding = new DocListBinding(layout, rvFileList);
            // The dispatcher is bound to this fragment and given to the adapter.
            MultiPurposeDispatcher viewAction = new MultiPurposeDispatcher(this, (byte) 21);
            adapter = new ResourceListAdapter(viewAction, (byte) 9);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.recyclerView.setAdapter(adapter);
            // The pager wraps the same adapter and is registered as the list's scroll listener.
            pager = new PageLoadingScrollAdapter(this, adapter, (byte) 22);
            binding.recyclerView.addOnScrollListener(pager);
            // This fixed ID is what goes out as dir_id for the root request.
            rootDir.setId(1000000000000000001L);
            rootDir.setName("/");
            rootDir.setPath("");
            // The root is pushed before loading, making it the base of history.
            history.push(rootDir);
            adapter.clear();
            // Clears any earlier rows, then reset makes the request start at the pager's starting
            // page.
            adapter.notifyDataSetChanged();
            pager.reset();
            loadFolder(rootDir, pager.getPageIndex());
            return layout;
        }
        // Reached only when rv_file_list is absent; the return of null follows only if fail
        // returns.
        ErrorReporter.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.rv_file_list)));
        return null;
    }

    /**
     * 查询子目录
     */
    public final void loadFolder(NasResFileDvo parent, int page) {
        // A null parent makes no request and leaves the loading state untouched.
        if(parent == null) return;
        // Marks loading; the catch clears it if building or sending the request throws.
        pager.startLoading(true);
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("dir_id", String.valueOf(parent.getId()));
            params.put("page", String.valueOf(page));
            SearchResultCallback callback = new SearchResultCallback(this, (byte) 14);
            // The terminal supplies both the full URL for the endpoint and the request headers.
            ScmTerminal terminal = NavTypeRegistry.getTerminal();
            String apiUrl = terminal.getApiUrl("/NasFolder/File");
            Map<String, String> headers = terminal.getHeaders();
            // The response goes to a MultiStateHandler, which holds this fragment and the callback
            // built above.
            HttpClient.getInstance().getAsync(
                    apiUrl,
                    headers,
                    params,
                    new MultiStateHandler(this, callback, (byte) 4));
        } catch (Exception e) {
            // Failures, including any thrown while reading the terminal, are only logged.
            Log.w("ResRemoteFragment", e);
            pager.endLoading(true);
        }
    }
}
