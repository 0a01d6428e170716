package com.zalsafen.nas;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.views.app.NasStandIn;
import com.zalsafen.nas.views.res.remote.RemoteStand;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.NavTypeRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 7: the image viewer (the images of a synced folder on the phone, a NAS folder's images by id). */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static NasResFileDao file(long folderId, long dirId, String path, int type) {
        NasResFileDao dao = new NasResFileDao();
        dao.setFolderId(folderId);
        dao.setDirId(dirId);
        dao.setName(path.substring(path.lastIndexOf('/') + 1));
        dao.setPath(path);
        dao.setType(type);
        SQLiteHelper.getInstance().insert(dao);
        return dao;
    }

    private static String name(ImageViewerActivity viewer) {
        return ((TextView) viewer.views.tvFileName).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pagesThroughTheImagesOfALocalFolder() throws Exception {
        NasStandIn.openDatabase();
        Map<Object, Object> extensions = new HashMap<>(NavTypeRegistry.extensionsByType);
        // the extension table as MainActivity fills it at the app's start (the records take their kind from it)
        NavTypeRegistry.extensionsByType.put(41, Arrays.asList("png", "jpg"));
        NavTypeRegistry.extensionsByType.put(30, Arrays.asList("txt"));
        try {
            File local = new File(Environment.getExternalStorageDirectory(), "Sync");
            local.mkdirs();
            for (String n : new String[]{"a.jpg", "b.png", "notes.txt"}) Files.write(new File(local, n).toPath(), new byte[]{1});
            NasCfgFolderDao folder = new NasCfgFolderDao();
            folder.setName("Sync");
            folder.setLocalPath(local.getAbsolutePath());
            folder.setRemotePath("/Sync");
            SQLiteHelper.getInstance().insert(folder);
            NasResFileDao dir = file(folder.getId(), 1L, "/", 10);
            file(folder.getId(), dir.getId(), "/a.jpg", 20);
            file(folder.getId(), dir.getId(), "/notes.txt", 20);
            NasResFileDao b = file(folder.getId(), dir.getId(), "/b.png", 20);

            // as the local resources open it: "dir id;file id;the folder's local path"
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, ImageViewerActivity.class)
                    .putExtra("scm_key_text", dir.getId() + ";" + b.getId() + ";" + local.getAbsolutePath());
            ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
            RemoteStand.waitFor(() -> viewer.images.size() == 2);
            assertEquals("a.jpg", viewer.images.get(0).getName());
            assertEquals(new File(local, "b.png").getAbsolutePath(), viewer.images.get(1).getPath());
            assertEquals(View.GONE, ((View) viewer.views.btnFavorite).getVisibility());

            ((View) viewer.views.btnNext).performClick();
            RemoteStand.waitFor(() -> "b.png".equals(name(viewer)) && viewer.currentPosition == 1);
            ((View) viewer.views.btnPrev).performClick();
            RemoteStand.waitFor(() -> "a.jpg".equals(name(viewer)));
            assertEquals(0, viewer.currentPosition);
        } finally {
            NavTypeRegistry.extensionsByType.clear();
            NavTypeRegistry.extensionsByType.putAll(extensions);
            NasStandIn.closeDatabase();
        }
    }

    @Test
    public void showsTheImagesOfANasFolderFromTheChosenOne() throws Exception {
        try (RemoteStand stand = new RemoteStand(tmp.newFolder("nas"))) {
            stand.put("Public/Photos/x.jpg", "x");
            stand.put("Public/Photos/y.jpg", "y");
            stand.put("Public/Photos/z.txt", "z");
            long dirId = stand.entry("/Public/Photos").getId();
            long y = stand.entry("/Public/Photos/y.jpg").getId();

            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, ImageViewerActivity.class).putExtra("scm_key_text", dirId + ";" + y);
            ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
            RemoteStand.waitFor(() -> viewer.images.size() == 2 && "y.jpg".equals(name(viewer)));
            assertTrue(viewer.fromDirectory);
            assertEquals(y, viewer.images.get(viewer.currentPosition).getId());
            assertEquals(View.VISIBLE, ((View) viewer.views.btnFavorite).getVisibility());
        }
    }
}
