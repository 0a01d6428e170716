package com.zalsafen.nas.views.app.sms;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalsafen.ScmActivity;
import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.nas.dvo.app.NasAppSmsDvo;
import com.zalsafen.utils.ScmUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AlertDialogBuilder;
import unnamed.BackgroundSyncTask;
import unnamed.ContentLoaderTask;
import unnamed.ErrorReporter;
import unnamed.ItemEventHandler;
import unnamed.LayoutViews;
import unnamed.NavTypeRegistry;
import unnamed.PageLoadingScrollAdapter;
import unnamed.PendingAction;
import unnamed.SelectableItemAdapter;
import unnamed.SmsExportCallback;
import unnamed.SmsExportCallback2;
import unnamed.SmsPermissionClickListener;
import unnamed.SmsRepository;
import unnamed.ViewFinder;

/**
 * The SMS list (table nas_app_sms), paged newest first. A tap opens AppSmsInfoActivity. The menu
 * syncs with the NAS, imports from the phone's SMS provider or a backup file, exports the selected
 * messages (or all) to a file, and restores a backup file into the phone's SMS provider.
 */
public class AppSmsActivity extends ScmActivity {

    public static final int DEFAULT_INT = 0;

    public static final int REQUEST_READ_SMS = 3001;
    public static final int REQUEST_WRITE_SMS = 3002;
    public static final int REQUEST_STORAGE = 3003;
    public static final int REQUEST_PICK_IMPORT = 3004;
    public static final int REQUEST_PICK_BACKUP = 3005;

    public LayoutViews binding;

    public SelectableItemAdapter adapter;

    public PageLoadingScrollAdapter scrollAdapter;

    public SmsRepository smsRepository;

    /**
     * The backup file waiting to be written into the phone's SMS provider once WRITE_SMS is held.
     */
    public Uri pendingBackupUri;

    /**
     * The permission request in flight; the all-files-access screen reports no result, so it is
     * checked again when the list comes back.
     */
    public int pendingRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_app_sms, null, false);
        int missingId = R.id.btnAddSms;
        FloatingActionButton fab = (FloatingActionButton) ViewFinder.findChildViewById(R.id.btnAddSms, root);
        if (fab != null) {
            missingId = R.id.rv_sms_list;
            RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_sms_list, root);
            if (list != null) {
                missingId = R.id.tv_sms_empty;
                TextView emptyText = (TextView) ViewFinder.findChildViewById(R.id.tv_sms_empty, root);
                if (emptyText != null) {
                    ConstraintLayout layout = (ConstraintLayout) root;
                    binding = new LayoutViews(layout, fab, list, emptyText);
                    setContentView(layout);

                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }

                    smsRepository = new SmsRepository();
                    adapter = new SelectableItemAdapter(new ItemEventHandler(this, (byte) 21), (byte) 3);
                    binding.list.setLayoutManager(new LinearLayoutManager(this));
                    binding.list.setAdapter(adapter);
                    scrollAdapter = new PageLoadingScrollAdapter(this, adapter, (byte) 9);
                    binding.list.addOnScrollListener(scrollAdapter);
                    binding.fab.setOnClickListener(v -> ScmActivity.openActivity(this, AppSmsEditActivity.class));
                    return;
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter == null) return;
        if (pendingRequestCode == REQUEST_STORAGE && hasStorageAccess()) {
            pendingRequestCode = 0;
            exportFile();
        }
        refreshList();
    }

    // ============================================================
    // 列表
    // ============================================================

    public final void refreshList() {
        scrollAdapter.reset();
        scrollAdapter.loadData();
    }

    /**
     * Leaves selection mode and redraws the rows.
     */
    public final void refreshView() {
        adapter.selectionMode = false;
        adapter.deselectAll();
        binding.fab.show();
        invalidateOptionsMenu();
    }

    /**
     * Reads one page of messages (on the calling thread) and shows it on the UI thread: page 1
     * replaces the list, later pages are appended.
     */
    public final void loadSmsPage(int pageIndex, int pageCount) {
        ArrayList<NasAppSmsDvo> page = new ArrayList<>();
        try {
            List rows = smsRepository.listPage(pageIndex, pageCount);
            if (rows != null) {
                for (Object row : rows) {
                    page.add(NasAppSmsDvo.fromDao((NasAppSmsDao) row));
                }
            }
        } catch (Exception e) {
            showError(getString(R.string.text_sms_load_failed));
        }
        runOnUiThread(() -> {
            if (pageIndex <= 1) {
                adapter.getItems().clear();
            }
            adapter.addAll(page);
            scrollAdapter.setHasMore(page.size() >= pageCount);
            scrollAdapter.endLoading(false);
            adapter.notifyDataSetChanged();
            binding.emptyText.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    public final void showMessage(String message) {
        showError(message);
    }

    public final void setPendingRequestCode(int requestCode) {
        this.pendingRequestCode = requestCode;
    }

    /**
     * The selected messages, or every loaded message when none is selected.
     */
    public final ArrayList<NasAppSmsDvo> selectedOrAll() {
        ArrayList<NasAppSmsDvo> selected = adapter.getSelectedItems();
        return selected.isEmpty() ? new ArrayList<NasAppSmsDvo>(adapter.getItems()) : selected;
    }

    // ============================================================
    // 权限
    // ============================================================

    /**
     * Shows a permission dialog. A permission asked for before whose rationale is no longer shown
     * is permanently denied, and the dialog then offers the settings page.
     */
    public final void askPermission(String permission, int requestCode, int titleRes, int messageRes,
                                    byte settingsKind, byte requestKind, byte deniedKind) {
        boolean asked = getSharedPreferences("sms_perm_flags", Context.MODE_PRIVATE)
                .getBoolean(String.valueOf(requestCode), false);
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        if (asked && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            builder.setTitle(R.string.title_sms_permission_forever_denied);
            builder.setMessage(messageRes);
            builder.setPositiveButton(R.string.action_go_to_settings, new SmsPermissionClickListener(this, settingsKind));
        } else {
            getSharedPreferences("sms_perm_flags", Context.MODE_PRIVATE).edit()
                    .putBoolean(String.valueOf(requestCode), true).apply();
            builder.setTitle(titleRes);
            builder.setMessage(messageRes);
            builder.setPositiveButton(R.string.action_allow, new SmsPermissionClickListener(this, requestKind));
        }
        builder.setNegativeButton(R.string.action_cancel, new SmsPermissionClickListener(this, deniedKind));
        builder.params.cancelable = false;
        builder.show();
    }

    public final boolean hasStorageAccess() {
        if (Build.VERSION.SDK_INT >= 30) {
            return true;
        }
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // ============================================================
    // 导入 / 导出
    // ============================================================

    /**
     * Import from the phone's SMS provider into the local table, after READ_SMS.
     */
    public final void importFromSystem() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            askPermission(Manifest.permission.READ_SMS, REQUEST_READ_SMS, R.string.title_sms_permission,
                    R.string.message_sms_permission, (byte) 15, (byte) 17, (byte) 16);
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.title_sms_import_confirm);
        builder.setMessage(R.string.message_sms_import_confirm);
        builder.setPositiveButton(R.string.action_allow, new SmsPermissionClickListener(this, (byte) 1));
        builder.setNegativeButton(R.string.action_cancel, null);
        builder.show();
    }

    /**
     * Writes the selected messages (or all) as a JSON array to Download/Nas.Net/sms_*.json.
     */
    public final void exportFile() {
        if (!hasStorageAccess()) {
            askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE, R.string.title_storage_permission,
                    R.string.message_storage_permission, (byte) 3, (byte) 5, (byte) 4);
            return;
        }
        ArrayList<NasAppSmsDvo> messages = selectedOrAll();
        if (messages.isEmpty()) {
            showError(getString(R.string.message_no_sms_selected));
            return;
        }
        ScmProgressTask.with(this)
                .setTitle(R.string.action_export_sms)
                .setLoadingMessage(R.string.hint_sms_exporting)
                .setCancelable(false)
                .setTask(() -> writeExportFile(messages))
                .setCallback(new SmsExportCallback(this))
                .start();
    }

    public static String writeExportFile(List<NasAppSmsDvo> messages) throws Exception {
        String fileName = "sms_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".json";
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!downloads.exists()) downloads.mkdirs();
        File dir = new File(downloads, "Nas.Net");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write("[\n");
            for (int i = 0; i < messages.size(); i++) {
                writer.write(messages.get(i).toJsonLine());
                if (i < messages.size() - 1) writer.write(",");
                writer.write("\n");
            }
            writer.write("]");
        }
        return file.getAbsolutePath();
    }

    public final void pickFile(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            showError(getString(R.string.text_file_picker_unavailable));
        }
    }

    /**
     * Writes the messages of pendingBackupUri into the phone's SMS provider, after WRITE_SMS.
     */
    public final void restoreBackup() {
        if (pendingBackupUri == null) return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SMS) != PackageManager.PERMISSION_GRANTED) {
            askPermission(Manifest.permission.WRITE_SMS, REQUEST_WRITE_SMS, R.string.title_sms_write_permission,
                    R.string.message_sms_write_permission, (byte) 7, (byte) 9, (byte) 8);
            return;
        }
        Uri uri = pendingBackupUri;
        pendingBackupUri = null;
        ScmProgressTask.with(this)
                .setTitle(R.string.action_restore_sms)
                .setLoadingMessage(R.string.hint_sms_restoring)
                .setCancelable(false)
                .setTask(() -> new ContentLoaderTask(this, NasAppSmsDvo.parseContent(readText(uri)), (byte) 3).call())
                .setCallback(new SmsExportCallback2(this))
                .start();
    }

    public final String readText(Uri uri) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (InputStream input = getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }

    public final void deleteSelected() {
        ArrayList<NasAppSmsDvo> messages = adapter.getSelectedItems();
        if (messages.isEmpty()) {
            showError(getString(R.string.message_no_sms_selected));
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.title_sms_delete);
        builder.setMessage(getString(R.string.message_sms_delete, messages.size()));
        builder.setPositiveButton(R.string.action_delete, (dialog, which) -> {
            try {
                for (NasAppSmsDvo message : messages) {
                    smsRepository.markDeleted(message.getId());
                }
                showError(getString(R.string.text_delete_success));
            } catch (Exception e) {
                showError(getString(R.string.text_delete_failed));
            }
            refreshView();
            refreshList();
        });
        builder.setNegativeButton(R.string.action_cancel, null);
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        if (requestCode == REQUEST_PICK_IMPORT) {
            ScmProgressTask.with(this)
                    .setTitle(R.string.action_import_file)
                    .setLoadingMessage(R.string.hint_sms_importing)
                    .setCancelable(false)
                    .setTask(new ContentLoaderTask(this, data.getData(), (byte) 2))
                    .setCallback(new ScmProgressTask.Callback() {
                        @Override
                        public String onSuccess(Object result) {
                            int[] counts = (int[]) result;
                            return getString(R.string.message_sms_file_import_success, counts[0], counts[1]);
                        }

                        @Override
                        public String onError(Throwable t) {
                            return getString(R.string.message_sms_import_failed) + "\uff1a" + t.getMessage();
                        }
                    })
                    .setOnClose(new PendingAction(this, (byte) 0))
                    .start();
        } else if (requestCode == REQUEST_PICK_BACKUP) {
            pendingBackupUri = data.getData();
            restoreBackup();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[DEFAULT_INT] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_READ_SMS) {
            pendingRequestCode = 0;
            if (granted) {
                importFromSystem();
            } else {
                showMessage(getString(R.string.hint_sms_permission_denied));
            }
        } else if (requestCode == REQUEST_WRITE_SMS) {
            pendingRequestCode = 0;
            if (granted) {
                restoreBackup();
            } else {
                pendingBackupUri = null;
                showMessage(getString(R.string.hint_sms_write_permission_denied));
            }
        } else if (requestCode == REQUEST_STORAGE) {
            pendingRequestCode = 0;
            if (granted) {
                exportFile();
            } else {
                showMessage(getString(R.string.hint_storage_permission_denied));
            }
        }
    }

    // ============================================================
    // 菜单
    // ============================================================

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_sms, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        boolean selecting = adapter != null && adapter.selectionMode;
        menu.findItem(R.id.action_sync_sms).setVisible(!selecting);
        menu.findItem(R.id.action_import_sms).setVisible(!selecting);
        menu.findItem(R.id.action_import_file).setVisible(!selecting);
        menu.findItem(R.id.action_restore_sms).setVisible(!selecting);
        menu.findItem(R.id.action_select_sms).setVisible(!selecting);
        menu.findItem(R.id.action_select_all).setVisible(selecting);
        menu.findItem(R.id.action_invert_selection).setVisible(selecting);
        menu.findItem(R.id.action_delete_sms).setVisible(selecting);
        menu.findItem(R.id.action_exit_select).setVisible(selecting);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sync_sms) {
            if (!ScmUtils.isValidId(NavTypeRegistry.getTerminal().getTerminalId())) {
                showError(getString(R.string.hint_contacts_sync_unbound));
                return true;
            }
            ScmProgressTask.with(this)
                    .setTitle(R.string.action_sync_sms)
                    .setLoadingMessage(R.string.hint_sms_sync_running)
                    .setCancelable(false)
                    .setTask(new BackgroundSyncTask((byte) 4))
                    .setCallback(new ScmProgressTask.Callback() {
                        @Override
                        public String onSuccess(Object result) {
                            return getString(Boolean.TRUE.equals(result)
                                    ? R.string.message_sms_sync_success : R.string.message_sms_sync_failed);
                        }

                        @Override
                        public String onError(Throwable t) {
                            return getString(R.string.message_sms_sync_failed) + "\uff1a" + t.getMessage();
                        }
                    })
                    .setOnClose(new PendingAction(this, (byte) 0))
                    .start();
            return true;
        } else if (id == R.id.action_import_sms) {
            importFromSystem();
            return true;
        } else if (id == R.id.action_import_file) {
            pickFile(REQUEST_PICK_IMPORT);
            return true;
        } else if (id == R.id.action_restore_sms) {
            pickFile(REQUEST_PICK_BACKUP);
            return true;
        } else if (id == R.id.action_export_sms) {
            exportFile();
            return true;
        } else if (id == R.id.action_select_sms) {
            adapter.selectionMode = true;
            adapter.notifyDataSetChanged();
            binding.fab.hide();
            invalidateOptionsMenu();
            return true;
        } else if (id == R.id.action_select_all) {
            adapter.selectAll();
            return true;
        } else if (id == R.id.action_invert_selection) {
            adapter.invertSelection();
            return true;
        } else if (id == R.id.action_delete_sms) {
            deleteSelected();
            return true;
        } else if (id == R.id.action_exit_select) {
            refreshView();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
