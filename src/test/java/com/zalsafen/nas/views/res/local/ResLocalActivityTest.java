package com.zalsafen.nas.views.res.local;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.R;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.app.NasStandIn;
import com.zalsafen.nas.views.res.remote.RemoteStand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local resources of a synced folder (list, open, up) and the file's details (share, delete). */
@RunWith(RobolectricTestRunner.class)
public class ResLocalActivityTest {
    private File local;
    private NasCfgFolderDao folder;
    private NasResFileDao root;
    private NasResFileDao sub;
    private NasResFileDao notes;
    private NasResFileDao song;

    private final Map<Object, Object> extensions = new HashMap<>();

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        NasStandIn.openDatabase();
        extensions.putAll(NavTypeRegistry.extensionsByType);
        // the extension table as MainActivity fills it at the app's start (the records take their kind from it)
        NavTypeRegistry.extensionsByType.put(30, Arrays.asList("txt", "log", "json"));
        NavTypeRegistry.extensionsByType.put(42, Arrays.asList("mp3", "flac"));
        local = new File(Environment.getExternalStorageDirectory(), "Sync");
        new File(local, "zeta").mkdirs();
        Files.write(new File(local, "notes.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(local, "a.mp3").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(local, "zeta/inner.txt").toPath(), "in".getBytes(StandardCharsets.UTF_8));

        folder = new NasCfgFolderDao();
        folder.setName("Sync");
        folder.setLocalPath(local.getAbsolutePath());
        folder.setRemotePath("/Sync");
        SQLiteHelper.getInstance().insert(folder);
        root = file(1L, "Sync", "/", 10, 0);
        // stored out of order: the screen lists folders first, then files by name
        notes = file(root.getId(), "notes.txt", "/notes.txt", 20, 30);
        sub = file(root.getId(), "zeta", "/zeta", 10, 0);
        song = file(root.getId(), "a.mp3", "/a.mp3", 20, 42);
        file(sub.getId(), "inner.txt", "/zeta/inner.txt", 20, 30);
        NavTypeRegistry.folderCfg = NasCfgFolderDvo.fromDao(folder);
    }

    @After
    @SuppressWarnings("unchecked")
    public void tearDown() {
        NavTypeRegistry.folderCfg = null;
        NavTypeRegistry.extensionsByType.clear();
        NavTypeRegistry.extensionsByType.putAll(extensions);
        NasStandIn.closeDatabase();
    }

    private NasResFileDao file(long dirId, String name, String path, int type, int kind) {
        NasResFileDao dao = new NasResFileDao();
        dao.setFolderId(folder.getId());
        dao.setDirId(dirId);
        dao.setName(name);
        dao.setPath(path);
        dao.setType(type);
        dao.setKind(kind);
        dao.setSize(5);
        SQLiteHelper.getInstance().insert(dao);
        return dao;
    }

    private static String names(ResLocalActivity screen) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < screen.adapter.getItemCount(); i++) {
            Object item = screen.adapter.getItemAt(i);
            if (item instanceof NasResFileDvo) sb.append(((NasResFileDvo) item).getName()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void listsTheFolderSortedOpensASubfolderAndGoesBackUp() {
        ActivityController<ResLocalActivity> c = Robolectric.buildActivity(ResLocalActivity.class).setup();
        ResLocalActivity screen = c.get();
        assertEquals("zeta,a.mp3,notes.txt,", names(screen));

        RemoteStand.tapRow(screen.binding.folderList, 0);
        assertEquals("inner.txt,", names(screen));
        assertEquals(2, screen.history.size());

        ((Button) screen.findViewById(R.id.bt_select_last)).performClick();
        assertEquals("zeta,a.mp3,notes.txt,", names(screen));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void opensADocumentInTheViewerOfItsKindByItsPathOnThePhone() {
        Application app = RuntimeEnvironment.getApplication();
        ResLocalActivity screen = Robolectric.buildActivity(ResLocalActivity.class).setup().get();
        RemoteStand.tapRow(screen.binding.folderList, 2);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TextEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(local, "notes.txt").getAbsolutePath(), next.getStringExtra("scm_key_text"));
    }

    @Test
    public void detailsShowTheFileAndShareItThroughTheFileProvider() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ResLocalInfoActivity.class).putExtra("scm_key_long", notes.getId());
        ResLocalInfoActivity info = Robolectric.buildActivity(ResLocalInfoActivity.class, intent).setup().get();
        assertEquals("notes.txt", info.binding.textView5.getText().toString());
        assertEquals(new File(local, "notes.txt").getAbsolutePath(), info.binding.textView3.getText().toString());

        info.binding.secondButton.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.zalsafen.nas.fileprovider", uri.getAuthority());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndItsRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ResLocalInfoActivity.class).putExtra("scm_key_long", song.getId());
        ResLocalInfoActivity info = Robolectric.buildActivity(ResLocalInfoActivity.class, intent).setup().get();
        File onPhone = new File(local, "a.mp3");

        info.binding.firstButton.performClick();
        RemoteStand.settle();
        assertTrue(onPhone.exists());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        RemoteStand.waitFor(() -> !onPhone.exists() && info.isFinishing());
        assertNull(new NasFileRepository().findResFile(song.getId()));
    }

    @Test
    public void withoutAStoredFileIdTheDetailsClose() {
        ResLocalInfoActivity info = Robolectric.buildActivity(ResLocalInfoActivity.class).setup().get();
        assertTrue(info.isFinishing());
    }
}
