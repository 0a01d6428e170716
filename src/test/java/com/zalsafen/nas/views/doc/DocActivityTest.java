package com.zalsafen.nas.views.doc;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.VideoPlayerActivity;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.SearchActivity;
import com.zalsafen.nas.views.doc.archive.DocArchiveActivity;
import com.zalsafen.nas.views.doc.audio.DocAudioActivity;
import com.zalsafen.nas.views.doc.image.DocImageActivity;
import com.zalsafen.nas.views.doc.office.DocOfficeActivity;
import com.zalsafen.nas.views.doc.text.DocTextActivity;
import com.zalsafen.nas.views.doc.video.DocVideoActivity;
import com.zalsafen.nas.views.res.remote.RemoteStand;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.zalsafen.nas.views.res.remote.RemoteStand.nextStarted;
import static com.zalsafen.nas.views.res.remote.RemoteStand.tapRow;
import static com.zalsafen.nas.views.res.remote.RemoteStand.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Docs by kind (J15): each Doc* screen lists the NAS files of its kind, opens them, and its search entry searches that kind. */
@RunWith(RobolectricTestRunner.class)
public class DocActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RemoteStand nas;

    @Before
    public void start() throws Exception {
        nas = new RemoteStand(tmp.newFolder("nas"));
        nas.put("Public/readme.txt", "t");
        nas.put("Public/pics/beach.jpg", "i");
        nas.put("Downloads/song.mp3", "a");
        nas.put("Devices/clip.mp4", "v");
        nas.put("Public/budget.xlsx", "o");
        nas.put("Apps/backup.zip", "z");
        nas.put("Secret/hidden.txt", "not listed");
    }

    @After
    public void stop() {
        nas.close();
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((com.zalsafen.adapter.ScmViewItemAdapter<?>) list.getAdapter()).getItems()) {
            out.add(((NasResFileDvo) o).getName());
        }
        return out;
    }

    @Test
    public void eachScreenListsItsKindOpensItAndSearchesThatKind() throws Exception {
        Object[][] screens = {
                {DocTextActivity.class, 30L, "readme.txt", TextEditorActivity.class},
                {DocImageActivity.class, 41L, "beach.jpg", ImageViewerActivity.class},
                {DocAudioActivity.class, 42L, "song.mp3", AudioPlayerActivity.class},
                {DocVideoActivity.class, 43L, "clip.mp4", VideoPlayerActivity.class},
                {DocOfficeActivity.class, 50L, "budget.xlsx", null},
                {DocArchiveActivity.class, 60L, "backup.zip", null},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) s[0]).setup().get();
            RecyclerView list = screen.findViewById(R.id.rv_file_list);
            waitFor(() -> !names(list).isEmpty());
            assertEquals(s[0] + " lists its kind", List.of((String) s[2]), names(list));

            tapRow(list, 0);
            Intent next = nextStarted();
            if (s[3] != null) {
                assertEquals(((Class<?>) s[3]).getName(), next.getComponent().getClassName());
            } else {
                assertNull(next);
                waitFor(() -> "不支持的文档类型！".equals(ShadowToast.getTextOfLatestToast()));
            }

            assertTrue(shadowOf(screen).clickMenuItem(R.id.action_search));
            Intent search = nextStarted();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(((Long) s[1]).longValue(), search.getLongExtra("scm_key_long", 0));
            ShadowToast.reset();
        }
    }
}
