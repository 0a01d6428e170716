/*
 * Lists call-log entries in a selectable list and offers import into and export from the system
 * call log through the options menu. Loading needs READ_CALL_LOG: with it, a CallLogImportTask
 * starts on a new thread at once; without it, a non-cancelable dialog is shown first, and
 * onRequestPermissionsResult starts the task only if the grant arrives. Import checks
 * WRITE_CALL_LOG in the same way. Export takes two taps: the first turns on selection mode, and
 * the second asks for a format. insertCallLogs writes each record into CallLog.Calls and counts
 * the rows the provider accepted.
 */
package com.zalsafen.nas.views.app.calllog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.app.NasAppCallLogDvo;

import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.CallLogImportTask;
import unnamed.DocListBinding;
import unnamed.ErrorReporter;
import unnamed.InputDialogListener;
import unnamed.PermissionDialogListener;
import unnamed.SelectableItemAdapter;
import unnamed.ViewFinder;

public class AppCallLogActivity extends ScmActivity {
    public static final int DEFAULT_FLAGS = 0;
    public DocListBinding binding;
    public SelectableItemAdapter adapter;
    
    /**
     * These codes are matched in onRequestPermissionsResult: 2003 routes to the read path and 2004
     * to the write path.
     */
    private static final int PERMISSION_REQUEST_READ_CALL_LOG = 2003;
    private static final int PERMISSION_REQUEST_WRITE_CALL_LOG = 2004;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_app_call_log, null, false);
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.rv_call_log_list, view);
        // Without the list view, the activity reports the missing ID and returns before any
        // content view, binding or adapter is set.
        if (recyclerView == null) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.rv_call_log_list)));
            return;
        }
        ConstraintLayout root = (ConstraintLayout) view;
        binding = new DocListBinding(root, recyclerView);
        setContentView(root);

        // The adapter starts with no footer and outside selection mode; the menu handlers below
        // switch selection mode on.
        adapter = new SelectableItemAdapter((byte) 0);
        adapter.setShowFooter(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        // 权限嗅探
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.title_call_log_permission);
            builder.setMessage(R.string.message_call_log_permission);
            AlertDialogBuilder dialogBuilder = builder
                    .setPositiveButton(R.string.action_allow, new PermissionDialogListener(this, (byte) 0))
                    .setNegativeButton(R.string.action_cancel, new PermissionDialogListener(this, (byte) 1));
            // Making the dialog non-cancelable means it closes only through one of its two
            // buttons.
            dialogBuilder.params.cancelable = false;
            dialogBuilder.show();
        } else {
            // The task runs on its own thread, so the work it does stays off the main thread.
            new Thread(new CallLogImportTask(this, (byte) 0)).start();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_call_log, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (item.getItemId() == R.id.action_import_call_log) {
            // 导入电话记录
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.title_write_call_log_permission);
                builder.setMessage(R.string.message_write_call_log_permission);
                AlertDialogBuilder dialogBuilder = builder
                        .setPositiveButton(R.string.action_allow, new PermissionDialogListener(this, (byte) 2))
                        .setNegativeButton(R.string.action_cancel, new PermissionDialogListener(this, (byte) 3));
                dialogBuilder.params.cancelable = false;
                dialogBuilder.show();
            } else {
                new Thread(new CallLogImportTask(this, (byte) 2)).start();
            }
            return true;
        } else if (itemId == R.id.action_export_call_log) {
            // The first export tap only enters selection mode and redraws the rows; nothing is
            // exported until the next tap.
            if (!adapter.selectionMode) {
                adapter.selectionMode = true;
                adapter.notifyDataSetChanged();
                return true;
            }
            List selectedItems = adapter.getSelectedItems();
            // With no selection, everything is exported. For example, 0 selected out of 5 loaded
            // items gives a list of all 5.
            List callLogList = selectedItems.isEmpty()
                    ? adapter.getItems()
                    : selectedItems;
            // This is empty only when the adapter holds no items at all, since an empty selection
            // already fell back to all items.
            if (callLogList.isEmpty()) {
                showError(getString(R.string.message_no_call_log_selected));
                return true;
            }
            // 选择格式
            CharSequence[] formats = {
                    "JSON",
                    "CSV",
                    getString(R.string.label_sms_format_plain_text)
            };
            // setItems passes the clicked position to the listener, so the array order decides the
            // meaning: 0 is JSON, 1 is CSV and 2 is plain text.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_sms_export_format)
                    .setItems(formats, new InputDialogListener(this, callLogList, (byte) 0));
            builder.show();

            return true;
        } else if (itemId == R.id.action_select_all) {
            // Select-all also turns on selection mode if it is off, so the selection becomes
            // visible.
            if (!adapter.selectionMode) {
                adapter.selectionMode = true;
                adapter.notifyDataSetChanged();
            }
            adapter.selectAll();
            return true;
        } else if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_READ_CALL_LOG) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Thread(new CallLogImportTask(AppCallLogActivity.this, (byte) 0)).start();
            } else {
                showError(getString(R.string.hint_call_log_permission_denied));
            }
        } else if (requestCode == PERMISSION_REQUEST_WRITE_CALL_LOG) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Thread(new CallLogImportTask(AppCallLogActivity.this, (byte) 2)).start();
            } else {
                showError("缺少写入通话记录权限");
            }
        }
    }

    /**
     * 导入电话记录到系统
     * @param list 通话记录列表
     * @return 成功导入数量
     */
    public final int insertCallLogs(List<NasAppCallLogDvo> list) {
        // Only rows for which the provider returns a non-null Uri are counted, so the result can
        // be lower than list.size().
        int count = 0;
        ContentResolver resolver = getContentResolver();

        // The list must not be null; the loop dereferences it directly.
        for (NasAppCallLogDvo dvo : list) {
            try {
                ContentValues values = new ContentValues();
                // Each column is put only when its value passes a check, so any column left out is
                // absent from the insert.
                if (dvo.getNumber() != null) {
                    values.put(CallLog.Calls.NUMBER, dvo.getNumber());
                }
                if (dvo.getName() != null) {
                    values.put(CallLog.Calls.CACHED_NAME, dvo.getName());
                }
                // A date of 0 or less counts as unset, and the DATE column is omitted.
                if (dvo.getDate() > 0) {
                    values.put(CallLog.Calls.DATE, dvo.getDate());
                }
                // 通话类型: 1=来电 2=去电 3=未接 4=语音信箱
                if (dvo.getType() >= 1 && dvo.getType() <= 4) {
                    // A type outside 1 to 4, such as 0 or 5, is dropped, so the row carries no
                    // TYPE value.
                    values.put(CallLog.Calls.TYPE, dvo.getType());
                }
                // A duration of 0 is written; only a negative value is skipped.
                if (dvo.getDuration() >= 0) {
                    values.put(CallLog.Calls.DURATION, dvo.getDuration());
                }
                if (dvo.getCachedNumberType() != null) {
                    values.put(CallLog.Calls.CACHED_NUMBER_TYPE, dvo.getCachedNumberType());
                }
                if (dvo.getCachedNumberLabel() != null) {
                    values.put(CallLog.Calls.CACHED_NUMBER_LABEL, dvo.getCachedNumberLabel());
                }
                // NEW and IS_READ are written only as 1 when true; false leaves the column out
                // rather than writing 0.
                if (dvo.isNew()) {
                    values.put(CallLog.Calls.NEW, 1);
                }
                if (dvo.isRead()) {
                    values.put(CallLog.Calls.IS_READ, 1);
                }
                if (dvo.getGeocodedLocation() != null) {
                    values.put(CallLog.Calls.GEOCODED_LOCATION, dvo.getGeocodedLocation());
                }
                // A data usage of 0 is omitted, unlike features below, where 0 is written.
                if (dvo.getDataUsage() > 0) {
                    values.put(CallLog.Calls.DATA_USAGE, dvo.getDataUsage());
                }
                if (dvo.getPhoneAccountId() != null) {
                    values.put(CallLog.Calls.PHONE_ACCOUNT_ID, dvo.getPhoneAccountId());
                }
                if (dvo.getFeatures() >= 0) {
                    values.put(CallLog.Calls.FEATURES, dvo.getFeatures());
                }
                if (dvo.getVoicemailUri() != null) {
                    values.put(CallLog.Calls.VOICEMAIL_URI, dvo.getVoicemailUri());
                }

                // 插入到系统通话记录
                Uri uri = resolver.insert(CallLog.Calls.CONTENT_URI, values);
                // A null Uri means the provider did not insert the row, so it does not count.
                if (uri != null) {
                    count++;
                }

            } catch (Exception e) {
                // The catch is inside the loop. For example, 10 records where 2 throw give a count
                // of at most 8.
                e.printStackTrace();
                // 单条记录失败不影响其他记录
            }
        }

        // An empty list returns 0.
        return count;
    }
}
