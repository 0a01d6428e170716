/*
 * Lists photo headers page by page, lets rows be swiped, and offers an add menu item that opens a
 * text input dialog. onCreate wires the list, a ListAdapterHolder adapter, a scroll loader and a
 * 160 dp swipe helper before loading the first page. loadPage asks /NasAppPhotoHeader/Pages for
 * one page and hands the result to a callback. resetSwipedItems slides shifted rows back and
 * reports whether it moved any.
 */
package com.zalsafen.nas.views.app.photo;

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

import unnamed.AlertDialogBuilder;
import unnamed.BoundItemHolder;
import unnamed.DocListBinding;
import unnamed.ErrorReporter;
import unnamed.HeaderLoadCallback;
import unnamed.InputDialogListener;
import unnamed.ItemEventHandler;
import unnamed.ListAdapterHolder;
import unnamed.PageLoadingScrollAdapter;
import unnamed.SwipeActionCallback;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;

public class AppPhotoHeaderActivity extends ScmActivity {

    public static final int DEFAULT_INDEX;

    private static final String TAG = "AppPhotoActivity";

    public DocListBinding binding;
    public ListAdapterHolder adapter;
    public PageLoadingScrollAdapter loader;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_app_photo_header, null, false);
        ConstraintLayout rootView = (ConstraintLayout) contentView;
        // The list is the only view looked up. If it is missing, no layout is set and binding
        // stays null.
        RecyclerView recyclerView = ViewFinder.findView(R.id.rv_photo_list, contentView);
        if (recyclerView != null) {
            binding = new DocListBinding(rootView, recyclerView);
            setContentView((View)rootView);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);

            ItemEventHandler headerActivity = new ItemEventHandler(this, (byte)19);
            adapter = new ListAdapterHolder(this, headerActivity, (byte)1);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            binding.recyclerView.setAdapter(adapter);
            // Needed before loadPage below, which dereferences loader.
            loader = new PageLoadingScrollAdapter(this, adapter, (byte)7);
            binding.recyclerView.addOnScrollListener(loader);

            float density = getResources().getDisplayMetrics().density;
            // Uses 160 dp, twice the photo detail screen's 80 dp. At density 2.0 that is 320 px.
            int swipeThreshold = Math.round(density * 160F);
            SwipeActionCallback swpCall = new SwipeActionCallback(swipeThreshold, (byte)3);
            new ItemTouchHelper(swpCall).attachToRecyclerView(binding.recyclerView);

            loadPage(loader.getPageIndex());
        }
        else ErrorReporter.reportError("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.rv_photo_list)));
    }

    /**
     * Returns true when at least one visible row was shifted and is now animating back. Returns
     * false when binding is null or no row was shifted. Only attached BoundItemHolder rows are
     * checked.
     */
    public final boolean resetSwipedItems() {
        if (binding == null)
            return false;
        boolean visible = false;
        final RecyclerView recycler = binding.recyclerView;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            RecyclerView.ViewHolder rowHolder = recycler.getChildViewHolder(row);
            if (rowHolder instanceof BoundItemHolder) {
                BoundItemHolder albumHolder = (BoundItemHolder)rowHolder;
                View foreground = albumHolder.binding.foregroundView;
                if (foreground.getTranslationX() != 0F) {
                    // The running animation is cancelled first so it does not compete with the 150
                    // ms slide back to 0.
                    foreground.animate().cancel();
                    foreground.animate().translationX(0F).setDuration(150L).start();
                    visible = true;
                }
            }
        }
        return visible;
    }

    public final void loadPage(int pageIndex) {
        // Paired with endLoading in the catch for when the request cannot start.
        loader.startLoading(true);
        try {
            ScmSearchPageRequest request = new ScmSearchPageRequest();
            request.setPage(pageIndex);
            // The request carries only the page number.
            getPagedAsync("/NasAppPhotoHeader/Pages", request, AppPhotoHeaderResult.class, new HeaderLoadCallback(this, (byte)0));
        }
        catch (Exception e) {
            Log.w(TAG, e);
            loader.endLoading(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu appear.
        getMenuInflater().inflate(R.menu.menu_app_photo, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // Inflated without a parent because the dialog hosts the view.
            final View dialogView = getLayoutInflater().inflate(R.layout.dialog_input, null);
            final EditText editText = (EditText)dialogView.findViewById(R.id.et_input);
            // Puts the cursor after any text the layout already holds. With empty input the length
            // is 0 and the cursor sits at the start.
            int nameLength = editText.getText().length();
            editText.setSelection(nameLength);

            AlertDialogBuilder alertBuilder = new AlertDialogBuilder(this);
            alertBuilder.setTitle(R.string.action_rename);
            // Confirm passes the EditText itself, not its current text, to InputDialogListener.
            // Cancel has no listener of its own.
            alertBuilder.setView(dialogView)
                    .setPositiveButton(R.string.action_confirm, new InputDialogListener(this, editText, (byte)5))
                    .setNegativeButton(R.string.action_cancel, null).show();
            return true;
        }
        // All other menu items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow closes this screen, and returning true marks the event as handled.
        finish();
        return true;
    }
}
