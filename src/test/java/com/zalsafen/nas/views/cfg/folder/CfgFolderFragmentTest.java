package com.zalsafen.nas.views.cfg.folder;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.MainActivity;
import com.zalsafen.nas.MainActivityTest;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dto.bind.BindParamsDto;
import com.zalsafen.nas.dto.bind.BindResultDto;
import com.zalsafen.nas.dto.cfg.NasCfgFolderDto;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.sync.NasWatcher;
import com.zalsafen.nas.sync.folder.NasFolderSync;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The folders tab: add a custom folder through its edit screen, add presets, restore from the NAS, the row buttons. */
@RunWith(RobolectricTestRunner.class)
public class CfgFolderFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private NasStandIn nas;
    private File data;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        NasStandIn.openDatabase();
        data = tmp.newFolder("nas");
        nas = new NasStandIn(data);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void stop() {
        for (NasFolderSync task : NasWatcher.getWatcherList()) task.close();
        NasWatcher.clearWatcher();
        NasFolderSync.setMessageListener(null);
        NavTypeRegistry.folderCfg = null;
        nas.close();
        NasStandIn.closeDatabase();
    }

    /** The main screen on its folders tab, as the user opens it. */
    private CfgFolderFragment folders() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (CfgFolderFragment) MainActivityTest.tap(activity, R.id.navigation_cfg_folder);
    }

    private static int rows(CfgFolderFragment tab) {
        return tab.folderAdapter.getItems().size();
    }

    private List<NasCfgFolderDto> onNas() {
        return GsonUtils.jsonToApiListResponse(nas.terminal.GetString("/NasFolder/Folder", null), NasCfgFolderDto.class).getData();
    }

    private List<NasCfgFolderDao> stored() {
        return new NasFileRepository().findFolderConfigsByTerminal(nas.terminal.getTerminalId());
    }

    @Test
    public void aCustomFolderSavedOnItsEditScreenIsListedAndPullsItsRemoteFiles() throws Exception {
        CfgFolderFragment tab = folders();
        assertEquals(0, rows(tab));
        shadowOf(activity).clickMenuItem(R.id.action_add_custom);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CfgFolderActivity.class.getName(), opened.intent.getComponent().getClassName());

        File local = tmp.newFolder("Inbox");
        CfgFolderActivity edit = Robolectric.buildActivity(CfgFolderActivity.class, opened.intent).setup().get();
        edit.binding.localPathText.setText(local.getPath());
        edit.binding.remotePathText.setText("/Public/Inbox");
        edit.binding.syncSpinner.setSelection(2); // download only
        edit.binding.acceptButton.performClick();
        assertTrue("the folder was not saved", NasStandIn.await(edit::isFinishing));
        shadowOf(activity).receiveResult(opened.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rows(tab));
        assertEquals(1, onNas().size());
        assertEquals("/Public/Inbox", onNas().get(0).getRemotePath());
        assertEquals(local.getPath(), stored().get(0).getLocalPath());

        // The listed folder syncs: a file put on the NAS reaches the phone on the next tick of the watcher.
        File remote = new File(data, "files/Public/Inbox/hello.txt");
        Files.write(remote.toPath(), "hello".getBytes("UTF-8"));
        NasWatcher.getWatcherList().get(0).watch(Calendar.getInstance());
        assertArrayEquals("hello".getBytes("UTF-8"), Files.readAllBytes(new File(local, "hello.txt").toPath()));
    }

    @Test
    public void presetsAndTheCommonFoldersArePostedForTheStorageFoldersThatExist() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "DCIM").mkdirs();
        new File(root, "Music").mkdirs();
        new File(root, "Random").mkdirs();
        CfgFolderFragment tab = folders();

        shadowOf(activity).clickMenuItem(R.id.action_add_common_dcim);
        assertTrue(NasStandIn.await(() -> rows(tab) == 1));
        NasCfgFolderDto dcim = onNas().get(0);
        assertEquals("/Devices/" + nas.terminal.getTerminalCodes() + "/DCIM", dcim.getRemotePath());
        assertEquals(1, dcim.getSync());
        assertTrue(dcim.getExcludeDirs().contains("Nas.Net"));
        assertEquals(new File(root, "DCIM").getPath(), stored().get(0).getLocalPath());

        // A preset whose folder is missing is refused with a message.
        shadowOf(activity).clickMenuItem(R.id.action_add_common_movies);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, onNas().size());

        // The common folders: every known folder not yet configured (DCIM is), nothing for unknown names.
        shadowOf(activity).clickMenuItem(R.id.action_add_common);
        assertTrue(NasStandIn.await(() -> rows(tab) == 2));
        assertEquals(2, onNas().size());
        assertEquals("/Public/Music", onNas().get(1).getRemotePath());
        assertEquals(2, stored().size());
    }

    @Test
    public void aPresetTheNasRefusesShowsItsMessageAndAddsNoRow() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "Documents").mkdirs();
        CfgFolderFragment tab = folders();
        // The terminal is bound again elsewhere: the NAS issues new tokens and refuses this phone's old one.
        BindParamsDto again = new BindParamsDto();
        again.setCodes("T12345678901");
        again.setPass("abcdefghijklmnop");
        assertTrue(nas.terminal.PostJsonObject("/Terminal/Bind", GsonUtils.toJson(again), BindResultDto.class).isSuccess());

        shadowOf(activity).clickMenuItem(R.id.action_add_common_documents);
        assertTrue("the refusal was not shown", NasStandIn.await(
                () -> "The terminal token is missing or wrong".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rows(tab));
        assertTrue(stored().isEmpty());
        assertTrue(NasWatcher.getWatcherList().isEmpty());
    }

    @Test
    public void restoreFromTheNasAddsTheFoldersThisPhoneLacksOnce() throws Exception {
        File local = tmp.newFolder("Camera");
        NasCfgFolderDto saved = new NasCfgFolderDto();
        saved.setName("Camera");
        saved.setLocalPath(local.getPath());
        saved.setRemotePath("/Devices/T12345678901/Camera");
        saved.setSync(1);
        saved.setIncludeAll(2);
        nas.terminal.PostJsonObject("/NasFolder/Folder", GsonUtils.toJson(saved), NasCfgFolderDto.class);
        CfgFolderFragment tab = folders();

        shadowOf(activity).clickMenuItem(R.id.action_restore_from_server);
        assertTrue(NasStandIn.await(() -> rows(tab) == 1));
        assertEquals(app.getString(R.string.toast_folder_restored, 1), ShadowToast.getTextOfLatestToast());
        assertEquals(local.getPath(), stored().get(0).getLocalPath());
        assertEquals(1, NasWatcher.getWatcherList().size());

        shadowOf(activity).clickMenuItem(R.id.action_restore_from_server);
        assertTrue(NasStandIn.await(() -> app.getString(R.string.toast_folder_restored, 0).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, rows(tab));
        assertEquals(1, stored().size());
    }

    @Test
    public void restoreOfTwoNasFoldersOnTheSameLocalPathAddsOnlyOne() throws Exception {
        File local = tmp.newFolder("Camera");
        for (String remote : new String[]{"/Devices/T12345678901/Camera", "/Public/Camera"}) {
            NasCfgFolderDto saved = new NasCfgFolderDto();
            saved.setName("Camera");
            saved.setLocalPath(local.getPath());
            saved.setRemotePath(remote);
            saved.setSync(1);
            saved.setIncludeAll(2);
            nas.terminal.PostJsonObject("/NasFolder/Folder", GsonUtils.toJson(saved), NasCfgFolderDto.class);
        }
        assertEquals(2, onNas().size());
        CfgFolderFragment tab = folders();

        shadowOf(activity).clickMenuItem(R.id.action_restore_from_server);
        assertTrue(NasStandIn.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(R.string.toast_folder_restored, 1), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
        assertEquals(1, NasWatcher.getWatcherList().size());
        assertEquals(1, rows(tab));
    }

    @Test
    public void aRowShowsItsLiveStatusAndItsButtonsEditOrPauseTheFolder() throws Exception {
        File local = tmp.newFolder("Docs");
        NasCfgFolderDvo dvo = new NasCfgFolderDvo();
        dvo.setName("Docs");
        dvo.setLocalPath(local.getPath());
        dvo.setRemotePath("/Public/Docs");
        dvo.setSync(1);
        dvo.setTerminalId(nas.terminal.getTerminalId());
        NasCfgFolderDao dao = NasCfgFolderDvo.cloneToDao(dvo);
        dao.prepareCreate();
        new NasFileRepository().addDao(dao);
        NasWatcher.getInstance().loadWatcher(); // as the app's start loads the stored folders
        CfgFolderFragment tab = folders();
        NasFolderSync task = NasWatcher.getWatcherList().get(0);
        RecyclerView list = tab.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertNotNull(row);

        // A status message of the running sync repaints its row.
        task.start();
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1000, 2000);
        row = list.getChildAt(0);
        assertEquals(task.GetFolderDvo().getDesc(), ((TextView) row.findViewById(R.id.tv_folder_desc)).getText().toString());

        row.findViewById(R.id.bt_edit).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CfgFolderActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(dao.getId(), opened.intent.getLongExtra("scm_key_long", 0));
        assertEquals(dao.getId(), NavTypeRegistry.folderCfg.getId());

        row.findViewById(R.id.iv_watch).performClick();
        assertEquals(2, new NasFileRepository().findFolderConfig(dao.getId()).getWatch());
        assertTrue(!task.isRunning());
        row.findViewById(R.id.iv_watch).performClick();
        assertEquals(1, new NasFileRepository().findFolderConfig(dao.getId()).getWatch());
        assertTrue(task.isRunning());
    }
}
