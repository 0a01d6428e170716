package com.zalsafen.nas.dialog;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.res.remote.RemoteStand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The folder picker (storage permission, browsing the phone's folders, returning the chosen path). */
@RunWith(RobolectricTestRunner.class)
public class FolderPickActivityTest {
    private File root;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        new File(root, "Music/Live").mkdirs();
        new File(root, "Music/albums").mkdirs();
        new File(root, "DCIM").mkdirs();
        new File(root, ".hidden").mkdirs();
    }

    /** All-files access as the settings screen grants or refuses it (the app op that Environment reads). */
    private static void allFilesAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static String names(FolderPickActivity picker) {
        StringBuilder sb = new StringBuilder();
        for (Object o : picker.adapter.getItems()) {
            if (o instanceof NasResFileDvo) sb.append(((NasResFileDvo) o).getName()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void browsesFoldersGoesUpAndReturnsTheChosenPath() {
        allFilesAccess(true);
        FolderPickActivity picker = Robolectric.buildActivity(FolderPickActivity.class).setup().get();
        assertEquals("DCIM,Music,", names(picker));
        RecyclerView list = (RecyclerView) picker.binding.secondView;

        RemoteStand.tapRow(list, 1);
        assertEquals("albums,Live,", names(picker));
        RemoteStand.tapRow(list, 1);
        assertEquals("", names(picker));
        shadowOf(picker).clickMenuItem(R.id.action_upward);
        assertEquals("albums,Live,", names(picker));
        assertEquals(new File(root, "Music").getAbsolutePath(), picker.currentFolder.getPath());

        picker.findViewById(R.id.bt_accept).performClick();
        assertTrue(picker.isFinishing());
        ShadowActivity sa = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        assertEquals(new File(root, "Music").getAbsolutePath(), sa.getResultIntent().getStringExtra("file"));
    }

    @Test
    public void withoutStorageAccessItAsksAndListsOnceGranted() {
        allFilesAccess(false);
        FolderPickActivity picker = Robolectric.buildActivity(FolderPickActivity.class).setup().get();
        assertEquals("", names(picker));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.getAction());
        assertEquals(1001, asked.requestCode);

        allFilesAccess(true);
        shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals("DCIM,Music,", names(picker));
    }
}
