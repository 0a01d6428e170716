/*
 * Lets the user pick from the photo header list, which loads page by page. It has a select button
 * and an add menu item that opens a text input dialog. onCreate needs the select button and the
 * list, wires a ListAdapterHolder adapter and scroll loader, attaches the button's click action,
 * then loads the first page. loadPage requests /NasAppPhotoHeader/Pages, the same endpoint as the
 * header list, but with its own callback.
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

import com.google.android.material.button.MaterialButton;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.request.ScmSearchPageRequest;

import unnamed.AlertDialogBuilder;
import unnamed.ClickActionListener;
import unnamed.InputDialogListener;
import unnamed.ItemEventHandler;
import unnamed.ListAdapterHolder;
import unnamed.PageLoadingScrollAdapter;
import unnamed.PickerBinding;
import unnamed.PickerLoadCallback;
import unnamed.ErrorReporter;
import unnamed.ViewFinder;
import androidx.appcompat.app.ActionBar;

public class AppPhotoPickerActivity extends ScmActivity {

    public static final int DEFAULT_INDEX;

    private static final String TAG = "AppPhotoPickerActivity";

    public PickerBinding binding;
    public ListAdapterHolder adapter;
    public PageLoadingScrollAdapter loader;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_app_photo_picker, null, false);
        // viewId starts at the button. If the button is found but the list is not, it is switched
        // to rv_photo_list after the inner block, so the error names whichever view is missing.
        int viewId = R.id.btn_select;
        MaterialButton button = ViewFinder.findView(R.id.btn_select, contentView);
        if (button != null) {
            ConstraintLayout rootView = (ConstraintLayout) contentView;
            RecyclerView recyclerView = ViewFinder.findView(R.id.rv_photo_list, contentView);
            if (recyclerView != null) {
                binding = new PickerBinding(rootView, button, recyclerView);
                setContentView((View)rootView);

                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    // The title comes from a fixed string resource rather than from the Intent.
                    actionBar.setTitle(R.string.photo_favorite_select_photo_list);
                }

                ItemEventHandler pickerActivity = new ItemEventHandler(this, (byte)20);
                adapter = new ListAdapterHolder(this, pickerActivity, (byte)1);
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                binding.recyclerView.setAdapter(adapter);
                // This must be assigned before loadPage below, which dereferences it.
                loader = new PageLoadingScrollAdapter(this, adapter, (byte)8);
                binding.recyclerView.addOnScrollListener(loader);

                // The select button's click goes to ClickActionListener, which is given this
                // activity.
                binding.confirmButton.setOnClickListener(new ClickActionListener(this, (byte)4));

                loadPage(loader.getPageIndex());
                return;
            }
            // Reached only when the button was found but the list was not.
            viewId = R.id.rv_photo_list;
        }
        // No layout is set on this path, and binding stays null.
        ErrorReporter.reportError("Missing required view with ID: ".concat(contentView.getResources().getResourceName(viewId)));
    }

    public final void loadPage(int pageIndex) {
        // Paired with endLoading in the catch for when the request cannot start.
        loader.startLoading(true);
        try {
            ScmSearchPageRequest request = new ScmSearchPageRequest();
            request.setPage(pageIndex);
            // Uses the same endpoint and result type as the header screen, but results go to
            // PickerLoadCallback.
            getPagedAsync("/NasAppPhotoHeader/Pages", request, AppPhotoHeaderResult.class, new PickerLoadCallback(this, (byte)0));
        }
        catch (Exception e) {
            Log.w(TAG, e);
            loader.endLoading(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_photo, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            final View dialogView = getLayoutInflater().inflate(R.layout.dialog_input, null);
            final EditText inputText = (EditText)dialogView.findViewById(R.id.et_input);
            int textLength = inputText.getText().length();
            // Puts the cursor after any text the layout prefills.
            inputText.setSelection(textLength);

            AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
            alertDialog.setTitle(R.string.photo_album_add);
            // Confirm passes the EditText to InputDialogListener. Cancel has no listener of its
            // own.
            alertDialog.setView(dialogView)
                    .setPositiveButton(R.string.action_confirm, new InputDialogListener(this, inputText, (byte)6))
                    .setNegativeButton(R.string.action_cancel, null).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow closes this screen, and returning true marks the event as handled.
        finish();
        return true;
    }
}
