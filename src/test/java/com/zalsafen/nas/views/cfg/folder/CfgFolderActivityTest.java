package com.zalsafen.nas.views.cfg.folder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dto.cfg.NasCfgFolderDto;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.views.app.NasStandIn;
import com.zalsafen.utils.GsonUtils;

import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the folder edit screen: what it refuses to save, the name it picks, and deleting. */
@RunWith(RobolectricTestRunner.class)
public class CfgFolderActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private NasStandIn nas;

    @Before
    public void start() throws Exception {
        NasStandIn.openDatabase();
        nas = new NasStandIn(tmp.newFolder("nas"));
    }

    @After
    public void stop() {
        NavTypeRegistry.folderCfg = null;
        nas.close();
        NasStandIn.closeDatabase();
    }

    /** A folder stored on the phone, as the folders tab stores a saved one. */
    private NasCfgFolderDvo stored(File local, int watch) {
        NasCfgFolderDvo dvo = new NasCfgFolderDvo();
        dvo.setName(local.getName());
        dvo.setLocalPath(local.getPath());
        dvo.setRemotePath("/Public/" + local.getName());
        dvo.setWatch(watch);
        dvo.setTerminalId(nas.terminal.getTerminalId());
        NasCfgFolderDao dao = NasCfgFolderDvo.cloneToDao(dvo);
        dao.prepareCreate();
        new NasFileRepository().addDao(dao);
        dvo.setId(dao.getId());
        return dvo;
    }

    /** The edit screen opened the way the folders tab opens it. */
    private CfgFolderActivity edit(NasCfgFolderDvo folder) {
        NavTypeRegistry.folderCfg = folder;
        Intent intent = new Intent().putExtra("scm_key_long", folder.getId());
        return Robolectric.buildActivity(CfgFolderActivity.class, intent).setup().get();
    }

    private List<NasCfgFolderDto> onNas() {
        return GsonUtils.jsonToApiListResponse(nas.terminal.GetString("/NasFolder/Folder", null), NasCfgFolderDto.class).getData();
    }

    private void save(CfgFolderActivity edit, String local) {
        edit.binding.localPathText.setText(local);
        edit.binding.remotePathText.setText("/Public/x");
        edit.binding.acceptButton.performClick();
    }

    @Test
    public void aMissingOrOverlappingPathIsRefusedAndAClashingNameGetsANumber() throws Exception {
        File music = tmp.newFolder("a", "Music");
        stored(music, 2);
        CfgFolderActivity edit = edit(new NasCfgFolderDvo());

        save(edit, "");
        assertEquals("本地路径不能为空！", String.valueOf(edit.binding.localPathText.getError()));
        save(edit, new File(tmp.getRoot(), "nowhere").getPath());
        assertEquals("本地路径不存在！", String.valueOf(edit.binding.localPathText.getError()));
        // Inside a folder that is already synced: nothing is saved.
        save(edit, tmp.newFolder("a", "Music", "Live").getPath());
        assertFalse(edit.isFinishing());
        assertTrue(onNas().isEmpty());

        // Another folder of the same name is saved under a numbered name.
        save(edit, tmp.newFolder("b", "Music").getPath() + "/");
        assertTrue(NasStandIn.await(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        NasCfgFolderDto saved = onNas().get(0);
        assertEquals("Music(1)", saved.getName());
        assertEquals(new File(tmp.getRoot(), "b/Music").getPath(), saved.getLocalPath());
        assertEquals(saved.getId(), shadowOf(edit).getResultIntent().getLongExtra("scm_key_long", 0));
    }

    @Test
    public void aWatchedFolderCanBeNeitherSavedNorDeletedAPausedOneIsDeletedOnConfirmation() throws Exception {
        NasCfgFolderDvo watched = stored(tmp.newFolder("Docs"), 1);
        CfgFolderActivity edit = edit(watched);
        assertFalse(edit.binding.acceptButton.isEnabled());
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("同步进行中，请先暂停同步！", ShadowToast.getTextOfLatestToast());
        assertTrue(new NasFileRepository().findFolderConfig(watched.getId()) != null);

        NasCfgFolderDvo paused = stored(tmp.newFolder("Old"), 2);
        edit = edit(paused);
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new NasFileRepository().findFolderConfig(paused.getId()));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void aCategoryUncheckedOnAnEditedFolderIsNoLongerIncluded() throws Exception {
        NasCfgFolderDvo folder = new NasCfgFolderDvo();
        folder.setIncludeAll(1);
        folder.addIncludeCat(41);
        folder.addIncludeCat(42);
        CfgFolderActivity edit = edit(folder);
        assertTrue(edit.binding.audioCheck.isChecked());
        edit.binding.audioCheck.performClick();
        save(edit, tmp.newFolder("Media").getPath());
        assertTrue(NasStandIn.await(edit::isFinishing));
        assertEquals("41", onNas().get(0).getIncludeCats());
    }
}
