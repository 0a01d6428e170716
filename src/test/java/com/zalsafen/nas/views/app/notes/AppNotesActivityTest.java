package com.zalsafen.nas.views.app.notes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.PhoneStandIns;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.nas.dvo.app.NasAppNotesDvo;

import unnamed.NasAppNotesQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes: new/edit/save, delete, export to a file and import it, import the newest notes file in Downloads. */
@RunWith(RobolectricTestRunner.class)
public class AppNotesActivityTest {
    private NasAppNotesQuery query;

    @Before
    public void setUp() {
        SQLiteHelper.setup(RuntimeEnvironment.getApplication());
        query = new NasAppNotesQuery();
    }

    @After
    public void tearDown() {
        SQLiteHelper.getInstance().close();
    }

    private AppNotesActivity start() throws Exception {
        AppNotesActivity a = Robolectric.buildActivity(AppNotesActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(AppNotesEditActivity e, String title, String content) {
        ((EditText) e.binding.title).setText(title);
        ((EditText) e.binding.content).setText(content);
    }

    @Test
    public void writesANewNoteAndEditsIt() throws Exception {
        AppNotesActivity a = start();
        a.binding.fab.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AppNotesEditActivity.class.getName(), intent.getComponent().getClassName());
        AppNotesEditActivity e = Robolectric.buildActivity(AppNotesEditActivity.class, intent).setup().get();
        shadowOf(e).clickMenuItem(1001);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(e.getString(R.string.hint_note_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(query.listPage(1, 10).isEmpty());

        type(e, "Shopping", "milk, eggs");
        shadowOf(e).clickMenuItem(1001);
        List<?> rows = query.listPage(1, 10);
        assertEquals(1, rows.size());
        NasAppNotesDao saved = (NasAppNotesDao) rows.get(0);
        assertEquals("milk, eggs", saved.getContent());
        assertEquals(1, saved.getSyncHandle());

        Intent edit = new Intent(a, AppNotesEditActivity.class).putExtra("scm_key_long", saved.getId());
        AppNotesEditActivity e2 = Robolectric.buildActivity(AppNotesEditActivity.class, edit).setup().get();
        assertEquals("Shopping", ((EditText) e2.binding.title).getText().toString());
        type(e2, "Shopping", "milk, eggs, bread");
        shadowOf(e2).clickMenuItem(1001);
        assertEquals(1, query.listPage(1, 10).size());
        assertEquals("milk, eggs, bread", query.findById(saved.getId()).getContent());
    }

    private void saveNote(String resId, String title, String content) {
        NasAppNotesDvo note = new NasAppNotesDvo();
        note.setResId(resId);
        note.setTitle(title);
        note.setContent(content);
        java.util.ArrayList<NasAppNotesDvo> list = new java.util.ArrayList<>();
        list.add(note);
        AppNotesActivity.saveNotes(list);
    }

    /** The notes in the export file, once it is complete. */
    private static int exported(File dir) {
        File[] f = dir.listFiles((d, n) -> n.startsWith("notes_") && n.endsWith(".json"));
        if (f == null || f.length != 1) return -1;
        try {
            return AppNotesActivity.parseNotes(new String(Files.readAllBytes(f[0].toPath()), "UTF-8")).size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void exportsToAFileDeletesAndImportsItBack() throws Exception {
        saveNote("n1", "Shopping", "milk, eggs");
        saveNote("n2", "Ideas", "a garden");
        AppNotesActivity a = start();
        PhoneStandIns.waitFor(() -> a.adapter.getItems().size() == 2);

        shadowOf(a).clickMenuItem(R.id.action_export_notes);
        shadowOf(latestDialog().getListView()).performItemClick(0); // JSON
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Nas.Net");
        PhoneStandIns.waitFor(() -> exported(dir) == 2 && !a.adapter.selectionMode);
        File file = dir.listFiles((d, n) -> n.startsWith("notes_") && n.endsWith(".json"))[0];

        shadowOf(a).clickMenuItem(R.id.action_select_notes);
        shadowOf(a).clickMenuItem(R.id.action_select_all);
        shadowOf(a).clickMenuItem(R.id.action_delete_notes);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PhoneStandIns.waitFor(() -> a.adapter.getItems().isEmpty());
        assertTrue(query.listPage(1, 10).isEmpty());

        shadowOf(a).clickMenuItem(R.id.action_import_file);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        PhoneStandIns.waitFor(() -> a.adapter.getItems().size() == 2);
    }

    @Test
    public void importsTheNewestNotesFileInDownloads() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File older = new File(downloads, "notes_20240101_000000.json");
        Files.write(older.toPath(), "[{\"id\":\"o1\",\"title\":\"Old\",\"content\":\"old note\"}]".getBytes("UTF-8"));
        older.setLastModified(1_000_000L);
        File newer = new File(downloads, "notes_20250101_000000.json");
        Files.write(newer.toPath(), "[{\"id\":\"n1\",\"title\":\"New\",\"content\":\"new note\"}]".getBytes("UTF-8"));
        AppNotesActivity a = start();

        shadowOf(a).clickMenuItem(R.id.action_import_download);
        PhoneStandIns.waitFor(() -> a.adapter.getItems().size() == 1);
        assertEquals("New", ((NasAppNotesDvo) a.adapter.getItems().get(0)).getTitle());
    }

    @Test
    public void importsTheNotesOfThePhonesNoteApp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PhoneStandIns.Notepad notepad = Robolectric.setupContentProvider(PhoneStandIns.Notepad.class, "com.android.notepad");
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "com.android.notepad";
        info.name = PhoneStandIns.Notepad.class.getName();
        info.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("title", "Trip");
        v.put("note", "pack the tent");
        v.put("created", 1_700_000_000_000L);
        notepad.insert(Uri.parse("content://com.android.notepad/notes"), v);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        AppNotesActivity a = start();
        shadowOf(a).clickMenuItem(R.id.action_import_notes);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PhoneStandIns.waitFor(() -> a.adapter.getItems().size() == 1);
        NasAppNotesDvo note = (NasAppNotesDvo) a.adapter.getItems().get(0);
        assertEquals("Trip", note.getTitle());
        assertEquals("pack the tent", note.getContent());
        assertEquals("android", note.getSource());
    }
}
