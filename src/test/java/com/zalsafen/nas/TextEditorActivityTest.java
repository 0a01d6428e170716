package com.zalsafen.nas;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.zalsafen.nas.views.res.remote.RemoteStand;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text editor (a local file edited and saved back, leaving with unsaved changes, a remote file read-only). */
@RunWith(RobolectricTestRunner.class)
public class TextEditorActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String text(TextEditorActivity editor) {
        return ((EditText) editor.binding.second).getText().toString();
    }

    private static TextEditorActivity openLocal(File file) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TextEditorActivity.class).putExtra("scm_key_text", file.getAbsolutePath());
        TextEditorActivity editor = Robolectric.buildActivity(TextEditorActivity.class, intent).setup().get();
        RemoteStand.waitFor(() -> "first line".equals(text(editor)));
        return editor;
    }

    private static File localFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        Files.write(file.toPath(), "first line".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void opensALocalFileEditsAndSavesItBack() throws Exception {
        File file = localFile();
        TextEditorActivity editor = openLocal(file);
        assertTrue(editor.isLocalFile);
        assertFalse(((EditText) editor.binding.second).isFocusable());

        shadowOf(editor).clickMenuItem(R.id.action_edit);
        assertTrue(editor.editing);
        assertTrue(((EditText) editor.binding.second).isFocusable());
        ((EditText) editor.binding.second).setText("second line");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        RemoteStand.waitFor(() -> !editor.editing);
        assertEquals("second line", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("notes.txt", editor.getTitle().toString());
    }

    @Test
    public void leavingWithUnsavedChangesFirstDropsThemAndKeepsTheFile() throws Exception {
        File file = localFile();
        TextEditorActivity editor = openLocal(file);
        shadowOf(editor).clickMenuItem(R.id.action_edit);
        ((EditText) editor.binding.second).setText("never saved");

        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        assertFalse(editor.editing);
        assertEquals("first line", text(editor));
        assertEquals("first line", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aRemoteTextIsShownReadOnly() throws Exception {
        try (RemoteStand stand = new RemoteStand(tmp.newFolder("nas"))) {
            stand.put("Public/readme.txt", "from the NAS");
            long id = stand.entry("/Public/readme.txt").getId();
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, TextEditorActivity.class).putExtra("scm_key_long", id);
            TextEditorActivity editor = Robolectric.buildActivity(TextEditorActivity.class, intent).setup().get();
            RemoteStand.waitFor(() -> "from the NAS".equals(text(editor)));
            assertFalse(editor.isLocalFile);

            shadowOf(editor).clickMenuItem(R.id.action_edit);
            assertFalse(editor.editing);
        }
    }
}
