/*
 * Shows the photos under one photo header in a vertical list that loads page by page and whose
 * rows can be swiped. onCreate needs only the list view and takes the action bar title from a text
 * parameter. It wires the adapter, the scroll loader and an 80 dp swipe helper, then loads the
 * first page. loadPage sends the header id from getLongParam together with the page number.
 * resetSwipedItems slides any swiped row on screen back into place.
 */
package com.zalsafen.nas.views.app.photo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.request.AppPhotoDetailPageRequest;
import com.zalsafen.utils.TextUtils;

import unnamed.DocListBinding;
import unnamed.ErrorReporter;
import unnamed.ItemEventHandler;
import unnamed.PageLoadingScrollAdapter;
import unnamed.PhotoHolder;
import unnamed.ResourceListAdapter;
import unnamed.SearchResultCallback;
import unnamed.SwipeActionCallback;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;

public class AppPhotoDetailActivity extends ScmActivity {

    public static final int DEFAULT_INDEX;

    private static final String TAG = "AppPhotoDetailActivity";

    public DocListBinding binding;
    public ResourceListAdapter adapter;
    public PageLoadingScrollAdapter loader;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_app_photo_detail, null, false);
        ConstraintLayout rootView = (ConstraintLayout) contentView;
        RecyclerView recyclerView = ViewFinder.findView(R.id.rv_photo_list, contentView);
        if (recyclerView != null) {
            binding = new DocListBinding(rootView, recyclerView);
            setContentView((View)rootView);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // A null or blank parameter keeps the default title.
                String title = getTextParam("");
                if (!TextUtils.isNullOrBlank(title))
                    actionBar.setTitle(title);
            }

            ItemEventHandler detailActivity = new ItemEventHandler(this, (byte)18);
            adapter = new ResourceListAdapter(detailActivity, (byte)3);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            binding.recyclerView.setAdapter(adapter);
            // This must exist before loadPage below, which dereferences it.
            loader = new PageLoadingScrollAdapter(this, adapter, (byte)6);
            binding.recyclerView.addOnScrollListener(loader);

            // Converts 80 dp to pixels. At density 2.75 this gives 80 × 2.75 = 220 px after
            // rounding.
            float density = getResources().getDisplayMetrics().density;
            int swipeThreshold = Math.round(density * 80F);
            SwipeActionCallback swpCall = new SwipeActionCallback(swipeThreshold, (byte)2);
            // The helper drives swipe gestures on the list through the callback.
            new ItemTouchHelper(swpCall).attachToRecyclerView(binding.recyclerView);

            loadPage(loader.getPageIndex());
        }
        else ErrorReporter.reportError("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.rv_photo_list)));
    }

    public final void loadPage(int pageIndex) {
        // Set before the request is built, so the catch below can pair it with endLoading.
        loader.startLoading(true);
        try {
            AppPhotoDetailPageRequest request = new AppPhotoDetailPageRequest();
            request.setHeaderId(getLongParam());
            request.setPage(pageIndex);
            getPagedAsync("/NasAppPhotoDetail/Pages", request, AppPhotoDetailResult.class, new SearchResultCallback(this, (byte)2));
        }
        catch (Exception e) {
            Log.w(TAG, e);
            // Closes the loading state opened at the top when the request could not start. Unlike
            // the album screens, nothing else is shown.
            loader.endLoading(true);
        }
    }

    public final void resetSwipedItems() {
        // binding stays null when onCreate could not find the list, so there is nothing to reset.
        if (binding == null)
            return;
        final RecyclerView recycler = binding.recyclerView;
        // Only attached rows are visited, so rows already scrolled off are not touched.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            RecyclerView.ViewHolder rowHolder = recycler.getChildViewHolder(row);
            if (rowHolder instanceof PhotoHolder) {
                PhotoHolder detailHolder = (PhotoHolder)rowHolder;
                View foreground = detailHolder.binding.foregroundView;
                // Only rows with a shifted foreground are animated. Any running animation is
                // cancelled first so the 150 ms slide back to 0 is not overridden.
                if (foreground.getTranslationX() != 0F) {
                    foreground.animate().cancel();
                    foreground.animate().translationX(0F).setDuration(150L).start();
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow closes this screen, and returning true marks the event as handled.
        finish();
        return true;
    }
}
