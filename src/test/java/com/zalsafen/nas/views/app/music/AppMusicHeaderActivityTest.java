package com.zalsafen.nas.views.app.music;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalsafen.nas.views.res.remote.RemoteStand.names;
import static com.zalsafen.nas.views.res.remote.RemoteStand.row;
import static org.robolectric.Shadows.shadowOf;

/** Music playlists against the NAS stand-in: pages, create, rename, delete, tracks, picker. */
@RunWith(RobolectricTestRunner.class)
public class AppMusicHeaderActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private NasStandIn nas;

    @Before
    public void start() throws Exception {
        NasStandIn.openDatabase();
        File data = tmp.newFolder("nas");
        new File(data, "files/Public").mkdirs();
        Files.write(new File(data, "files/Public/song.mp3").toPath(), new byte[]{1, 2, 3});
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

    private long playlistWithSong(String name) {
        JsonObject h = new JsonObject();
        h.addProperty("namec", name);
        long headerId = post("/NasAppMusicHeader", h);
        long songId = serverItems("/NasResFile/Pages", "key", "song").get(0).getAsJsonObject().get("id").getAsLong();
        JsonObject d = new JsonObject();
        d.addProperty("header_id", headerId);
        d.addProperty("res_id", songId);
        post("/NasAppMusicDetail", d);
        return headerId;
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
    public void playlistsAreListedCreatedRenamedAndDeleted() throws Exception {
        playlistWithSong("Morning");
        AppMusicHeaderActivity a = Robolectric.buildActivity(AppMusicHeaderActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_music_list);
        assertTrue(NasStandIn.await(() -> names(rv).contains("Morning")));

        shadowOf(a).clickMenuItem(R.id.action_add);
        confirmInput("Road trip");
        assertTrue(NasStandIn.await(() -> names(rv).contains("Road trip")));
        assertEquals(2, serverItems("/NasAppMusicHeader/Pages", null, null).size());

        row(rv, "Road trip").findViewById(R.id.bt_edit).performClick();
        confirmInput("Night drive");
        assertTrue(NasStandIn.await(() -> names(rv).contains("Night drive")));
        assertTrue(serverItems("/NasAppMusicHeader/Pages", null, null).toString().contains("Night drive"));

        row(rv, "Morning").findViewById(R.id.bt_delete).performClick();
        confirm();
        assertTrue(NasStandIn.await(() -> !names(rv).contains("Morning")));
        JsonArray left = serverItems("/NasAppMusicHeader/Pages", null, null);
        assertEquals(1, left.size());
        assertEquals("Night drive", left.get(0).getAsJsonObject().get("namec").getAsString());
    }

    @Test
    public void aPlaylistOpensItsTracksAndATrackIsRemoved() throws Exception {
        long id = playlistWithSong("Morning");
        AppMusicHeaderActivity a = Robolectric.buildActivity(AppMusicHeaderActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_music_list);
        assertTrue(NasStandIn.await(() -> names(rv).contains("Morning")));
        row(rv, "Morning").findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppMusicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("scm_key_long", 0));

        AppMusicDetailActivity detail = Robolectric.buildActivity(AppMusicDetailActivity.class, next).setup().get();
        RecyclerView tracks = detail.findViewById(R.id.rv_music_list);
        assertTrue(NasStandIn.await(() -> names(tracks).contains("song.mp3")));
        row(tracks, "song.mp3").findViewById(R.id.bt_delete).performClick();
        confirm();
        assertTrue(NasStandIn.await(() -> !names(tracks).contains("song.mp3")));
        assertEquals(0, serverItems("/NasAppMusicDetail/Pages", "header_id", String.valueOf(id)).size());
    }

    @Test
    public void pickerReturnsTheChosenPlaylist() throws Exception {
        long id = playlistWithSong("Morning");
        AppMusicPickerActivity p = Robolectric.buildActivity(AppMusicPickerActivity.class).setup().get();
        RecyclerView rv = p.findViewById(R.id.rv_music_list);
        assertTrue(NasStandIn.await(() -> names(rv).contains("Morning")));
        p.findViewById(R.id.btn_select).performClick();
        assertTrue(!p.isFinishing());
        row(rv, "Morning").findViewById(R.id.ll_item).performClick();
        p.findViewById(R.id.btn_select).performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        Intent result = shadowOf(p).getResultIntent();
        assertEquals(id, result.getLongExtra("scm_key_long", 0));
        assertEquals("Morning", result.getStringExtra("scm_key_text"));
    }
}
