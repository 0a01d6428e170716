package com.zalsafen.nas;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dto.app.NasAppPhotoDetailDto;
import com.zalsafen.nas.views.app.photo.AppPhotoPickerActivity;
import com.zalsafen.nas.views.app.NasStandIn;
import com.zalsafen.nas.views.res.remote.RemoteStand;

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

import java.awt.image.BufferedImage;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import unnamed.NavTypeRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer (the images of a synced folder on the phone, a NAS folder's images by id). */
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

    /**
     * A synced folder of the phone with its records (the folder, then its files in order), and the viewer opened on
     * one of them as the local resources open it: "dir id;file id;the folder's local path".
     */
    private static ImageViewerActivity openLocal(File local, String chosen, String... names) {
        NasStandIn.openDatabase();
        NasCfgFolderDao folder = new NasCfgFolderDao();
        folder.setName(local.getName());
        folder.setLocalPath(local.getAbsolutePath());
        folder.setRemotePath("/" + local.getName());
        SQLiteHelper.getInstance().insert(folder);
        NasResFileDao dir = file(folder.getId(), 1L, "/", 10);
        long chosenId = 0;
        for (String n : names) {
            NasResFileDao f = file(folder.getId(), dir.getId(), "/" + n, 20);
            if (n.equals(chosen)) chosenId = f.getId();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("scm_key_text", dir.getId() + ";" + chosenId + ";" + local.getAbsolutePath());
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    private final Map<Object, Object> extensions = new HashMap<>(NavTypeRegistry.extensionsByType);

    @Before
    @SuppressWarnings("unchecked")
    public void extensionTable() {
        // the extension table as MainActivity fills it at the app's start (the records take their kind from it)
        NavTypeRegistry.extensionsByType.put(41, Arrays.asList("png", "jpg"));
        NavTypeRegistry.extensionsByType.put(30, Arrays.asList("txt"));
    }

    @After
    public void restore() {
        NavTypeRegistry.extensionsByType.clear();
        NavTypeRegistry.extensionsByType.putAll(extensions);
        NasStandIn.closeDatabase();
    }

    @Test
    public void pagesThroughTheImagesOfALocalFolder() throws Exception {
        File local = new File(Environment.getExternalStorageDirectory(), "Sync");
        local.mkdirs();
        for (String n : new String[]{"a.jpg", "b.png", "notes.txt"}) Files.write(new File(local, n).toPath(), new byte[]{1});
        ImageViewerActivity viewer = openLocal(local, "b.png", "a.jpg", "notes.txt", "b.png");
        RemoteStand.waitFor(() -> viewer.images.size() == 2);
        assertEquals("a.jpg", viewer.images.get(0).getName());
        assertEquals(new File(local, "b.png").getAbsolutePath(), viewer.images.get(1).getPath());
        assertEquals(View.GONE, ((View) viewer.views.btnFavorite).getVisibility());
        // it opens on the chosen image
        RemoteStand.waitFor(() -> "b.png".equals(name(viewer)));
        assertEquals(1, viewer.currentPosition);
        assertEquals(1, ((ViewPager2) viewer.views.viewPager).getCurrentItem());

        ((View) viewer.views.btnPrev).performClick();
        RemoteStand.waitFor(() -> "a.jpg".equals(name(viewer)));
        assertEquals(0, viewer.currentPosition);
        ((View) viewer.views.btnNext).performClick();
        RemoteStand.waitFor(() -> "b.png".equals(name(viewer)) && viewer.currentPosition == 1);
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

    @Test
    public void addsTheImageToAnAlbumChosenInThePickerAndRemovesItAgain() throws Exception {
        try (RemoteStand stand = new RemoteStand(tmp.newFolder("nas"))) {
            stand.put("Public/Photos/x.jpg", "x");
            long dirId = stand.entry("/Public/Photos").getId();
            long x = stand.entry("/Public/Photos/x.jpg").getId();
            JsonObject album = new JsonObject();
            album.addProperty("namec", "Holidays");
            stand.terminal.PostJsonObject("/NasAppPhotoHeader", album.toString(), JsonObject.class);

            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, ImageViewerActivity.class).putExtra("scm_key_text", dirId + ";" + x);
            ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
            RemoteStand.waitFor(() -> viewer.currentId == x);
            RemoteStand.settle();
            assertTrue(viewer.extraImages.isEmpty());

            ((View) viewer.views.btnFavorite).performClick();
            Intent pick = RemoteStand.nextStarted();
            assertEquals(AppPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
            AppPhotoPickerActivity picker = Robolectric.buildActivity(AppPhotoPickerActivity.class, pick).setup().get();
            RecyclerView albums = picker.findViewById(R.id.rv_photo_list);
            RemoteStand.waitFor(() -> RemoteStand.names(albums).contains("Holidays"));
            RemoteStand.row(albums, "Holidays").findViewById(R.id.ll_item).performClick();
            picker.findViewById(R.id.btn_select).performClick();
            shadowOf(viewer).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            RemoteStand.waitFor(() -> viewer.extraImages.size() == 1);
            assertEquals(x, ((NasAppPhotoDetailDto) viewer.extraImages.get(0)).getResId());
            assertTrue(((View) viewer.views.btnFavorite).isEnabled());

            ((View) viewer.views.btnFavorite).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            RemoteStand.waitFor(() -> viewer.extraImages.isEmpty());
            assertEquals(0, stand.terminal.GetString("/NasAppPhotoDetail/Favorite", Collections.singletonMap("id", String.valueOf(x)))
                    .split("res_id").length - 1);
        }
    }

    @Test
    public void sharingSavesTheImageOnThePhoneAndOffersIt() throws Exception {
        File local = new File(Environment.getExternalStorageDirectory(), "Pictures");
        local.mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(local, "c.png"));
        ImageViewerActivity viewer = openLocal(local, "c.png", "c.png");
        RemoteStand.waitFor(() -> viewer.images.size() == 1);
        ((View) viewer.views.btnShare).performClick();
        Intent[] chooser = new Intent[1];
        RemoteStand.waitFor(() -> (chooser[0] = RemoteStand.nextStarted()) != null);

        File saved = new File(viewer.getExternalFilesDir(null), "shared_images/c.png");
        assertTrue(saved.length() > 0);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zalsafen.nas.fileprovider", uri.getAuthority());
    }
}
