package com.zalsafen.nas;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.Player;

import com.zalsafen.nas.views.res.remote.RemoteStand;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player (media3 ExoPlayer on a local file or the NAS's /NasFile/df stream, its controls). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /** A real video: a one-second 16x16 H.264 mp4 of one black frame (made with ffmpeg). */
    private static final String CLIP = "AAAAIGZ0eXBpc29tAAACAGlzb21pc28yYXZjMW1wNDEAAALwbW9vdgAAAGxtdmhkAAAAAAAAAAAAAAAAAAAD6AAAA+gAAQAAAQAAAAAAAAAA"
            + "AAAAAAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAgAAAj90cmFrAAAAXHRr"
            + "aGQAAAADAAAAAAAAAAAAAAABAAAAAAAAA+gAAAAAAAAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAABAA"
            + "AAAQAAAAAAAkZWR0cwAAABxlbHN0AAAAAAAAAAEAAAPoAAAAAAABAAAAAAG3bWRpYQAAACBtZGhkAAAAAAAAAAAAAAAAAABAAAAAQABVxAAA"
            + "AAAALWhkbHIAAAAAAAAAAHZpZGUAAAAAAAAAAAAAAABWaWRlb0hhbmRsZXIAAAABYm1pbmYAAAAUdm1oZAAAAAEAAAAAAAAAAAAAACRkaW5m"
            + "AAAAHGRyZWYAAAAAAAAAAQAAAAx1cmwgAAAAAQAAASJzdGJsAAAAvnN0c2QAAAAAAAAAAQAAAK5hdmMxAAAAAAAAAAEAAAAAAAAAAAAAAAAA"
            + "AAAAABAAEABIAAAASAAAAAAAAAABDExhdmMgbGlieDI2NAAAAAAAAAAAAAAAAAAAAAAAAAAAGP//AAAANGF2Y0MBZAAK/+EAF2dkAAqs2V7A"
            + "RAAAAwAEAAADAAg8SJZYAQAGaOvjyyLA/fj4AAAAABBwYXNwAAAAAQAAAAEAAAAUYnRydAAAAAAAAACgAAAAoAAAABhzdHRzAAAAAAAAAAEA"
            + "AAABAABAAAAAABxzdHNjAAAAAAAAAAEAAAABAAAAAQAAAAEAAAAUc3RzegAAAAAAAAAUAAAAAQAAABRzdGNvAAAAAAAAAAEAAAMgAAAAPXVk"
            + "dGEAAAA1bWV0YQAAAAAAAAAhaGRscgAAAAAAAAAAbWRpcmFwcGwAAAAAAAAAAAAAAAAIaWxzdAAAAAhmcmVlAAAAHG1kYXQAAAAQZYiEABX/"
            + "/vfJ78Cm69vfgQ==";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ActivityController<VideoPlayerActivity> open(Intent intent) {
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void playsALocalFileAndItsControlsWork() throws Exception {
        File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 0});
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<VideoPlayerActivity> c = open(new Intent(app, VideoPlayerActivity.class).putExtra("scm_key_text", clip.getAbsolutePath()));
        VideoPlayerActivity video = c.get();
        assertEquals(clip.getAbsolutePath(), video.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("clip.mp4", video.getTitle().toString());

        assertFalse(video.player.getPlayWhenReady());
        ((View) video.binding.playPauseButton).performClick();
        assertTrue(video.player.getPlayWhenReady());

        // fullscreen, and back leaves fullscreen before it closes the screen
        ((View) video.binding.fullscreenButton).performClick();
        assertTrue(video.isFullscreen);
        video.onBackPressed();
        assertFalse(video.isFullscreen);
        assertFalse(video.isFinishing());

        c.pause();
        assertFalse(video.player.getPlayWhenReady());
        c.stop().destroy();
        assertNull(video.player);
    }

    @Test
    public void streamsARemoteFileFromTheNas() throws Exception {
        try (RemoteStand stand = new RemoteStand(tmp.newFolder("nas"))) {
            Files.write(stand.put("Public/movie.mp4", "").toPath(), Base64.getDecoder().decode(CLIP));
            long id = stand.entry("/Public/movie.mp4").getId();
            Application app = RuntimeEnvironment.getApplication();
            VideoPlayerActivity video = open(new Intent(app, VideoPlayerActivity.class).putExtra("scm_key_long", id)).get();
            assertEquals(stand.terminal.getApiUrl("/NasFile/df/" + id),
                    video.player.getCurrentMediaItem().localConfiguration.uri.toString());
            ((View) video.binding.playPauseButton).performClick();
            RemoteStand.waitFor(() -> video.player.getPlaybackState() == Player.STATE_READY);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(video.player.getCurrentPosition() > 0);
        }
    }

    @Test
    public void aFileThatIsNoVideoClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        VideoPlayerActivity video = open(new Intent(app, VideoPlayerActivity.class).putExtra("scm_key_text", "/sdcard/notes.txt")).get();
        assertTrue(video.isFinishing());
    }
}
