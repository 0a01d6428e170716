package com.zalsafen.nas.views.app.sms;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Telephony;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.PhoneStandIns;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.app.NasAppSmsDvo;

import unnamed.ExportTask;
import unnamed.SmsRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS: import from the phone, list, open one, add one, export to a file and restore it to the phone, permission asked. */
@RunWith(RobolectricTestRunner.class)
public class AppSmsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SQLiteHelper.setup(app);
        Robolectric.setupContentProvider(PhoneStandIns.Sms.class, Telephony.Sms.CONTENT_URI.getAuthority());
    }

    @After
    public void tearDown() {
        SQLiteHelper.getInstance().close();
    }

    private void sms(String address, String body, long date, int type) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        v.put("type", type);
        v.put("read", 1);
        app.getContentResolver().insert(Telephony.Sms.CONTENT_URI, v);
    }

    private int phoneMessages() {
        try (Cursor c = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private AppSmsActivity importFromPhone() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        sms("5550100", "see you at nine", 1_700_000_000_000L, 1);
        sms("5550199", "running late", 1_700_000_500_000L, 2);
        AppSmsActivity a = Robolectric.buildActivity(AppSmsActivity.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.action_import_sms);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PhoneStandIns.waitFor(() -> a.adapter.getItems().size() == 2);
        return a;
    }

    @Test
    public void importsFromThePhoneListsAndOpensAMessage() throws Exception {
        AppSmsActivity a = importFromPhone();
        NasAppSmsDvo newest = (NasAppSmsDvo) a.adapter.getItems().get(0);
        assertEquals("running late", newest.getBody());

        a.binding.list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        a.binding.list.layout(0, 0, 1080, 1920);
        a.binding.list.getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AppSmsInfoActivity.class.getName(), intent.getComponent().getClassName());
        AppSmsInfoActivity info = Robolectric.buildActivity(AppSmsInfoActivity.class, intent).setup().get();
        assertEquals("running late", ((TextView) info.findViewById(R.id.tv_sms_body)).getText().toString());
        assertEquals("5550199", ((TextView) info.findViewById(R.id.tv_sms_address)).getText().toString());

        // importing again adds no duplicates
        new ExportTask(a, (byte) 2).call();
        assertEquals(2, new SmsRepository().getAll().size());
    }

    /** The messages in the export file, once it is complete. */
    private static int exported(File dir) {
        File[] f = dir.listFiles((d, n) -> n.startsWith("sms_") && n.endsWith(".json"));
        if (f == null || f.length != 1) return -1;
        try {
            return NasAppSmsDvo.parseContent(new String(Files.readAllBytes(f[0].toPath()), "UTF-8")).size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void exportsToAFileAndRestoresItToThePhone() throws Exception {
        AppSmsActivity a = importFromPhone();
        shadowOf(a).clickMenuItem(R.id.action_export_sms);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Nas.Net");
        PhoneStandIns.waitFor(() -> exported(dir) == 2);
        File file = dir.listFiles((d, n) -> n.startsWith("sms_") && n.endsWith(".json"))[0];

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SMS);
        app.getContentResolver().delete(Telephony.Sms.CONTENT_URI, null, null);
        shadowOf(a).clickMenuItem(R.id.action_restore_sms);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        PhoneStandIns.waitFor(() -> phoneMessages() == 2);
        try (Cursor c = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"address", "body", "type"},
                null, null, "date ASC")) {
            assertTrue(c.moveToFirst());
            assertEquals("5550100", c.getString(0));
            assertEquals("see you at nine", c.getString(1));
            assertEquals(1, c.getInt(2));
        }
    }

    @Test
    public void addsAMessageFromTheEditor() {
        AppSmsActivity a = Robolectric.buildActivity(AppSmsActivity.class).setup().get();
        a.binding.fab.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AppSmsEditActivity.class.getName(), intent.getComponent().getClassName());
        AppSmsEditActivity e = Robolectric.buildActivity(AppSmsEditActivity.class, intent).setup().get();
        e.etAddress.setText("5550100");
        shadowOf(e).clickMenuItem(AppSmsEditActivity.MENU_SAVE);
        assertTrue(!e.isFinishing());
        e.etBody.setText("hello");
        shadowOf(e).clickMenuItem(AppSmsEditActivity.MENU_SAVE);
        assertTrue(e.isFinishing());
        assertEquals(1, new SmsRepository().listPage(1, 10).size());
        assertEquals("hello", new SmsRepository().listPage(1, 10).get(0).getBody());
    }

    @Test
    public void importWithoutPermissionAsksForItAndImportsNothingWhenDenied() {
        sms("5550100", "see you at nine", 1_700_000_000_000L, 1);
        AppSmsActivity a = Robolectric.buildActivity(AppSmsActivity.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.action_import_sms);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(AppSmsActivity.REQUEST_READ_SMS, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(AppSmsActivity.REQUEST_READ_SMS, new String[]{Manifest.permission.READ_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(new SmsRepository().getAll().isEmpty());
    }
}
