/*
 * Shows the remote trash as a paged, selectable list, with a restore button and a menu action that
 * clears the trash after a confirm dialog. onCreate builds the binding and wires the adapter,
 * paginator and button, then reload starts from the first page. The paginator drives further
 * loadPage calls as the list scrolls, and each page reply goes to TrashPageListener.
 */
package com.zalsafen.nas.views.res.remote;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.dvo.res.NasResFileDvo;

import java.util.HashMap;

import androidx.appcompat.app.ActionBar;
import unnamed.ActivityResTrashBinding;
import unnamed.ClickActionListener;
import unnamed.ErrorReporter;
import unnamed.MultiPurposeDispatcher;
import unnamed.NavTypeRegistry;
import unnamed.PageLoadingScrollAdapter;
import unnamed.SelectionAdapter;
import unnamed.TrashClearConfirmListener;
import unnamed.TrashPageListener;
import unnamed.ViewFinder;

public class ResTrashActivity extends ScmActivity {

    public ActivityResTrashBinding binding;
    public SelectionAdapter trashAdapter;
    public PageLoadingScrollAdapter paginator;
    public NasResFileDvo currentDir;

    public boolean needsReload;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_res_trash, null, false);
        // missingId tracks the view being looked up, so the report names the first one that was
        // not found.
        int missingId = R.id.bt_restore;
        Button restoreButton = (Button) ViewFinder.findChildViewById(R.id.bt_restore, view);
        if (restoreButton != null) {
            ConstraintLayout root = (ConstraintLayout) view;
            RecyclerView fileList = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_file_list, view);
            if (fileList != null) {
                binding = new ActivityResTrashBinding(root, restoreButton, fileList);
                setContentView(root);

                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }

                // Item events from the adapter go to MultiPurposeDispatcher with kind 22; the
                // restore button uses ClickActionListener with the same kind.
                trashAdapter = new SelectionAdapter(new MultiPurposeDispatcher(this, (byte) 22));
                binding.fileList.setLayoutManager(new LinearLayoutManager(this));
                binding.fileList.setAdapter(trashAdapter);
                // Scroll paging is tied to trashAdapter, and the paginator supplies the page index
                // that loadPage uses.
                paginator = new PageLoadingScrollAdapter(this, trashAdapter, (byte) 24);
                binding.fileList.addOnScrollListener(paginator);
                binding.restoreButton.setOnClickListener(new ClickActionListener(this, (byte) 22));
                // currentDir is only checked for null in loadPage and is not sent with the
                // request.
                currentDir = NavTypeRegistry.resFile;
                // Reached only when both required views were found, so reload always has an
                // adapter and a paginator.
                reload();
                return;
            }
            missingId = R.id.rv_file_list;
        }
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static final int DEFAULT_PAGE;

    static {
        DEFAULT_PAGE = 0;
    }

    /**
     * Clears the selection along with the rows, so restore cannot act on ids from rows that are no
     * longer shown.
     */
    public final void reload() {
        trashAdapter.clear();
        trashAdapter.selectedIds.clear();
        trashAdapter.notifyDataSetChanged();
        paginator.reset();
        loadPage(paginator.getPageIndex());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Does nothing while currentDir is null, which happens only if the registry value was null at
     * creation.
     */
    public final void loadPage(int page) {
        if (currentDir == null) {
            return;
        }
        // Marks a load as in progress before the request; the page reply handled by
        // TrashPageListener is expected to end it.
        paginator.startLoading(true);
        try {
            HashMap<String, String> args = new HashMap<>();
            args.put("page", String.valueOf(page));
            getDataAsync("/NasResTrash/Pages", args, NasResFileResultDto.class, new TrashPageListener(this));
        } catch (Exception e) {
            Log.w("ResTrashActivity", e);
            paginator.endLoading(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_res_trash, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Clearing the trash is not done here; it runs only when the dialog reports a confirm to
        // TrashClearConfirmListener.
        if (itemId == R.id.action_clear_trash) {
            ConfirmDialogFragment.newInstance(
                getString(R.string.action_clear_trash),
                getString(R.string.res_trash_clear_confirm),
                new TrashClearConfirmListener(this)
            ).show(getSupportFragmentManager(), "clear_trash");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
