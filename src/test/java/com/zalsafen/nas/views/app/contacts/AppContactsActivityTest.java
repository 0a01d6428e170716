package com.zalsafen.nas.views.app.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.appcompat.app.AlertDialog;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.PhoneStandIns;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.nas.dto.app.NasAppContactsDto;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.nas.sync.contacts.NasContactsSync;
import com.zalsafen.utils.GsonUtils;

import nasstub.NasStubServer;
import unnamed.NasAppContactsRepository;
import unnamed.NavTypeRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts list: import from the phone, .vcf export/import, export to the phone, sync, permission asked. */
@RunWith(RobolectricTestRunner.class)
public class AppContactsActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private PhoneStandIns.Contacts phone;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SQLiteHelper.setup(app);
        phone = Robolectric.setupContentProvider(PhoneStandIns.Contacts.class, ContactsContract.AUTHORITY);
        PhoneStandIns.resetSingleton(NasContactsSync.class);
    }

    @After
    public void tearDown() throws Exception {
        PhoneStandIns.resetSingleton(NasContactsSync.class);
        SQLiteHelper.getInstance().close();
    }

    private AppContactsActivity start() {
        return Robolectric.buildActivity(AppContactsActivity.class).setup().get();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static NasAppContactsDvo ann() {
        NasAppContactsDvo c = new NasAppContactsDvo();
        c.setName("Ann");
        c.setResId("ann-1");
        c.setSource("phone");
        c.addPhoneWithType("5550100", "WORK");
        c.addEmailWithType("ann@example.org", "HOME");
        c.setCompany("Acme");
        return c;
    }

    private static void selectAll(AppContactsActivity a) {
        shadowOf(a).clickMenuItem(R.id.action_select_contacts);
        shadowOf(a).clickMenuItem(R.id.action_select_all);
    }

    @Test
    public void importsThePhonesContactsIntoTheList() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        phone.add("Ann", "5550100");
        AppContactsActivity a = start();
        assertEquals(0, a.adapter.getItems().size());

        shadowOf(a).clickMenuItem(R.id.action_import_contacts);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PhoneStandIns.waitFor(() -> a.adapter.getItems().size() == 1);
        NasAppContactsDvo shown = (NasAppContactsDvo) a.adapter.getItems().get(0);
        assertEquals("Ann", shown.getName());
        assertEquals("5550100", shown.getDisplayPhone());
    }

    @Test
    public void importWithoutPermissionAsksForItAndImportsNothingWhenDenied() {
        phone.add("Ann", "5550100");
        AppContactsActivity a = start();
        shadowOf(a).clickMenuItem(R.id.action_import_contacts);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2001, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        a.onRequestPermissionsResult(2001, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(latestDialog().isShowing());
        assertTrue(new NasAppContactsRepository().findAllActive().isEmpty());
    }

    @Test
    public void exportsToAVcfAndImportsItBack() throws Exception {
        AppContactsActivity.saveContacts(Collections.singletonList(ann()));
        AppContactsActivity a = start();
        assertEquals(1, a.adapter.getItems().size());
        selectAll(a);
        shadowOf(a).clickMenuItem(R.id.action_export_file);
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "Nas.Net");
        PhoneStandIns.waitFor(() -> !a.adapter.selectionMode);
        File[] files = dir.listFiles((d, n) -> n.startsWith("contacts_") && n.endsWith(".vcf"));
        assertEquals(1, files.length);

        NasAppContactsRepository repository = new NasAppContactsRepository();
        repository.markDeleted(repository.findAllActive().get(0).getId());
        shadowOf(a).clickMenuItem(R.id.action_import_file);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(files[0])));
        PhoneStandIns.waitFor(() -> a.adapter.getItems().size() == 1);
        NasAppContactsDvo back = (NasAppContactsDvo) a.adapter.getItems().get(0);
        assertEquals("Ann", back.getName());
        assertEquals("Nas.Net", back.getSource());
        assertEquals("5550100", back.getDisplayPhone());
        assertEquals("WORK", back.getPhones().get(0).get("type"));
        assertEquals("ann@example.org", back.getEmails().get(0).get("email"));
        assertEquals("Acme", back.getCompany());
    }

    @Test
    public void exportsSelectedContactsToThePhone() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        AppContactsActivity.saveContacts(Collections.singletonList(ann()));
        AppContactsActivity a = start();
        selectAll(a);
        shadowOf(a).clickMenuItem(R.id.action_export_contacts);
        PhoneStandIns.waitFor(() -> count("data") >= 3);
        try (Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Ann", c.getString(0));
        }
        try (Cursor c = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE},
                ContactsContract.Data.MIMETYPE + " = ?", new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("5550100", c.getString(0));
            assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_WORK, c.getInt(1));
        }
    }

    private int count(String table) {
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://" + ContactsContract.AUTHORITY + "/" + table),
                null, null, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void syncPullsContactsFromTheNas() throws Exception {
        NasStubServer server = PhoneStandIns.startNas(tmp.newFolder("nas"));
        try {
            NasAppContactsDto bob = new NasAppContactsDto();
            bob.setName("Bob");
            bob.setResId("7");
            bob.setSource("tablet");
            NavTypeRegistry.getTerminal().PostJsonObject("/NasSyncContacts/Push", GsonUtils.toJson(bob), NasAppContactsDto.class);
            AppContactsActivity.saveContacts(Collections.singletonList(ann()));
            AppContactsActivity a = start();

            shadowOf(a).clickMenuItem(R.id.action_sync_contacts);
            PhoneStandIns.waitFor(() -> a.adapter.getItems().size() == 2);
            List<NasAppContactsDao> rows = new NasAppContactsRepository().findAllActive();
            for (NasAppContactsDao row : rows) assertTrue(row.getNasId() > 0);
        } finally {
            PhoneStandIns.stopNas(server);
        }
    }
}
