package com.zalsafen.nas.views.res.remote;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.VideoPlayerActivity;
import com.zalsafen.nas.dao.log.NasAccessHistoryDao;
import com.zalsafen.nas.dvo.res.NasResFileDvo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.NavTypeRegistry;
import unnamed.SearchHistoryManager;

import static com.zalsafen.nas.views.res.remote.RemoteStand.nextStarted;
import static com.zalsafen.nas.views.res.remote.RemoteStand.scrollToEnd;
import static com.zalsafen.nas.views.res.remote.RemoteStand.tapRow;
import static com.zalsafen.nas.views.res.remote.RemoteStand.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browse (J07-J09): the NAS folders' screens list their pages, open folders in place, go up, load the next page and open documents. */
@RunWith(RobolectricTestRunner.class)
public class ResPublicActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RemoteStand nas;

    @Before
    public void start() throws Exception {
        nas = new RemoteStand(tmp.newFolder("nas"));
    }

    @After
    public void stop() {
        nas.close();
    }

    /** Opens a root's screen as the remote tab does: the root in NavTypeRegistry.resFile and its id as scm_key_long. */
    private <T extends Activity> T open(Class<T> screen, String root) {
        NasResFileDvo dir = nas.entry(root);
        NavTypeRegistry.resFile = dir;
        Intent intent = new Intent().putExtra("scm_key_long", dir.getId());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<Object> rows(RecyclerView list) {
        return ((com.zalsafen.adapter.ScmViewItemAdapter<Object>) list.getAdapter()).getItems();
    }

    private static String name(Object row) {
        return ((NasResFileDvo) row).getName();
    }

    @Test
    public void publicPagesOpenAFolderInPlaceGoUpAndLoadTheNextPage() throws Exception {
        nas.put("Public/docs/inner.txt", "inside");
        for (int i = 0; i < 21; i++) nas.put(String.format("Public/file%02d.txt", i), "n" + i);
        ResPublicActivity screen = open(ResPublicActivity.class, "/Public");
        RecyclerView list = screen.findViewById(R.id.rv_file_list);
        waitFor(() -> rows(list).size() == 20);
        assertEquals("docs", name(rows(list).get(0)));

        scrollToEnd(list);
        waitFor(() -> rows(list).size() == 22);
        assertEquals("file20.txt", name(rows(list).get(21)));

        tapRow(list, 0);
        waitFor(() -> rows(list).size() == 1 && "inner.txt".equals(name(rows(list).get(0))));

        screen.findViewById(R.id.bt_select_last).performClick();
        waitFor(() -> rows(list).size() == 20 && "docs".equals(name(rows(list).get(0))));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void documentsOpenInTheirViewerByKindAndAreRecordedInTheAccessHistory() throws Exception {
        nas.put("Public/a-note.txt", "text");
        nas.put("Public/b-photo.jpg", "jpg");
        nas.put("Public/c-song.mp3", "mp3");
        nas.put("Public/d-clip.mp4", "mp4");
        nas.put("Public/e-report.pdf", "pdf");
        ResPublicActivity screen = open(ResPublicActivity.class, "/Public");
        RecyclerView list = screen.findViewById(R.id.rv_file_list);
        waitFor(() -> rows(list).size() == 5);
        nextStarted();

        Class<?>[] viewers = {TextEditorActivity.class, ImageViewerActivity.class, AudioPlayerActivity.class, VideoPlayerActivity.class};
        for (int i = 0; i < viewers.length; i++) {
            NasResFileDvo doc = (NasResFileDvo) rows(list).get(i);
            tapRow(list, i);
            Intent next = nextStarted();
            assertEquals(viewers[i].getName(), next.getComponent().getClassName());
            if (viewers[i] == ImageViewerActivity.class) {
                assertEquals(doc.getDirId() + ";" + doc.getId(), next.getStringExtra("scm_key_text"));
            } else {
                assertEquals(doc.getId(), next.getLongExtra("scm_key_long", 0));
            }
        }
        List<NasAccessHistoryDao> history = new SearchHistoryManager().getAccessHistory();
        assertEquals(4, history.size());
        NasResFileDvo note = (NasResFileDvo) rows(list).get(0);
        boolean found = false;
        for (NasAccessHistoryDao h : history) {
            if (h.getResId() == note.getId()) {
                found = true;
                assertEquals("/NasFile/df/" + note.getId(), h.getRealPath());
                assertEquals("/Public/a-note.txt", h.getPath());
                assertEquals(30, h.getKind());
            }
        }
        assertTrue(found);

        // A kind no viewer takes opens nothing and says so.
        tapRow(list, 4);
        assertNull(nextStarted());
        waitFor(() -> "不支持的文档类型！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void devicesDownloadsAndAppsListTheirRootAndOpenFoldersInPlace() throws Exception {
        Object[][] screens = {{ResDevicesActivity.class, "/Devices"}, {ResDownloadsActivity.class, "/Downloads"}, {ResAppsActivity.class, "/Apps"}};
        for (Object[] s : screens) {
            String root = (String) s[1];
            nas.put(root.substring(1) + "/sub/inside.mp3", "x");
            nas.put(root.substring(1) + "/top.txt", "y");
        }
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) s[0], (String) s[1]);
            RecyclerView list = screen.findViewById(R.id.rv_file_list);
            waitFor(() -> rows(list).size() >= 2 && rows(list).stream().anyMatch(r -> "top.txt".equals(name(r))));
            int sub = 0;
            while (!"sub".equals(name(rows(list).get(sub)))) sub++;
            int before = rows(list).size();
            tapRow(list, sub);
            waitFor(() -> rows(list).size() == 1 && "inside.mp3".equals(name(rows(list).get(0))));
            tapRow(list, 0);
            Intent next = nextStarted();
            assertEquals(s[0] + " opens the audio player", AudioPlayerActivity.class.getName(), next.getComponent().getClassName());
            screen.findViewById(R.id.bt_select_last).performClick();
            waitFor(() -> rows(list).size() == before);
        }
    }
}
