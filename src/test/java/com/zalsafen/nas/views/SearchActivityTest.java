package com.zalsafen.nas.views;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.AudioPlayerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.cfg.NasSearchHistoryDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;
import unnamed.SearchHistoryManager;

import static com.zalsafen.nas.views.res.remote.RemoteStand.layout;
import static com.zalsafen.nas.views.res.remote.RemoteStand.settle;
import static com.zalsafen.nas.views.res.remote.RemoteStand.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search (J14): the local file table and the NAS by name (and kind), and the search history kept in the local database. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RemoteStand nas;
    private SearchActivity screen;

    @Before
    public void start() throws Exception {
        nas = new RemoteStand(tmp.newFolder("nas"));
    }

    @After
    public void stop() {
        nas.close();
    }

    /** Opened as a Doc* screen's search entry opens it: scm_key_long = the kind. */
    private void open(long kind) {
        screen = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("scm_key_long", kind)).setup().get();
    }

    private void search(String keyword) {
        // A moment passes between two searches, as it does for the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText box = screen.findViewById(R.id.etSearch);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private List<String> results() {
        List<String> names = new ArrayList<>();
        for (Object o : screen.resultAdapter.getItems()) names.add(((NasResFileDvo) o).getName());
        return names;
    }

    private List<String> history() {
        List<String> words = new ArrayList<>();
        for (Object o : screen.historyAdapter.items) words.add(((NasSearchHistoryDao) o).getKeyword());
        return words;
    }

    /** A row of the local file table; its kind comes from its extension, by the table the main screen fills. */
    private static void localFile(String name) {
        NasResFileDao dao = new NasResFileDao();
        dao.setName(name);
        dao.setPath("/Phone/" + name);
        dao.setType(20);
        dao.setIsDelete(1);
        new NasFileRepository().addDao(dao);
    }

    @Test
    public void searchesTheLocalTableAndTheNasByNameAndKind() throws Exception {
        HashMap<Object, Object> kinds = new HashMap<>(NavTypeRegistry.extensionsByType);
        NavTypeRegistry.extensionsByType.put(30, Arrays.asList("txt", "log", "json"));
        NavTypeRegistry.extensionsByType.put(41, Arrays.asList("png", "jpg", "jpeg"));
        try {
            localFile("holiday-plan.txt");
            localFile("holiday.jpg");
            localFile("work.txt");
        } finally {
            NavTypeRegistry.extensionsByType.clear();
            NavTypeRegistry.extensionsByType.putAll(kinds);
        }
        nas.put("Public/holiday-notes.txt", "n");
        nas.put("Public/holiday.mp3", "m");
        nas.put("Public/other.txt", "o");
        open(30);

        search("holiday");
        waitFor(() -> results().size() == 1);
        assertEquals("holiday-plan.txt", results().get(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutResult).getVisibility());

        screen.findViewById(R.id.tabRemote).performClick();
        assertTrue(screen.remote);
        waitFor(() -> results().size() == 1 && "holiday-notes.txt".equals(results().get(0)));

        screen.findViewById(R.id.tabLocal).performClick();
        waitFor(() -> results().size() == 1 && "holiday-plan.txt".equals(results().get(0)));
    }

    @Test
    public void aTappedResultOpensInTheViewerOfItsKind() throws Exception {
        NasCfgFolderDao folder = new NasCfgFolderDao();
        folder.setName("Sync");
        folder.setLocalPath("/sdcard/Sync");
        folder.setRemotePath("/Sync");
        SQLiteHelper.getInstance().insert(folder);
        NasResFileDao song = new NasResFileDao();
        song.setFolderId(folder.getId());
        song.setName("diary.mp3");
        song.setPath("/diary.mp3");
        song.setType(20);
        HashMap<Object, Object> kinds = new HashMap<>(NavTypeRegistry.extensionsByType);
        NavTypeRegistry.extensionsByType.put(42, Arrays.asList("mp3"));
        try {
            SQLiteHelper.getInstance().insert(song);
        } finally {
            NavTypeRegistry.extensionsByType.clear();
            NavTypeRegistry.extensionsByType.putAll(kinds);
        }
        nas.put("Public/diary.txt", "d");
        open(0);
        RecyclerView rows = screen.findViewById(R.id.rvResult);

        search("diary");
        waitFor(() -> results().size() == 1);
        RemoteStand.tapRow(rows, 0);
        Intent player = RemoteStand.nextStarted();
        assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("/sdcard/Sync/diary.mp3", player.getStringExtra("scm_key_text"));

        screen.findViewById(R.id.tabRemote).performClick();
        waitFor(() -> results().equals(Arrays.asList("diary.txt")));
        RemoteStand.tapRow(rows, 0);
        Intent editor = RemoteStand.nextStarted();
        assertEquals(TextEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(nas.entry("/Public/diary.txt").getId(), editor.getLongExtra("scm_key_long", 0));
    }

    @Test
    public void anEmptyKeywordSearchesNothing() throws Exception {
        open(0);
        search("   ");
        settle();
        assertEquals(screen.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutHistory).getVisibility());
        assertTrue(history().isEmpty());
        assertNull(screen.keyword);
    }

    @Test
    public void keepsTheNewestTwentySearchesReopensOneAndDeletesOne() throws Exception {
        SearchHistoryManager store = new SearchHistoryManager();
        for (int i = 0; i < 20; i++) {
            store.saveKeyword(String.format("old%02d", i));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        open(0);
        assertEquals(20, history().size());
        assertEquals("old19", history().get(0));

        search("report");
        waitFor(() -> history().size() == 20 && "report".equals(history().get(0)));
        assertTrue(!history().contains("old00"));
        assertEquals(20, store.getRecentSearches(100).size());

        // Emptying the box shows the history again; a tap on a past search runs it again.
        ((EditText) screen.findViewById(R.id.etSearch)).setText("");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutHistory).getVisibility());
        RecyclerView rows = screen.findViewById(R.id.rvHistory);
        layout(rows);
        int old05 = history().indexOf("old05");
        rows.scrollToPosition(old05);
        layout(rows);
        rows.findViewHolderForAdapterPosition(old05).itemView.performClick();
        assertEquals("old05", ((EditText) screen.findViewById(R.id.etSearch)).getText().toString());
        assertEquals("old05", screen.keyword);
        waitFor(() -> "old05".equals(history().get(0)));
        assertEquals(20, history().size());

        // The delete button of a row removes it from the history.
        ((EditText) screen.findViewById(R.id.etSearch)).setText("");
        rows.scrollToPosition(0);
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> history().size() == 19 && !history().contains("old05"));
        assertEquals(19, store.getRecentSearches(100).size());
    }
}
