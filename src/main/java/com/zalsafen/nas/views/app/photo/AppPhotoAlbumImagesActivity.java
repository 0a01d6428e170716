/*
 * Shows the images of one album in a three-column grid and loads them page by page. onCreate looks
 * up the required views and reads the album id, data URL and title from the launching Intent. It
 * then wires the grid's adapter and scroll loader and requests the first page. loadPage sends the
 * album id and page number to the URL taken from the Intent and hands the result to a callback.
 * Failures while starting the request are logged and passed to the UI thread.
 */
package com.zalsafen.nas.views.app.photo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.request.PhotoAlbumImageRequest;
import com.zalsafen.utils.TextUtils;

import unnamed.EntryBinding;
import unnamed.ErrorReporter;
import unnamed.GameOverRunnable;
import unnamed.ItemEventHandler;
import unnamed.PageLoadingScrollAdapter;
import unnamed.PhotoAlbumSpanLookup;
import unnamed.ResourceListAdapter;
import unnamed.SearchResultCallback;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;

public class AppPhotoAlbumImagesActivity extends ScmActivity {

    public static final int DEFAULT_INDEX;

    private static final String TAG = "AppPhotoAlbumImages";

    public EntryBinding binding;
    public ResourceListAdapter adapter;
    public PageLoadingScrollAdapter loader;
    /**
     * Read from the extra_id extra, and 0 when the Intent carries none.
     */
    public long albumId;
    /**
     * Endpoint used by loadPage, read from extra_url, and null when that extra is absent.
     */
    public String dataUrl;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_app_photo_album_images, null, false);
        // viewId always holds the id being looked up, so the error at the end names the first
        // missing view. If pb_loading is found but rv_image_grid is not, it reports rv_image_grid.
        int viewId = R.id.pb_loading;
        LinearLayout rootView = (LinearLayout) contentView;
        ProgressBar progressBar = ViewFinder.findView(R.id.pb_loading, contentView);
        if (progressBar != null) {
            viewId = R.id.rv_image_grid;
            RecyclerView recyclerView = ViewFinder.findView(R.id.rv_image_grid, contentView);
            if (recyclerView != null) {
                viewId = R.id.tv_empty;
                TextView textView = ViewFinder.findView(R.id.tv_empty, contentView);
                if (textView != null) {
                    binding = new EntryBinding(rootView, progressBar, recyclerView, textView, (byte)3);
                    setContentView((View)rootView);

                    Intent intent = getIntent();
                    albumId = intent.getLongExtra("extra_id", 0L);
                    dataUrl = intent.getStringExtra("extra_url");
                    String title = intent.getStringExtra("extra_title");
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        // A null or blank title leaves the action bar's existing title in place.
                        if (!TextUtils.isNullOrBlank(title))
                            actionBar.setTitle(title);
                    }

                    ItemEventHandler imagesActivity = new ItemEventHandler(this, (byte)16);
                    adapter = new ResourceListAdapter(imagesActivity, (byte)7);

                    // The grid has three columns, and the span lookup decides how many of them
                    // each position fills.
                    GridLayoutManager mgr = new GridLayoutManager(this, 3);
                    mgr.setSpanSizeLookup(new PhotoAlbumSpanLookup(this));
                    ((RecyclerView) binding.recyclerView).setLayoutManager(mgr);

                    ((RecyclerView) binding.recyclerView).setAdapter(adapter);
                    // The loader wraps the same adapter the grid shows and is registered on the
                    // grid as a scroll listener.
                    loader = new PageLoadingScrollAdapter(this, adapter, (byte)4);
                    ((RecyclerView) binding.recyclerView).addOnScrollListener(loader);

                    // This runs last because loadPage dereferences loader and would fail if loader
                    // were still null. The page number comes from the loader itself.
                    loadPage(loader.getPageIndex());
                    return;
                }
            }
        }
        // Reached only when a lookup returned null. No content view is set, and binding, adapter
        // and loader stay null.
        ErrorReporter.reportError("Missing required view with ID: ".concat(contentView.getResources().getResourceName(viewId)));
    }

    public final void loadPage(int pageIndex) {
        // Called before the request is built, so it also runs when building the request throws.
        loader.startLoading(true);
        // Only page 1 shows the progress bar and hides the empty text. Later pages leave both
        // views as they are.
        if (pageIndex == 1) {
            ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
            ((TextView) binding.emptyView).setVisibility(View.GONE);
        }

        try {
            PhotoAlbumImageRequest request = new PhotoAlbumImageRequest();
            request.setId(albumId);
            request.setPage(pageIndex);
            // The album id and page go in the request. The reply is parsed as
            // PhotoAlbumImageResult and passed to the callback.
            getPagedAsync(dataUrl, request, PhotoAlbumImageResult.class, new SearchResultCallback(this, (byte)1));
        }
        catch (Exception e) {
            // Only failures thrown while building or starting the request reach here. The
            // asynchronous result goes to the callback.
            Log.w(TAG, e);
            // Posted to the UI thread so the handler runs there, whatever thread loadPage was
            // called from.
            runOnUiThread(new GameOverRunnable(this, (byte)5));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow closes this screen, and returning true marks the event as handled.
        finish();
        return true;
    }
}
