package com.zalsafen.nas.sync.folder;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.zalsafen.http.NetworkGate;
import com.zalsafen.mqtt.MqttManager;
import com.zalsafen.receiver.NetworkChangeReceiver;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dto.SyncResultDto;
import com.zalsafen.nas.dto.cfg.NasCfgFolderDto;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.sync.NasWatcher;
import com.zalsafen.nas.sync.contacts.NasContactsSync;
import com.zalsafen.nas.sync.gtd.NasGtdSync;
import com.zalsafen.nas.sync.notes.NasNotesSync;
import com.zalsafen.nas.sync.sms.NasSmsSync;
import com.zalsafen.nas.sync.totp.NasTotpSync;
import com.zalsafen.nas.views.app.NasStandIn;
import com.zalsafen.utils.BeanUtils;
import com.zalsafen.utils.GsonUtils;

import com.google.gson.JsonObject;

import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The folder sync engine against the NAS stand-in, driven as NasWatcher drives it (one timer tick =
 * NasFolderSync.watch: the daily scan, then the remote and the local queue). Files over 5 MiB take the chunked paths.
 */
@RunWith(RobolectricTestRunner.class)
public class NasFolderSyncTest {
    private static final int CHUNK = 5 * 1024 * 1024;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File data;
    private File phone;
    private NasStandIn nas;
    private NasFolderSync task;

    @Before
    public void start() throws Exception {
        NasStandIn.openDatabase();
        data = tmp.newFolder("nas");
        phone = tmp.newFolder("phone");
    }

    private void startNas() throws Exception {
        nas = new NasStandIn(data);
    }

    @After
    public void stop() {
        if (task != null) task.close();
        NasWatcher.getInstance().close();
        NasWatcher.clearWatcher();
        if (MqttManager.getInstance().isConnected()) MqttManager.getInstance().disconnect();
        NasStandIn.resetSingleton(MqttManager.class, "instance");
        NasStandIn.resetSingleton(NasWatcher.class, "_Instance");
        for (Class<?> c : new Class<?>[]{NasContactsSync.class, NasSmsSync.class, NasNotesSync.class, NasGtdSync.class, NasTotpSync.class}) {
            NasStandIn.resetSingleton(c, "_Instance");
        }
        NasFolderSync.setMessageListener(null);
        System.clearProperty("mqtt");
        if (nas != null) nas.close();
        NasStandIn.closeDatabase();
    }

    /** A folder saved on the NAS (POST /NasFolder/Folder) under /Public/<name>, as the folders tab saves it. */
    private NasCfgFolderDvo saveFolder(String name, int sync, int css) {
        NasCfgFolderDvo dvo = new NasCfgFolderDvo();
        dvo.setName(name);
        dvo.setLocalPath(phone.getPath());
        dvo.setRemoteNode(7);
        dvo.genRemotePath(nas.terminal.getTerminalCodes());
        dvo.setSync(sync);
        dvo.setCss(css);
        dvo.encode();
        NasCfgFolderDto dto = BeanUtils.adapt(dvo, new NasCfgFolderDto());
        NasCfgFolderDto saved = nas.terminal.PostJsonObject("/NasFolder/Folder", GsonUtils.toJson(dto), NasCfgFolderDto.class).getData();
        dvo.setId(saved.getId());
        dvo.setResId(saved.getResId());
        dvo.setTerminalId(nas.terminal.getTerminalId());
        return dvo;
    }

    private static byte[] bytes(int n, long seed) {
        byte[] b = new byte[n];
        new Random(seed).nextBytes(b);
        return b;
    }

    private static String sha256(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private File onNas(String path) {
        return new File(data, "files" + path);
    }

    private static void write(File f, byte[] b) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), b);
    }

    private void tick() {
        task.watch(Calendar.getInstance());
    }

    @Test
    public void newLocalFilesAreUploadedWholeOrInChunksAndLandWithTheSameBytes() throws Exception {
        startNas();
        NasCfgFolderDvo folder = saveFolder("up", 1, 4);
        byte[] small = "hello from the phone".getBytes("UTF-8");
        byte[] large = bytes(CHUNK + 4096, 1);
        write(new File(phone, "note.txt"), small);
        write(new File(phone, "sub/movie.bin"), large);

        task = NasWatcher.addWatcher(folder);
        tick();

        assertArrayEquals(small, Files.readAllBytes(onNas("/Public/up/note.txt").toPath()));
        assertArrayEquals(large, Files.readAllBytes(onNas("/Public/up/sub/movie.bin").toPath()));
        NasFileRepository repo = new NasFileRepository();
        assertTrue(repo.queryPendingLogFiles(1, folder.getId()).isEmpty());
        NasResFileDao record = repo.findFileByPath(folder.getId(), "nas://note.txt");
        assertTrue(record.nasId > 0);
        assertEquals(sha256(small), record.hash);
        // The chunks were merged away on the NAS.
        assertFalse(new File(data, "chunks/" + sha256(large)).exists());
    }

    @Test
    public void contentTheNasAlreadyHoldsIsPlacedByItsHashWithoutSendingIt() throws Exception {
        startNas();
        byte[] content = bytes(2048, 2);
        write(onNas("/Public/elsewhere/photo.jpg"), content);
        NasCfgFolderDvo folder = saveFolder("camera", 1, 4);
        write(new File(phone, "photo.jpg"), content);

        task = NasWatcher.addWatcher(folder);
        tick();

        assertArrayEquals(content, Files.readAllBytes(onNas("/Public/camera/photo.jpg").toPath()));
        assertFalse("the content was uploaded again", new File(data, "blobs/" + sha256(content)).exists());
    }

    @Test
    public void excludedAndTooLargeFilesStayOffTheNas() throws Exception {
        startNas();
        NasCfgFolderDvo folder = saveFolder("docs", 1, 4);
        folder.setExcludeExts("tmp");
        folder.setMaxSize(1);
        folder.setMaxUnit(2); // 1 KB
        write(new File(phone, "keep.txt"), "kept".getBytes("UTF-8"));
        write(new File(phone, "scratch.tmp"), "scratch".getBytes("UTF-8"));
        write(new File(phone, "big.txt"), bytes(4096, 3));

        task = NasWatcher.addWatcher(folder);
        tick();

        assertTrue(onNas("/Public/docs/keep.txt").isFile());
        assertFalse(onNas("/Public/docs/scratch.tmp").exists());
        assertFalse(onNas("/Public/docs/big.txt").exists());
    }

    @Test
    public void eachTickedKindAndTheIncludedExtensionsAdmitTheirFiles() throws Exception {
        HashMap<Object, Object> kinds = new HashMap<>(NavTypeRegistry.extensionsByType);
        NavTypeRegistry.extensionsByType.put(41, Arrays.asList("jpg"));
        NavTypeRegistry.extensionsByType.put(42, Arrays.asList("mp3"));
        startNas();
        NasCfgFolderDvo folder = saveFolder("kinds", 1, 4);
        folder.setIncludeAll(1);
        folder.setIncludeCats("41;42");
        folder.setIncludeExts("txt");
        String[] names = {"pic.jpg", "song.mp3", "readme.txt", "clip.mp4"};
        for (String n : names) write(new File(phone, n), n.getBytes("UTF-8"));

        task = NasWatcher.addWatcher(folder);
        try {
            tick();
        } finally {
            NavTypeRegistry.extensionsByType.clear();
            NavTypeRegistry.extensionsByType.putAll(kinds);
        }

        for (int i = 0; i < 3; i++) assertArrayEquals(names[i].getBytes("UTF-8"), Files.readAllBytes(onNas("/Public/kinds/" + names[i]).toPath()));
        assertFalse(onNas("/Public/kinds/clip.mp4").exists());
    }

    @Test
    public void remoteFilesOfADownloadFolderArePulledWholeOrByRangesOnTheScan() throws Exception {
        startNas();
        byte[] small = "from the nas".getBytes("UTF-8");
        byte[] large = bytes(2 * CHUNK + 1000, 4);
        NasCfgFolderDvo folder = saveFolder("down", 2, 4);
        write(onNas("/Public/down/readme.txt"), small);
        write(onNas("/Public/down/big.bin"), large);

        task = NasWatcher.addWatcher(folder);
        tick();

        assertArrayEquals(small, Files.readAllBytes(new File(phone, "readme.txt").toPath()));
        assertArrayEquals(large, Files.readAllBytes(new File(phone, "big.bin").toPath()));
        assertTrue(new NasFileRepository().queryPendingLogFiles(2, folder.getId()).isEmpty());
    }

    @Test
    public void aRemoteFileThatClashesWithADifferentLocalOneFollowsTheFoldersConflictChoice() throws Exception {
        startNas();
        byte[] theirs = "the nas copy".getBytes("UTF-8");
        byte[] mine = "my local copy, longer".getBytes("UTF-8");
        // css 4: the local file is renamed aside and the remote one fetched.
        NasCfgFolderDvo renaming = saveFolder("clash", 2, 4);
        write(onNas("/Public/clash/plan.txt"), theirs);
        write(new File(phone, "plan.txt"), mine);
        task = NasWatcher.addWatcher(renaming);
        tick();
        assertArrayEquals(theirs, Files.readAllBytes(new File(phone, "plan.txt").toPath()));
        File[] aside = phone.listFiles((d, n) -> n.startsWith("plan(") && n.endsWith(".txt"));
        assertEquals(1, aside.length);
        assertArrayEquals(mine, Files.readAllBytes(aside[0].toPath()));
        task.close();

        // css 1: the local file is kept as it is.
        NasCfgFolderDvo keeping = saveFolder("clash2", 2, 1);
        write(onNas("/Public/clash2/todo.txt"), theirs);
        write(new File(phone, "todo.txt"), mine);
        task = NasWatcher.addWatcher(keeping);
        tick();
        assertArrayEquals(mine, Files.readAllBytes(new File(phone, "todo.txt").toPath()));
    }

    @Test
    public void aChangePublishedOverMqttIsPulledOnTheNextTick() throws Exception {
        System.setProperty("mqtt", "127.0.0.1:1883");
        startNas();
        NasCfgFolderDvo folder = saveFolder("inbox", 2, 4);
        // Stored as the folders tab stores it; the watcher loads it, connects MQTT and subscribes.
        NasFileRepository repo = new NasFileRepository();
        NasCfgFolderDao dao = NasCfgFolderDvo.cloneToDao(folder);
        dao.prepareCreate();
        repo.addDao(dao);
        NasWatcher.getInstance().init();
        task = NasWatcher.getWatcherList().get(0);
        task.start();
        tick(); // the daily scan: nothing there yet
        assertFalse(new File(phone, "news.txt").exists());

        // Another device puts a file into the folder: the NAS publishes the change to nas/<terminalId>/folder.
        byte[] content = "breaking news".getBytes("UTF-8");
        write(onNas("/Public/elsewhere/news.txt"), content);
        JsonObject change = new JsonObject();
        change.addProperty("folder_id", 42L);
        change.addProperty("path", "/Public/inbox/news.txt");
        change.addProperty("name", "news.txt");
        change.addProperty("hash", sha256(content));
        change.addProperty("size", content.length);
        change.addProperty("type", 20);
        change.addProperty("opt", 11);
        change.addProperty("modify_time", System.currentTimeMillis());
        assertTrue(nas.terminal.PostJsonObject("/NasFolder/File", change.toString(), SyncResultDto.class).getData().isSuccess());

        assertTrue("the change did not arrive over MQTT",
                NasStandIn.await(() -> !repo.queryPendingLogFiles(2, folder.getId()).isEmpty()));
        tick();
        assertArrayEquals(content, Files.readAllBytes(new File(phone, "news.txt").toPath()));
    }

    @Test
    public void aFileWrittenAfterTheScanIsSeenByTheWatcherAndUploaded() throws Exception {
        startNas();
        NasCfgFolderDvo folder = saveFolder("live", 1, 4);
        task = NasWatcher.addWatcher(folder);
        tick(); // the daily scan of the empty folder
        byte[] content = "written later".getBytes("UTF-8");
        write(new File(phone, "later.txt"), content);
        // The watcher's event settles for 2 s before the next tick handles it.
        File landed = onNas("/Public/live/later.txt");
        assertTrue("the new file was not uploaded", NasStandIn.await(() -> {
            tick();
            return landed.isFile();
        }));
        assertArrayEquals(content, Files.readAllBytes(landed.toPath()));
    }

    @Test
    public void aFileCreatedAndRenamedInASubfolderIsRecordedUnderThatSubfolder() throws Exception {
        startNas();
        NasCfgFolderDvo folder = saveFolder("renamed", 1, 4);
        new File(phone, "sub").mkdirs();
        task = NasWatcher.addWatcher(folder);
        tick(); // the daily scan records sub/
        // Linux reports a rename as a moved-from/moved-to pair sharing a cookie; Robolectric's observer
        // reports a delete and a create instead, so it is paused while the file is made and renamed.
        task.pause();
        File draft = new File(phone, "sub/draft.txt");
        write(draft, "draft".getBytes("UTF-8"));
        File renamed = new File(phone, "sub/final.txt");
        Files.move(draft.toPath(), renamed.toPath());
        task.start();
        Field field = NasFolderSync.class.getDeclaredField("_NasLocal");
        field.setAccessible(true);
        NasLocalSync local = (NasLocalSync) field.get(task);
        NasLocalSync.notifyFileMovedFrom(local, 7, draft.getPath());
        NasLocalSync.notifyFileMovedTo(local, 7, renamed.getPath());

        File landed = onNas("/Public/renamed/sub/final.txt");
        assertTrue("the renamed file was not uploaded", NasStandIn.await(() -> {
            tick();
            return landed.isFile();
        }));
        NasFileRepository repo = new NasFileRepository();
        assertEquals(repo.findDirByPath(folder.getId(), "nas://sub").getId(),
                repo.findFileByPath(folder.getId(), "nas://sub/final.txt").dirId);
    }

    @Test
    public void aWifiOnlyTerminalHoldsItsUploadsUntilWifiReturns() throws Exception {
        startNas();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        network(cm, NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkChangeReceiver.register(app); // as the sync service does
        nas.terminal.setSyncWifiOnly(true);
        try {
            NasCfgFolderDvo folder = saveFolder("wifi", 1, 4);
            write(new File(phone, "big-photo.jpg"), bytes(1000, 5));
            task = NasWatcher.addWatcher(folder);
            tick();
            assertFalse(onNas("/Public/wifi/big-photo.jpg").exists());
            assertEquals(1, new NasFileRepository().queryPendingLogFiles(1, folder.getId()).size());

            network(cm, NetworkCapabilities.TRANSPORT_WIFI);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            tick();
            assertTrue(onNas("/Public/wifi/big-photo.jpg").isFile());
        } finally {
            nas.terminal.setSyncWifiOnly(false);
            NetworkChangeReceiver.unregister(app);
        }
    }

    @Test
    public void syncPausedWhileTheNasWasUnreachableResumesOnceItAnswersAgain() throws Exception {
        startNas();
        int port = Integer.parseInt(nas.terminal.getHost().split(":")[1]);
        NasCfgFolderDao dao = NasCfgFolderDvo.cloneToDao(saveFolder("back", 3, 4));
        dao.prepareCreate();
        new NasFileRepository().addDao(dao);
        NasWatcher watcher = NasWatcher.getInstance();
        watcher.init();
        watcher.resume();
        task = NasWatcher.getWatcherList().get(0);
        // One tick of the watcher's timer, run here instead of on its 1 s thread.
        Method elapse = NasWatcher.class.getDeclaredMethod("Timer_Elapsed");
        elapse.setAccessible(true);

        nas.server.stop();
        tick(); // the scan finds the NAS silent
        NetworkGate.setSystemConnected(false);
        assertFalse(task.isRunning());
        NetworkGate.setSystemConnected(true);
        assertFalse("the probe on restore reached the NAS", NetworkGate.probeServer());
        nas.server.start("127.0.0.1", port);
        elapse.invoke(watcher);
        assertTrue("the gate stayed closed", NetworkGate.isOpen());
        assertTrue(task.isRunning());

        byte[] content = "after the outage".getBytes("UTF-8");
        write(new File(phone, "after.txt"), content);
        File landed = onNas("/Public/back/after.txt");
        assertTrue("the new file was not uploaded", NasStandIn.await(() -> {
            tick();
            return landed.isFile();
        }));
    }

    private static void network(ConnectivityManager cm, int transport) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
