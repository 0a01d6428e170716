/*
 * Shows one music list's entries as a paged list whose rows can be swiped. onCreate inflates the
 * layout and builds the binding. It then sets the action bar title from the text param and wires a
 * ResourceListAdapter, a PageLoadingScrollAdapter as scroll listener and an ItemTouchHelper. Last,
 * it requests the page index the loader reports. loadPage sends the header id and page number to
 * the detail endpoint and hands the reply to SearchResultCallback. resetSwipedItems works on the
 * same binding to put swiped rows back.
 */
package com.zalsafen.nas.views.app.music;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.request.AppMusicDetailPageRequest;
import com.zalsafen.utils.TextUtils;

import unnamed.DocListBinding;
import unnamed.ErrorReporter;
import unnamed.ItemEventHandler;
import unnamed.MusicHolder;
import unnamed.PageLoadingScrollAdapter;
import unnamed.ResourceListAdapter;
import unnamed.SearchResultCallback;
import unnamed.SwipeActionCallback;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;

public class AppMusicDetailActivity extends ScmActivity {

    public static final int START_PAGE = 0;

    /**
     * Stays null when the list view is missing from the layout, since onCreate returns before
     * assigning it; resetSwipedItems checks for that.
     */
    public DocListBinding binding;
    public ResourceListAdapter adapter;
    /**
     * Built from the adapter, so it is created after it; loadPage uses it, so loadPage cannot run
     * before onCreate has set it.
     */
    public PageLoadingScrollAdapter pageLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_app_music_detail, null, false);
        ConstraintLayout root = (ConstraintLayout) view;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.find(R.id.rv_music_list, view);
        // If the layout lacks the list, the failure is reported and onCreate stops before
        // setContentView, leaving every field null.
        if (recyclerView == null) {
            ErrorReporter.fail("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.rv_music_list)));
            return;
        }
        binding = new DocListBinding(root, recyclerView);
        setContentView(root);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            String title = getTextParam("");
            // A null or blank title param leaves the action bar's default title in place.
            if (!TextUtils.isNullOrBlank(title)) {
                actionBar.setTitle(title);
            }
        }

        ItemEventHandler itemEventHandler = new ItemEventHandler(this, (byte) 12);
        adapter = new ResourceListAdapter(itemEventHandler, (byte) 2);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        pageLoader = new PageLoadingScrollAdapter(this, adapter, (byte) 0);
        binding.recyclerView.addOnScrollListener(pageLoader);
        // Swipe width is 80 dp in pixels: at density 2.0 that is 160 px, at 2.75 it rounds to 220
        // px.
        int itemWidth = Math.round(80 * getResources().getDisplayMetrics().density);
        SwipeActionCallback swipeCallback = new SwipeActionCallback(itemWidth, (byte) 0);
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.recyclerView);
        // The first request asks for whatever page index the loader holds right after
        // construction.
        loadPage(pageLoader.getPageIndex());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Slides every swiped row back to its resting position.
    public final void resetSwipedItems() {
        if (binding == null) {
            return;
        }
        RecyclerView recyclerView = binding.recyclerView;
        // Only child views attached to the RecyclerView are walked, so rows that are not laid out
        // are not touched here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
            if (holder instanceof MusicHolder) {
                MusicHolder itemHolder = (MusicHolder) holder;
                View content = itemHolder.binding.content;
                // Rows already at zero offset are skipped; a moved row has any running animation
                // cancelled first, so the new 150 ms slide back starts from its current offset.
                if (content.getTranslationX() != 0f) {
                    content.animate().cancel();
                    content.animate().translationX(0f).setDuration(150L).start();
                }
            }
        }
    }

    public final void loadPage(int page) {
        // Loading is flagged before the request is built, so a throw below must still end it.
        pageLoader.startLoading(true);
        try {
            AppMusicDetailPageRequest request = new AppMusicDetailPageRequest();
            // The long param supplies the header id sent with every page request.
            request.setHeaderId(getLongParam());
            request.setPage(page);
            getPagedAsync("/NasAppMusicDetail/Pages", request,
                    AppMusicDetailResult.class, new SearchResultCallback(this, (byte) 0));
        } catch (Exception e) {
            // The error is only logged; endLoading here pairs with the startLoading call above
            // when the request could not be sent.
            Log.w("AppMusicDetailActivity", e);
            pageLoader.endLoading(true);
        }
    }
}
