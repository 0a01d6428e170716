/*
 * Lists the stored TOTP entries and offers ways to add or sync them. onCreate checks that the add
 * button, list and empty-state text exist, wraps them in a LayoutViews binding and attaches a
 * SearchHistoryAdapter. Every onResume reloads the entries through NasAppOtpSyncManager, converts
 * them to NasAppOtpDvo and swaps them into the adapter. The options menu starts a non-cancelable
 * background sync, but only when the terminal has a valid id. showAddMethodDialog presents scan,
 * URI and manual choices, and launchCameraScan checks camera permission before starting a QR-only
 * scan; onRequestPermissionsResult retries it once permission is granted.
 */
package com.zalsafen.nas.views.app.otp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.ScanContract;
import com.zalsafen.ScmActivity;
import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.dvo.app.NasAppOtpDvo;
import com.zalsafen.utils.ScmUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.GameOverRunnable;
import androidx.core.content.ContextCompat;
import unnamed.ViewFinder;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ViewClickListener;
import unnamed.ItemEventHandler;
import com.journeyapps.barcodescanner.ScanOptions;
import androidx.appcompat.app.ActionBar;
import unnamed.SyncResultCallback;
import unnamed.NasAppOtpSyncManager;
import unnamed.AlertParams;
import unnamed.NavTypeRegistry;
import unnamed.LogRetryClickListener;
import unnamed.AlertDialogBuilder;
import unnamed.MultiplexHandler;
import unnamed.ErrorReporter;
import unnamed.LayoutViews;
import unnamed.BackgroundSyncTask;
import unnamed.SearchHistoryAdapter;

public class AppTotpActivity extends ScmActivity {

    public static final int UNSET_ID = 0;

    public LayoutViews binding;
    public NasAppOtpSyncManager repository;
    public SearchHistoryAdapter adapter;
    /**
     * Registered in a field initializer so that registration happens while the activity is being
     * constructed, because Android rejects registerForActivityResult once the lifecycle has
     * reached STARTED. Scan results go to the MultiplexHandler, which is given this activity.
     */
    public final ActivityResultLauncher scanLauncher =
            registerForActivityResult(new ScanContract(), new MultiplexHandler(this, (byte) 1));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_app_totp, null, false);
        // missingId is advanced before each lookup, so if any lookup returns null the message
        // built at the end names exactly the first view that was not found.
        int missingId = R.id.btn_add_totp;
        FloatingActionButton fab = (FloatingActionButton) ViewFinder.findChildViewById(R.id.btn_add_totp, view);
        if (fab != null) {
            // The inflated root itself must be a ConstraintLayout, and it becomes the content
            // view.
            ConstraintLayout root = (ConstraintLayout) view;
            missingId = R.id.rv_totp_list;
            RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_totp_list, view);
            if (list != null) {
                missingId = R.id.tv_totp_empty;
                TextView emptyText = (TextView) ViewFinder.findChildViewById(R.id.tv_totp_empty, view);
                if (emptyText != null) {
                    binding = new LayoutViews(root, fab, list, emptyText);
                    setContentView(root);

                    ActionBar ab = getSupportActionBar();
                    if (ab != null) {
                        ab.setDisplayHomeAsUpEnabled(true);
                        ab.setTitle(R.string.title_app_totp);
                    }

                    // refreshList edits adapter.items in place and then notifies the adapter, so
                    // the adapter has to exist before the first onResume; creating it here in
                    // onCreate ensures that.
                    adapter = new SearchHistoryAdapter(new ItemEventHandler(this, (byte) 22));
                    binding.list.setLayoutManager(new LinearLayoutManager(this));
                    binding.list.setAdapter(adapter);

                    // The floating button and the empty-state text each get their own
                    // ViewClickListener, told apart by the selector bytes 0 and 1.
                    binding.fab.setOnClickListener(new ViewClickListener(this, (byte) 0));
                    binding.emptyText.setOnClickListener(new ViewClickListener(this, (byte) 1));
                    return;
                }
            }
        }
        // Reached only when a required view is absent; the resource name of missingId tells which
        // one.
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume makes the list show entries that were added, edited or removed
        // while another screen was in front.
        refreshList();
    }

    public final void refreshList() {
        // The repository is created on first use and kept for later refreshes.
        if (repository == null) {
            repository = new NasAppOtpSyncManager();
        }
        List<NasAppOtpDao> daos = repository.loadAll();
        // A null result and an empty result are handled the same way: the adapter is cleared and
        // the empty-state text is shown.
        if (daos == null || daos.isEmpty()) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            binding.emptyText.setVisibility(View.VISIBLE);
        } else {
            // Each DAO maps to exactly one display object, in repository order; for example, three
            // stored entries give three rows and hide the empty text.
            List<NasAppOtpDvo> dvos = new ArrayList<>();
            for (NasAppOtpDao dao : daos) {
                dvos.add(NasAppOtpDvo.fromDao(dao));
            }
            adapter.items.clear();
            adapter.items.addAll(dvos);
            adapter.notifyDataSetChanged();
            binding.emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_totp, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sync_totp) {
            // Sync needs a valid terminal id from NavTypeRegistry. Without one, only a short toast
            // appears and no task starts.
            if (!ScmUtils.isValidId(NavTypeRegistry.getTerminal().getTerminalId())) {
                Toast.makeText(this, R.string.hint_totp_sync_unbound, Toast.LENGTH_SHORT).show();
            } else {
                // setCancelable(false) stops the user from dismissing the progress dialog while
                // the BackgroundSyncTask runs. SyncResultCallback is handed the result, and the
                // GameOverRunnable is registered to run when the dialog closes.
                ScmProgressTask.with(this)
                        .setTitle(R.string.title_totp_sync)
                        .setLoadingMessage(R.string.hint_totp_sync_running)
                        .setCancelable(false)
                        .setTask(new BackgroundSyncTask((byte) 5))
                        .setCallback(new SyncResultCallback(this))
                        .setOnClose(new GameOverRunnable(this, (byte) 7))
                        .start();
            }
            // The sync item counts as handled in both branches, so it never falls through to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public final void showAddMethodDialog() {
        // The order of this array sets the order of the dialog list, so the scan, URI and manual
        // choices appear in that sequence.
        String[] items = {
                getString(R.string.action_totp_scan),
                getString(R.string.action_totp_uri),
                getString(R.string.action_totp_manual)
        };

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.title_totp_add);
        LogRetryClickListener listener = new LogRetryClickListener(this, (byte) 2);
        // The items and their click listener are written straight into the builder's params, so
        // both must be in place before show() is called.
        AlertParams params = builder.params;
        params.items = items;
        params.onClickListener = listener;
        builder.show();
    }

    public final void launchCameraScan() {
        // Without camera permission no scan starts. requestCameraPermission is called instead, and
        // onRequestPermissionsResult calls this method again after a grant for request code 1002.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            ScanOptions options = new ScanOptions();
            // Limits decoding to QR codes only.
            options.setDesiredBarcodeFormats(Arrays.asList(new String[]{"QR_CODE"}));

            String message = getString(R.string.hint_totp_scan);
            if (message != null) {
                options.addExtra("PROMPT_MESSAGE", message);
            }

            // ZXing scan extras: use camera 0, beep on decode, return no barcode image, and lock
            // the orientation while scanning.
            options.addExtra("SCAN_CAMERA_ID", 0);
            options.addExtra("BEEP_ENABLED", Boolean.TRUE);
            options.addExtra("BARCODE_IMAGE_ENABLED", Boolean.FALSE);
            options.addExtra("SCAN_ORIENTATION_LOCKED", Boolean.TRUE);
            scanLauncher.launch(options);
            return;
        }
        requestCameraPermission();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1002: camera permission request for scanning
        if (requestCode == 1002) {
            // An empty grantResults array, as Android delivers when the request is interrupted, is
            // treated as a denial and shows the error text.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCameraScan();
            } else {
                showErrorText(getString(R.string.message_totp_camera_denied));
            }
        }
    }

}
