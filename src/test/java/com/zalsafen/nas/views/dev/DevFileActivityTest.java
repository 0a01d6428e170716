package com.zalsafen.nas.views.dev;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.zalsafen.dba.SQLiteHelper;

import unnamed.NavTypeRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file test screen. Its buttons change files in the folder the code names
 * (/storage/emulated/0/Temp, made on this host) and the watching ScmFileObserver's events are logged (tag
 * "FileActivity"). Robolectric's FileObserver reports through the JVM's WatchService, so a rename shows as a
 * delete and a create rather than a move-from/move-to pair.
 */
@RunWith(RobolectricTestRunner.class)
public class DevFileActivityTest {
    private static final File STORAGE = new File("/storage");
    private static final File BASE = new File("/storage/emulated/0/Temp");
    private boolean madeStorage;
    private ActivityController<DevFileActivity> controller;

    @Before
    public void start() throws IOException {
        madeStorage = !STORAGE.exists();
        delete(BASE);
        ShadowLog.clear();
    }

    @After
    public void stop() throws IOException {
        NavTypeRegistry.initialized = false;
        if (SQLiteHelper.getInstance() != null) SQLiteHelper.getInstance().close();
        if (controller != null) {
            DevFileActivity activity = controller.get();
            if (activity.observing) activity.fileObserver.stopWatching();
            controller.pause().stop().destroy();
        }
        delete(madeStorage ? STORAGE : BASE);
    }

    private static void delete(File root) throws IOException {
        if (!root.exists()) return;
        try (Stream<Path> walk = Files.walk(root.toPath())) {
            walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("FileActivity").stream().anyMatch(l -> l.msg.equals(message));
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    private DevFileActivity open(Intent intent) {
        controller = Robolectric.buildActivity(DevFileActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void buttonsChangeTheWatchedFolderAndItsEventsAreLogged() throws Exception {
        Intent next = DevEntries.open(p -> p.binding.llFile);
        assertEquals(DevFileActivity.class.getName(), next.getComponent().getClassName());
        DevFileActivity activity = open(next);
        File dst = new File(BASE, "dst");
        assertEquals(dst.getPath(), activity.destDir);
        assertTrue(dst.isDirectory());
        assertTrue(new File(BASE, ".tmp").isDirectory());

        activity.binding.opt.performClick();
        assertTrue(activity.observing);
        assertTrue(logged("开始侦听：" + BASE.getPath()));

        activity.binding.createDir.performClick();
        String dir1 = activity.lastName;
        assertTrue(new File(BASE, dir1).isDirectory());
        assertTrue("no create event", waitFor(() -> logged("创建：" + BASE + "/" + dir1)));

        activity.binding.renameDir.performClick();
        String dir2 = activity.lastName;
        assertFalse(new File(BASE, dir1).exists());
        assertTrue(new File(BASE, dir2).isDirectory());
        assertTrue("no rename events", waitFor(() -> logged("删除：" + BASE + "/" + dir1) && logged("创建：" + BASE + "/" + dir2)));

        activity.binding.moveDir.performClick();
        assertTrue(new File(dst, dir2).isDirectory());
        assertTrue("no move event", waitFor(() -> logged("创建：" + dst + "/" + dir2)));

        activity.binding.createDoc.performClick();
        String doc = activity.lastName;
        assertTrue(new File(BASE, doc).isFile());
        assertTrue(waitFor(() -> logged("创建：" + BASE + "/" + doc)));

        activity.binding.deleteDoc.performClick();
        assertFalse(new File(BASE, doc).exists());
        assertTrue("no delete event", waitFor(() -> logged("删除：" + BASE + "/" + doc)));

        activity.binding.opt.performClick();
        assertFalse(activity.observing);
        assertTrue(logged("停止侦听：" + BASE.getPath()));
    }

    @Test
    public void renamingOrDeletingBeforeCreatingAsksForAnItemFirst() {
        DevFileActivity activity = open(new Intent());
        activity.binding.renameDoc.performClick();
        activity.binding.deleteDir.performClick();
        assertEquals(2, ShadowLog.getLogsForTag("FileActivity").stream().filter(l -> l.msg.equals("请先创建目录或文件！")).count());
        String[] left = BASE.list();
        assertEquals(2, left.length);
    }
}
