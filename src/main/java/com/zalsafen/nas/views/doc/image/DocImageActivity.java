/*
 * Shows a paged list of the files in one directory, fetched from "/NasResFile/Pages" with kind 41.
 * onCreate inflates the layout, wires a ResourceListAdapter into the RecyclerView and a
 * PageLoadingScrollAdapter as its scroll listener, then clears both and asks loadFiles for the
 * first page. The directory is taken once from the static NavTypeRegistry.resFile. The search menu
 * item opens SearchActivity with the same kind value, and the up arrow finishes the screen.
 */
package com.zalsafen.nas.views.doc.image;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

import unnamed.ErrorReporter;
import unnamed.DocListBinding;
import unnamed.ListenerHolder;
import unnamed.NavTypeRegistry;
import unnamed.PageLoadingScrollAdapter;
import unnamed.ResourceListAdapter;
import unnamed.SearchResultCallback;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;

public class DocImageActivity extends ScmActivity {
    public DocListBinding binding;
    public static final int START_INDEX = 0;

    public ResourceListAdapter adapter;
    public NasResFileDvo currentDir;
    public PageLoadingScrollAdapter pageLoader;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        View mainContainer = getLayoutInflater().inflate(R.layout.activity_doc_image, null, false);
        ConstraintLayout rootLayout = (ConstraintLayout) mainContainer;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_file_list, mainContainer);
        // A missing list view is reported and onCreate stops here, leaving binding, adapter and
        // pageLoader null with no request sent.
        if (recyclerView == null) {
            ErrorReporter.fail("Missing required view with ID: "
                    .concat(mainContainer.getResources().getResourceName(R.id.rv_file_list)));
            return;
        }
        binding = new DocListBinding(rootLayout, recyclerView);
        setContentView(rootLayout);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ListenerHolder listenerHolder = new ListenerHolder(this, (byte) 6);
        adapter = new ResourceListAdapter(listenerHolder, (byte) 9);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        pageLoader = new PageLoadingScrollAdapter(this, adapter, (byte) 12);
        binding.recyclerView.addOnScrollListener(pageLoader);

        // When the shared value is null a new NasResFileDvo is used instead, so currentDir is
        // never null when loadFiles runs below.
        currentDir = NavTypeRegistry.resFile;
        if (currentDir == null) {
            currentDir = new NasResFileDvo();
        }
        // Clearing the adapter and resetting the loader first means the initial request uses the
        // loader's reset page index and fills an empty list.
        adapter.clear();
        adapter.notifyDataSetChanged();
        pageLoader.reset();
        loadFiles(currentDir, pageLoader.getPageIndex());
    }



    /**
     * Fetches one page for the given directory, whose parameter shadows the field; a null
     * directory returns before the loader is touched.
     */
    public final void loadFiles(NasResFileDvo currentDir, int pageIndex) {
        if(null==currentDir){
            return;
        }
        // Loading is flagged before the request is built, and the catch below clears that flag if
        // building or dispatching throws.
        pageLoader.startLoading(true);
        try {
            NasSearchFileRequest searchFileRequest = new NasSearchFileRequest();
            searchFileRequest.setOpt(2);
            searchFileRequest.setKind(41);
            searchFileRequest.setDirId(currentDir.getId());
            searchFileRequest.setPage(pageIndex);
            getPagedAsync("/NasResFile/Pages", searchFileRequest, NasResFileResultDto.class, new SearchResultCallback(this, (byte) 6));
        } catch (Exception e) {
            // Only exceptions raised before getPagedAsync returns land here; the response is
            // handled by the SearchResultCallback.
            Log.w("DocImageActivity", e);
            pageLoader.endLoading(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_res_search, menu);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is consumed; other items go to the superclass.
        if (item.getItemId() == R.id.action_search) {
            ScmActivity.openActivityWithLong(this,SearchActivity.class,41L);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity; returning true reports it as handled.
        finish();
        return true;
    }


}
