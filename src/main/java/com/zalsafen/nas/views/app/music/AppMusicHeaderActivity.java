/*
 * Lists music headers page by page, with rows that can be swiped and an add entry in the menu.
 * onCreate builds the binding and wires a ListAdapterHolder, a PageLoadingScrollAdapter scroll
 * listener and an ItemTouchHelper, then loads the loader's current page. loadPage sends a search
 * page request to the header endpoint and passes the reply to HeaderPageCallback. The add entry
 * opens a text input dialog whose confirm button goes to InputDialogListener. resetSwipedItems
 * returns whether any visible row had to move back.
 */
package com.zalsafen.nas.views.app.music;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.request.ScmSearchPageRequest;

import unnamed.DocListBinding;
import unnamed.ErrorReporter;
import unnamed.HeaderPageCallback;
import unnamed.InputDialogListener;
import unnamed.ItemEventHandler;
import unnamed.ItemHolder;
import unnamed.ListAdapterHolder;
import unnamed.PageLoadingScrollAdapter;
import unnamed.SwipeActionCallback;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;
import unnamed.AlertDialogBuilder;
import androidx.recyclerview.widget.ItemTouchHelper;

public class AppMusicHeaderActivity extends ScmActivity {

    public static final int START_PAGE = 0;

    /**
     * Null when the list view is missing, since onCreate returns before assigning it;
     * resetSwipedItems returns false in that case.
     */
    public DocListBinding binding;
    public ListAdapterHolder adapter;
    /**
     * Takes the adapter, so it is built after it; loadPage depends on it being set.
     */
    public PageLoadingScrollAdapter pageLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_app_music_header, null, false);
        ConstraintLayout root = (ConstraintLayout) view;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.find(R.id.rv_music_list, view);
        // A missing list is reported and onCreate stops before setContentView, so no field is set
        // and no page is loaded.
        if (recyclerView == null) {
            ErrorReporter.fail("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.rv_music_list)));
            return;
        }
        binding = new DocListBinding(root, recyclerView);
        setContentView(root);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow leads to onSupportNavigateUp, which only finishes the activity.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ItemEventHandler itemEventHandler = new ItemEventHandler(this, (byte) 13);
        adapter = new ListAdapterHolder(this, itemEventHandler, (byte) 0);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        pageLoader = new PageLoadingScrollAdapter(this, adapter, (byte) 1);
        binding.recyclerView.addOnScrollListener(pageLoader);
        // 160 dp of swipe width, twice the detail screen's 80 dp; at density 3.0 this is 480 px.
        int itemWidth = Math.round(160 * getResources().getDisplayMetrics().density);
        SwipeActionCallback swipeCallback = new SwipeActionCallback(itemWidth, (byte) 1);
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.recyclerView);
        // The first page requested is the index the loader holds right after construction.
        loadPage(pageLoader.getPageIndex());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_music, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the add item is handled here; every other item falls through to the superclass.
        if (item.getItemId() == R.id.action_add) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_input, null);
            EditText etInput = dialogView.findViewById(R.id.et_input);
            // The cursor goes to the end of the field's starting text; for an empty field that is
            // position 0.
            etInput.setSelection(etInput.getText().length());
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.action_rename);
            // Cancel gets no listener; confirm passes the input field to InputDialogListener,
            // which reads it when pressed.
            builder.setView(dialogView)
                    .setPositiveButton(R.string.action_confirm, new InputDialogListener(this, etInput, (byte) 1))
                    .setNegativeButton(R.string.action_cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Slides every swiped row back; returns whether any row had to move.
    public final boolean resetSwipedItems() {
        if (binding == null) {
            return false;
        }
        // Turns true on the first row that needs to slide back and stays true for the rest of the
        // loop.
        boolean changed = false;
        RecyclerView recyclerView = binding.recyclerView;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
            // Holders of any other type are left alone.
            if (holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;
                View content = itemHolder.binding.foreground;
                // A moving row has its running animation cancelled before the 150 ms slide to
                // zero, so two animations don't act on translationX at once.
                if (content.getTranslationX() != 0f) {
                    content.animate().cancel();
                    content.animate().translationX(0f).setDuration(150L).start();
                    changed = true;
                }
            }
        }
        // False both when binding is null and when every attached row was already at zero offset.
        return changed;
    }

    public final void loadPage(int page) {
        // Loading is flagged before the request is built, so the catch below must end it.
        pageLoader.startLoading(true);
        try {
            ScmSearchPageRequest request = new ScmSearchPageRequest();
            request.setPage(page);
            getPagedAsync("/NasAppMusicHeader/Pages", request,
                    AppMusicHeaderResult.class, new HeaderPageCallback(this, (byte) 0));
        } catch (Exception e) {
            // endLoading pairs with the startLoading above when the request could not be sent.
            Log.w("AppMusicActivity", e);
            pageLoader.endLoading(true);
        }
    }
}
