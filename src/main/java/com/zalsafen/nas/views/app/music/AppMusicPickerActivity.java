/*
 * Lets the user pick from the paged list of music headers and confirm with a select button.
 * onCreate checks for the button and the list, builds the binding, and wires a ListAdapterHolder
 * with a PageLoadingScrollAdapter scroll listener. It then hooks the button to ClickActionListener
 * and loads the loader's current page. loadPage reads the same header endpoint as the header
 * screen but hands replies to AppMusicPickerCallback. The add menu entry opens a text input dialog
 * handled by InputDialogListener.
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

import com.google.android.material.button.MaterialButton;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.request.ScmSearchPageRequest;

import unnamed.AppMusicPickerCallback;
import unnamed.ClickActionListener;
import unnamed.ErrorReporter;
import unnamed.InputDialogListener;
import unnamed.ItemEventHandler;
import unnamed.ListAdapterHolder;
import unnamed.PageLoadingScrollAdapter;
import unnamed.PickerBinding;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;
import unnamed.AlertDialogBuilder;

public class AppMusicPickerActivity extends ScmActivity {

    public static final int START_PAGE = 0;

    /**
     * Null when either required view is missing, since onCreate returns before assigning it.
     */
    public PickerBinding binding;
    public ListAdapterHolder adapter;
    /**
     * Takes the adapter, so it is built after it; loadPage needs it set.
     */
    public PageLoadingScrollAdapter pageLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_app_music_picker, null, false);
        // The select button is looked up before the list; if it is missing, onCreate stops and the
        // list is never checked.
        MaterialButton button = (MaterialButton) ViewFinder.find(R.id.btn_select, view);
        if (button == null) {
            ErrorReporter.fail("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.btn_select)));
            return;
        }
        // The root is cast only after the button lookup succeeds.
        ConstraintLayout root = (ConstraintLayout) view;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.find(R.id.rv_music_list, view);
        if (recyclerView == null) {
            ErrorReporter.fail("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.rv_music_list)));
            return;
        }
        // Both required views have been found by this point.
        binding = new PickerBinding(root, button, recyclerView);
        setContentView(root);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Unlike the header list, the title comes from a fixed string resource.
            actionBar.setTitle(R.string.music_favorite_select_music);
        }

        ItemEventHandler itemEventHandler = new ItemEventHandler(this, (byte) 14);
        adapter = new ListAdapterHolder(this, itemEventHandler, (byte) 0);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Unlike the header screen, no ItemTouchHelper is attached here, so rows are not swiped.
        pageLoader = new PageLoadingScrollAdapter(this, adapter, (byte) 2);
        binding.recyclerView.addOnScrollListener(pageLoader);
        // The select button is wired after the list and loader are in place.
        binding.confirmButton.setOnClickListener(new ClickActionListener(this, (byte) 3));
        // The first request asks for the page index the loader holds right after construction.
        loadPage(pageLoader.getPageIndex());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_music, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the add item is handled; other items go to the superclass.
        if (item.getItemId() == R.id.action_add) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_input, null);
            EditText etInput = dialogView.findViewById(R.id.et_input);
            // The cursor goes to the end of the field's starting text, position 0 when empty.
            etInput.setSelection(etInput.getText().length());
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            // Same dialog shape as the header screen's add action, but with the add title and a
            // different listener code.
            builder.setTitle(R.string.music_list_add);
            builder.setView(dialogView)
                    .setPositiveButton(R.string.action_confirm, new InputDialogListener(this, etInput, (byte) 2))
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

    public final void loadPage(int page) {
        pageLoader.startLoading(true);
        try {
            ScmSearchPageRequest request = new ScmSearchPageRequest();
            request.setPage(page);
            // Same endpoint and result type as AppMusicHeaderActivity, but replies go to
            // AppMusicPickerCallback.
            getPagedAsync("/NasAppMusicHeader/Pages", request,
                    AppMusicHeaderResult.class, new AppMusicPickerCallback(this, (byte) 0));
        } catch (Exception e) {
            // The error is logged and endLoading pairs with the startLoading call above.
            Log.w("AppMusicPickerActivity", e);
            pageLoader.endLoading(true);
        }
    }
}
