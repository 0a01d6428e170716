package com.zalsafen.nas.views.app.photo;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.NasStandIn;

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

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalsafen.nas.views.res.remote.RemoteStand.names;
import static com.zalsafen.nas.views.res.remote.RemoteStand.row;
import static org.robolectric.Shadows.shadowOf;

/** Photo albums against the NAS stand-in: the four tabs, an album's images, album edit and details, picker. */
@RunWith(RobolectricTestRunner.class)
public class AppPhotoAlbumsActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private NasStandIn nas;
    private File photo;

    @Before
    public void start() throws Exception {
        NasStandIn.openDatabase();
        File data = tmp.newFolder("nas");
        new File(data, "files/Public/trip").mkdirs();
        photo = new File(data, "files/Public/trip/beach.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff});
        Files.write(new File(data, "files/Public/trip/hill.jpg").toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff});
        nas = new NasStandIn(data);
    }

    @After
    public void stop() {
        nas.close();
        NasStandIn.closeDatabase();
    }

    private JsonArray serverItems(String path, String key, String value) {
        HashMap<String, String> q = new HashMap<>();
        if (key != null) q.put(key, value);
        JsonObject o = JsonParser.parseString(nas.terminal.GetString(path, q)).getAsJsonObject();
        return o.getAsJsonObject("data").getAsJsonArray("items");
    }

    private long post(String path, JsonObject body) {
        return nas.terminal.PostJsonObject(path, body.toString(), JsonObject.class).getData().get("id").getAsLong();
    }

    private long albumWithPhoto(String name) {
        JsonObject h = new JsonObject();
        h.addProperty("namec", name);
        long headerId = post("/NasAppPhotoHeader", h);
        long resId = serverItems("/NasResFile/Pages", "key", "beach").get(0).getAsJsonObject().get("id").getAsLong();
        JsonObject d = new JsonObject();
        d.addProperty("header_id", headerId);
        d.addProperty("res_id", resId);
        post("/NasAppPhotoDetail", d);
        return headerId;
    }

    private static void selectTab(Activity a, int index) {
        TabLayout tabs = a.findViewById(R.id.tab_dimension);
        tabs.getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsListAlbumsByDateTagAlbumAndFace() throws Exception {
        albumWithPhoto("Holidays");
        AppPhotoAlbumsActivity a = Robolectric.buildActivity(AppPhotoAlbumsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_album_list);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(photo.lastModified()));
        assertTrue(NasStandIn.await(() -> names(rv).contains(day)));
        selectTab(a, 1);
        assertTrue(NasStandIn.await(() -> names(rv).contains("trip")));
        assertFalse(names(rv).contains(day));
        selectTab(a, 2);
        assertTrue(NasStandIn.await(() -> names(rv).contains("Holidays")));
        // The stand-in knows no faces: the face tab ends empty.
        selectTab(a, 3);
        assertTrue(NasStandIn.await(() -> names(rv).isEmpty()
                && a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.pb_loading).getVisibility() == View.GONE));
    }

    @Test
    public void anAlbumOpensItsImagesAndAnImageOpensTheViewer() throws Exception {
        AppPhotoAlbumsActivity a = Robolectric.buildActivity(AppPhotoAlbumsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_album_list);
        selectTab(a, 1);
        assertTrue(NasStandIn.await(() -> names(rv).contains("trip")));
        row(rv, "trip").findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppPhotoAlbumImagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/NasDocImageTag/Images", next.getStringExtra("extra_url"));

        AppPhotoAlbumImagesActivity images = Robolectric.buildActivity(AppPhotoAlbumImagesActivity.class, next).setup().get();
        RecyclerView grid = images.findViewById(R.id.rv_image_grid);
        assertTrue(NasStandIn.await(() -> {
            names(grid);
            return grid.getChildCount() >= 2 && grid.getChildAt(0).findViewById(R.id.iv_thumb) != null;
        }));
        grid.getChildAt(0).findViewById(R.id.iv_thumb).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(com.zalsafen.nas.ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("scm_key_text").matches("\\d+;\\d+"));
    }

    private static void confirmInput(String text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void albumHeadersAreCreatedRenamedDeletedAndTheirPhotosRemoved() throws Exception {
        long id = albumWithPhoto("Holidays");
        AppPhotoHeaderActivity h = Robolectric.buildActivity(AppPhotoHeaderActivity.class).setup().get();
        RecyclerView rv = h.findViewById(R.id.rv_photo_list);
        assertTrue(NasStandIn.await(() -> names(rv).contains("Holidays")));

        shadowOf(h).clickMenuItem(R.id.action_add);
        confirmInput("Family");
        assertTrue(NasStandIn.await(() -> names(rv).contains("Family")));
        row(rv, "Family").findViewById(R.id.bt_edit).performClick();
        confirmInput("Friends");
        assertTrue(NasStandIn.await(() -> names(rv).contains("Friends")));
        row(rv, "Friends").findViewById(R.id.bt_delete).performClick();
        confirm();
        assertTrue(NasStandIn.await(() -> !names(rv).contains("Friends")));
        assertEquals(1, serverItems("/NasAppPhotoHeader/Pages", null, null).size());

        row(rv, "Holidays").findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppPhotoDetailActivity.class.getName(), next.getComponent().getClassName());
        AppPhotoDetailActivity detail = Robolectric.buildActivity(AppPhotoDetailActivity.class, next).setup().get();
        RecyclerView photos = detail.findViewById(R.id.rv_photo_list);
        assertTrue(NasStandIn.await(() -> names(photos).contains("beach.jpg")));
        row(photos, "beach.jpg").findViewById(R.id.bt_delete).performClick();
        confirm();
        assertTrue(NasStandIn.await(() -> !names(photos).contains("beach.jpg")));
        assertEquals(0, serverItems("/NasAppPhotoDetail/Pages", "header_id", String.valueOf(id)).size());
    }

    @Test
    public void pickerReturnsTheChosenAlbum() throws Exception {
        long id = albumWithPhoto("Holidays");
        AppPhotoPickerActivity p = Robolectric.buildActivity(AppPhotoPickerActivity.class).setup().get();
        RecyclerView rv = p.findViewById(R.id.rv_photo_list);
        assertTrue(NasStandIn.await(() -> names(rv).contains("Holidays")));
        row(rv, "Holidays").findViewById(R.id.ll_item).performClick();
        p.findViewById(R.id.btn_select).performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(id, shadowOf(p).getResultIntent().getLongExtra("scm_key_long", 0));
        assertEquals("Holidays", shadowOf(p).getResultIntent().getStringExtra("scm_key_text"));
    }
}
