package com.zalsafen.nas;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalsafen.adapter.AudioInfo;
import com.zalsafen.nas.views.app.music.AppMusicPickerActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio player and its playback service (a local file with its folder as the list, the buttons, the
 * service's notification actions, the sleep timer, a remote file with /NasResFile/ListByFile) and the queue's rules.
 * Robolectric's MediaPlayer shadow plays the files as the app's MediaPlayer would (one hour each).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {
    private static final int HOUR = 3_600_000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File music;
    private ServiceController<AudioPlaybackService> serviceController;
    private AudioPlaybackService service;

    @Before
    public void setUp() throws Exception {
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        for (String name : new String[]{"b.mp3", "A.mp3", "c.flac", "cover.jpg"}) {
            File f = new File(music, name);
            Files.write(f.toPath(), new byte[]{1});
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(HOUR, 0));
        }
        // Android creates the service the player starts and binds; here the test does.
        Application app = RuntimeEnvironment.getApplication();
        serviceController = Robolectric.buildService(AudioPlaybackService.class).create();
        service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlaybackService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AudioPlayerActivity openLocal(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AudioPlayerActivity.class).putExtra("scm_key_text", new File(music, name).getAbsolutePath());
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
        RemoteStand.waitFor(() -> player.playbackService != null && service.isPlaying2());
        return player;
    }

    private static String titles(AudioPlayerActivity player) {
        StringBuilder sb = new StringBuilder();
        for (AudioInfo a : player.playlist) sb.append(a.getTitle()).append(',');
        return sb.toString();
    }

    private void command(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlaybackService.class).setAction(action);
        serviceController.withIntent(intent).startCommand(0, 1);
        idle();
    }

    @Test
    public void playsALocalFileWithItsFolderAsTheListAndTheButtonsMoveThroughIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioPlayerActivity player = openLocal("b.mp3");
        assertEquals("A,b,c,", titles(player));
        assertEquals(1, service.currentIndex);
        assertEquals("b", player.binding.songTitle.getText().toString());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.zalsafen.nas.audio.START", started.getAction());

        player.binding.btnNext.performClick();
        idle();
        assertEquals(2, service.currentIndex);
        assertEquals("c", player.binding.songTitle.getText().toString());
        player.binding.btnPrev.performClick();
        idle();
        assertEquals(1, service.currentIndex);
        assertTrue(service.isPlaying2());

        player.binding.btnPlayPause.performClick();
        assertFalse(service.isPlaying2());
        player.binding.btnPlayPause.performClick();
        assertTrue(service.isPlaying2());
    }

    @Test
    public void theServiceShowsANotificationWhoseActionsDriveThePlayback() throws Exception {
        AudioPlayerActivity player = openLocal("A.mp3");
        command("com.zalsafen.nas.audio.START");
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        assertEquals(4, n.actions.length);
        assertEquals("com.zalsafen.nas.audio.NEXT", shadowOf(n.actions[2].actionIntent).getSavedIntent().getAction());

        command("com.zalsafen.nas.audio.NEXT");
        assertEquals(1, service.currentIndex);
        assertEquals("b", player.binding.songTitle.getText().toString());
        command("com.zalsafen.nas.audio.PREV");
        assertEquals(0, service.currentIndex);
        command("com.zalsafen.nas.audio.PLAY_PAUSE");
        assertFalse(service.isPlaying2());
        command("com.zalsafen.nas.audio.PLAY_PAUSE");
        assertTrue(service.isPlaying2());

        command("com.zalsafen.nas.audio.STOP");
        assertTrue(service.playlist.isEmpty());
        assertFalse(service.isPlaying2());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theScreenClosingLeavesAPlayingServiceRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AudioPlayerActivity.class).putExtra("scm_key_text", new File(music, "c.flac").getAbsolutePath());
        ActivityController<AudioPlayerActivity> c = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        RemoteStand.waitFor(() -> service.isPlaying2());
        c.pause().stop().destroy();
        assertTrue(service.isPlaying2());
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertNull(service.activity);
    }

    @Test
    public void theSleepTimerPausesWhenItRunsOut() throws Exception {
        AudioPlayerActivity player = openLocal("A.mp3");
        idle();
        assertNotNull(player.timerText);
        View timer = player.timerText;
        while (!timer.hasOnClickListeners()) timer = (View) timer.getParent();
        timer.performClick();
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 1, 1); // 15 minutes
        idle();
        assertEquals(15 * 60_000L, service.sleepTimerMillis);
        assertEquals("15:00", player.timerText.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(service.isPlaying2());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertFalse(service.isPlaying2());
        assertEquals(0, service.sleepTimerMillis);
    }

    /** The queue's rules at its ends: manual next wraps, the end of the list stops unless it repeats, previous wraps. */
    @Test
    public void theQueueWrapsOnlyWhereItsRulesSay() throws Exception {
        for (String name : new String[]{"A.mp3", "b.mp3", "c.flac"}) {
            service.playlist.add(new AudioInfo(0L, name, "", new File(music, name).getAbsolutePath(), false));
        }
        service.playAt(2, 0, true);
        idle();
        assertTrue(service.isPlaying2());

        service.playNext(true); // the last track ended, sequential: stop there
        assertEquals(2, service.currentIndex);
        service.playNext(false); // the user's next wraps
        idle();
        assertEquals(0, service.currentIndex);
        service.playPrevious(); // at the start, previous wraps to the end
        idle();
        assertEquals(2, service.currentIndex);

        service.playMode = AudioPlaybackService.PlayMode.REPEAT_ALL;
        service.playNext(true);
        idle();
        assertEquals(0, service.currentIndex);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        service.playPrevious(); // past 5 s it restarts the track
        idle();
        assertEquals(0, service.currentIndex);
        assertTrue(service.getCurrentPosition() < 1000);
    }

    @Test
    public void aRemoteFilePlaysWithTheRestOfItsFolderFromTheNas() throws Exception {
        try (RemoteStand stand = new RemoteStand(tmp.newFolder("nas"))) {
            // the stand-in's ListByFile answers with the files of the same kind in the same folder
            stand.put("Public/Music/one.mp3", "song");
            stand.put("Public/Music/two.mp3", "song");
            stand.put("Public/Music/cover.jpg", "image");
            stand.put("Public/Music/notes.txt", "text");
            long id = stand.entry("/Public/Music/two.mp3").getId();
            String url = stand.terminal.getApiUrl("/NasFile/df/" + id);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(HOUR, 0));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stand.terminal.getApiUrl("/NasFile/df/" + stand.entry("/Public/Music/one.mp3").getId())),
                    new ShadowMediaPlayer.MediaInfo(HOUR, 0));

            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, AudioPlayerActivity.class).putExtra("scm_key_long", id);
            AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
            RemoteStand.waitFor(() -> service.isPlaying2());
            assertEquals(2, player.playlist.size());
            AudioInfo current = service.getCurrentAudio();
            assertEquals(id, current.getId());
            assertTrue(current.isRemote());
            assertEquals(url, current.getDataSource());
        }
    }

    @Test
    public void aRemoteSongWhoseFolderTheNasCannotListStillPlaysAlone() throws Exception {
        try (RemoteStand stand = new RemoteStand(tmp.newFolder("nas"))) {
            File song = stand.put("Public/Music/gone.mp3", "song");
            long id = stand.entry("/Public/Music/gone.mp3").getId();
            String url = stand.terminal.getApiUrl("/NasFile/df/" + id);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(HOUR, 0));
            // removed on the NAS after it was listed: ListByFile now refuses the id
            assertTrue(song.delete());

            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, AudioPlayerActivity.class).putExtra("scm_key_long", id);
            AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
            RemoteStand.waitFor(() -> player.playbackService != null && service.isPlaying2());
            assertEquals(1, service.playlist.size());
            assertEquals(id, service.getCurrentAudio().getId());
            assertEquals(url, service.getCurrentAudio().getDataSource());
        }
    }

    @Test
    public void aRemoteSongIsAddedToAPlaylistChosenInThePickerAndRemovedAgain() throws Exception {
        try (RemoteStand stand = new RemoteStand(tmp.newFolder("nas"))) {
            stand.put("Public/Music/one.mp3", "song");
            long id = stand.entry("/Public/Music/one.mp3").getId();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stand.terminal.getApiUrl("/NasFile/df/" + id)), new ShadowMediaPlayer.MediaInfo(HOUR, 0));
            JsonObject playlist = new JsonObject();
            playlist.addProperty("namec", "Morning");
            stand.terminal.PostJsonObject("/NasAppMusicHeader", playlist.toString(), JsonObject.class);

            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, AudioPlayerActivity.class).putExtra("scm_key_long", id);
            AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
            RemoteStand.waitFor(() -> service.isPlaying2() && player.currentAudio != null);
            RemoteStand.settle();
            assertFalse(player.currentAudio.hasFavorites());

            player.binding.btnFavorite.performClick();
            Intent pick = RemoteStand.nextStarted();
            assertEquals(AppMusicPickerActivity.class.getName(), pick.getComponent().getClassName());
            AppMusicPickerActivity picker = Robolectric.buildActivity(AppMusicPickerActivity.class, pick).setup().get();
            RecyclerView playlists = picker.findViewById(R.id.rv_music_list);
            RemoteStand.waitFor(() -> RemoteStand.names(playlists).contains("Morning"));
            RemoteStand.row(playlists, "Morning").findViewById(R.id.ll_item).performClick();
            picker.findViewById(R.id.btn_select).performClick();
            shadowOf(player).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            RemoteStand.waitFor(() -> player.currentAudio.hasFavorites());
            assertEquals(id, player.currentAudio.getFavorites().get(0).getResId());
            assertEquals("one.mp3", player.currentAudio.getFavorites().get(0).getNamec());

            player.binding.btnFavorite.performClick();
            RemoteStand.waitFor(() -> !player.currentAudio.hasFavorites());
            assertTrue(player.binding.btnFavorite.isEnabled());
        }
    }
}
