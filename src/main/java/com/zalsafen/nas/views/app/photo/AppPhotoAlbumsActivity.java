/*
 * Lists photo albums in a vertical list under four tabs and loads them page by page. onCreate
 * checks the four required views, adds the date, tag, cat and face tabs and attaches a tab
 * listener. It then builds the adapter and scroll loader and requests the first page. loadPage
 * uses albumType to pick one of four paged endpoints, each with its own result type and callback
 * code. That one field decides what gets loaded.
 */
package com.zalsafen.nas.views.app.photo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.request.ScmSearchPageRequest;

import java.util.ArrayList;

import unnamed.AlbumLoadAction;
import unnamed.GameOverRunnable;
import unnamed.ItemEventHandler;
import unnamed.PageLoadingScrollAdapter;
import unnamed.ResourceListAdapter;
import unnamed.TabSelectedListener;
import unnamed.ViewFinder;
import unnamed.ErrorReporter;
import androidx.appcompat.app.ActionBar;
import unnamed.AlbumBinding;

public class AppPhotoAlbumsActivity extends ScmActivity {

    public static final int DEFAULT_INDEX;

    /**
     * Selects the endpoint in loadPage: 1 means tags, 2 photo headers, 3 face groups, and any
     * other value dates. It starts at 0, so the first load in onCreate uses the date endpoint.
     */
    public int albumType = 0;

    private static final String TAG = "AppPhotoAlbumsActivity";

    public AlbumBinding binding;
    public ResourceListAdapter adapter;
    public PageLoadingScrollAdapter loader;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_app_photo_albums, null, false);
        // viewId follows each lookup so the error names the first missing view. The views are
        // checked in the order progress bar, list, tabs, empty text.
        int viewId = R.id.pb_loading;
        LinearLayout rootView = (LinearLayout) contentView;
        ProgressBar progressBar = ViewFinder.findView(R.id.pb_loading, contentView);
        if (progressBar != null) {
            viewId = R.id.rv_album_list;
            RecyclerView recyclerView = ViewFinder.findView(R.id.rv_album_list, contentView);
            if (recyclerView != null) {
                viewId = R.id.tab_dimension;
                TabLayout tabLayout = ViewFinder.findView(R.id.tab_dimension, contentView);
                if (tabLayout != null) {
                    viewId = R.id.tv_empty;
                    TextView textView = ViewFinder.findView(R.id.tv_empty, contentView);
                    if (textView != null) {
                        binding = new AlbumBinding(rootView, progressBar, recyclerView, tabLayout, textView, (byte)1);
                        setContentView((View)rootView);

                        ActionBar actionBar = getSupportActionBar();
                        if (actionBar != null)
                            actionBar.setDisplayHomeAsUpEnabled(true);

                        // The tabs are added in the order date, tag, cat, face, so their positions
                        // run from 0 to 3. These are the same values loadPage tests in albumType.
                        TabLayout tabs = (TabLayout) binding.tabLayout;
                        TabLayout.Tab dateTab = tabs.newTab();
                        dateTab.setText(R.string.photo_album_tab_date);
                        tabs.addTab(dateTab);
                        tabs = (TabLayout) binding.tabLayout;
                        TabLayout.Tab tagTab = tabs.newTab();
                        tagTab.setText(R.string.photo_album_tab_tag);
                        tabs.addTab(tagTab);
                        tabs = (TabLayout) binding.tabLayout;
                        TabLayout.Tab catTab = tabs.newTab();
                        catTab.setText(R.string.photo_album_tab_cat);
                        tabs.addTab(catTab);
                        tabs = (TabLayout) binding.tabLayout;
                        TabLayout.Tab faceTab = tabs.newTab();
                        faceTab.setText(R.string.photo_album_tab_face);
                        tabs.addTab(faceTab);

                        // register the tab listener unless it is already registered
                        tabs = (TabLayout) binding.tabLayout;
                        TabSelectedListener tabListener = new TabSelectedListener(this, (byte)0);
                        tabs.addOnTabSelectedListener(tabListener);

                        ItemEventHandler albumsActivity = new ItemEventHandler(this, (byte)17);
                        adapter = new ResourceListAdapter(albumsActivity, (byte)6);
                        ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(this));

                        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
                        // This must be assigned before the first loadPage call below, because
                        // loadPage dereferences loader.
                        loader = new PageLoadingScrollAdapter(this, adapter, (byte)5);
                        ((RecyclerView) binding.recyclerView).addOnScrollListener(loader);

                        loadPage(loader.getPageIndex());
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup failed. The layout is never set, and binding, adapter and
        // loader stay null.
        ErrorReporter.reportError("Missing required view with ID: ".concat(contentView.getResources().getResourceName(viewId)));
    }

    public final void loadPage(int pageIndex) {
        // Set before the endpoint is chosen, so it also applies when the request throws.
        loader.startLoading(true);
        // Page 1 shows the progress bar and hides the empty text. Later pages leave both views
        // alone.
        if (pageIndex == 1) {
            ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
            ((TextView) binding.emptyView).setVisibility(View.GONE);
        }

        try {
            ScmSearchPageRequest request = new ScmSearchPageRequest();
            request.setPage(pageIndex);
            // Example: albumType 2 sends the page to /NasAppPhotoHeader/Pages and parses
            // AppPhotoHeaderResult. Both 0 and any value outside 1 to 3 fall through to the date
            // endpoint. Each branch passes AlbumLoadAction with a different code.
            if (albumType == 1)
                getPagedAsync("/NasDocImageTag/Pages", request, PhotoAlbumTagResult.class, new AlbumLoadAction(this, (byte)0));
            else if (albumType == 2)
                getPagedAsync("/NasAppPhotoHeader/Pages", request, AppPhotoHeaderResult.class, new AlbumLoadAction(this, (byte)1));
            else if (albumType == 3)
                getPagedAsync("/NasDocImageFaceGroup/Pages", request, PhotoAlbumFaceResult.class, new AlbumLoadAction(this, (byte)2));
            else
                getPagedAsync("/NasDocImageDate/Pages", request, PhotoAlbumDateResult.class, new AlbumLoadAction(this, (byte)3));
        }
        catch (Exception e) {
            // Only failures thrown while building or starting the request reach here.
            Log.w(TAG, e);
            // The handler is posted to run on the UI thread.
            runOnUiThread(new GameOverRunnable(this, (byte)6));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow closes this screen, and returning true marks the event as handled.
        finish();
        return true;
    }
}
