package com.zalsafen.nas.views.app.calllog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.provider.CallLog;

import com.zalsafen.nas.PhoneStandIns;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.app.NasAppCallLogDvo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call log: list the phone's calls, export JSON/CSV/text to Downloads, import the newest JSON back. */
@RunWith(RobolectricTestRunner.class)
public class AppCallLogActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneStandIns.CallLogs.class, CallLog.AUTHORITY);
    }

    private void call(String number, long date, int type, long duration) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DURATION, duration);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    private int calls() {
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /** The first press turns on selection; the second, with nothing selected, exports the whole list. */
    private File exportAs(AppCallLogActivity a, int format, String ext) throws Exception {
        shadowOf(a).clickMenuItem(R.id.action_export_call_log);
        assertTrue(a.adapter.selectionMode);
        shadowOf(a).clickMenuItem(R.id.action_export_call_log);
        AlertDialog formats = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(formats).clickOnItem(format);
        PhoneStandIns.waitFor(() -> list(ext).length == 1 && !a.adapter.selectionMode);
        return list(ext)[0];
    }

    private static File[] list(String ext) {
        File[] files = downloads().listFiles((d, n) -> n.startsWith("call_log_") && n.endsWith(ext));
        return files == null ? new File[0] : files;
    }

    @Test
    public void listsExportsAndImportsTheCallLog() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        call("5550100", 1_700_000_000_000L, CallLog.Calls.INCOMING_TYPE, 65);
        call("5550199", 1_700_000_500_000L, CallLog.Calls.MISSED_TYPE, 0);
        AppCallLogActivity a = Robolectric.buildActivity(AppCallLogActivity.class).setup().get();
        PhoneStandIns.waitFor(() -> a.adapter.getItems().size() == 2);
        assertEquals("5550199", ((NasAppCallLogDvo) a.adapter.getItems().get(0)).getNumber());

        File json = exportAs(a, 0, ".json");
        File csv = exportAs(a, 1, ".csv");
        assertEquals(3, Files.readAllLines(csv.toPath()).size());
        File txt = exportAs(a, 2, ".txt");
        assertTrue(new String(Files.readAllBytes(txt.toPath()), "UTF-8").contains("5550100"));

        app.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
        shadowOf(a).clickMenuItem(R.id.action_import_call_log);
        PhoneStandIns.waitFor(() -> calls() == 2 && a.adapter.getItems().size() == 2);
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION}, null, null, "date ASC")) {
            assertTrue(c.moveToFirst());
            assertEquals("5550100", c.getString(0));
            assertEquals(CallLog.Calls.INCOMING_TYPE, c.getInt(1));
            assertEquals(65, c.getLong(2));
        }
        assertTrue(json.delete());
    }

    @Test
    public void withoutPermissionItAsksAndShowsNothingWhenDenied() {
        call("5550100", 1_700_000_000_000L, CallLog.Calls.INCOMING_TYPE, 65);
        AppCallLogActivity a = Robolectric.buildActivity(AppCallLogActivity.class).setup().get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2003, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(2003, new String[]{Manifest.permission.READ_CALL_LOG},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.adapter.getItems().isEmpty());
    }

    @Test
    public void importWithNoExportFileSaysSo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        AppCallLogActivity a = Robolectric.buildActivity(AppCallLogActivity.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.action_import_call_log);
        PhoneStandIns.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("call_log_*.json"));
        assertEquals(0, calls());
    }
}
