package com.zalsafen.nas.views.home;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.ScmActivity;
import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.MainActivity;
import com.zalsafen.nas.MainActivityTest;
import com.zalsafen.nas.R;
import com.zalsafen.nas.TextEditorActivity;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dvo.home.HomeRecentDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.SearchActivity;
import com.zalsafen.nas.views.app.AppListActivity;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;
import com.zalsafen.nas.views.res.remote.ResRemoteFragment;

import unnamed.ResourceListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: search card, feature buttons, quick entries and the recent lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private MainActivity activity;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        SQLiteHelper.setup(app); // as the splash does; it also fills the default quick entries
    }

    @After
    public void stop() {
        SQLiteHelper.getInstance().close();
    }

    /** Starts the main screen, which opens on the home tab. */
    private HomeFragment home() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (HomeFragment) MainActivityTest.shown(activity);
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return next;
    }

    private File localFile(String name) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), "notes of the week".getBytes("UTF-8"));
        return f;
    }

    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void searchCardOpensSearch() {
        home().binding.cardSearch.performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void featureButtonsSwitchToTheirTabs() {
        home().binding.btnAutoSync.performClick();
        assertTrue(MainActivityTest.shown(activity) instanceof CfgFolderFragment);
        HomeFragment home = (HomeFragment) MainActivityTest.tap(activity, R.id.navigation_home);
        ((View) home.binding.btnSharedSpace).performClick();
        assertTrue(MainActivityTest.shown(activity) instanceof ResRemoteFragment);
    }

    @Test
    public void quickEntriesComeFromTheEntryTableAndOpenTheirScreens() {
        GridLayout grid = (GridLayout) home().binding.gridQuickEntries;
        assertEquals(15, grid.getChildCount()); // the 15 default entries, in od order
        int[] lastThree = {R.string.home_quick_photo, R.string.home_quick_2048, R.string.home_quick_more};
        for (int i = 0; i < 3; i++) {
            assertEquals(activity.getString(lastThree[i]),
                    ((TextView) grid.getChildAt(12 + i).findViewById(R.id.tvEntryName)).getText().toString());
        }
        View notes = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (activity.getString(R.string.home_quick_note).equals(
                    ((TextView) grid.getChildAt(i).findViewById(R.id.tvEntryName)).getText().toString())) {
                notes = grid.getChildAt(i);
            }
        }
        notes.performClick();
        assertEquals(AppNotesActivity.class.getName(), next().getComponent().getClassName());

        grid.getChildAt(14).performClick();
        assertEquals(AppListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void viewedListShowsTheAccessHistoryAndOpensTheFile() throws Exception {
        File local = localFile("week.txt");
        NasResFileDvo viewed = new NasResFileDvo();
        viewed.setId(1000000000000012345L);
        viewed.setName("week.txt");
        viewed.setPath("/Public/week.txt");
        viewed.setKind(30);
        ScmActivity.saveAccessHistory(viewed, local.getAbsolutePath());

        HomeFragment home = home();
        ResourceListAdapter recent = home.recentAdapter;
        assertEquals(1, recent.getItems().size());
        assertEquals("week.txt", ((HomeRecentDvo) recent.getItems().get(0)).getName());

        firstRow(home.binding.rvRecent).performClick();
        Intent next = next();
        assertEquals(TextEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(local.getAbsolutePath(), next.getStringExtra("scm_key_text"));
    }

    @Test
    public void savedListShowsOnlyTheDoneLogRows() throws Exception {
        File local = localFile("saved.txt");
        NasLogFileDao done = new NasLogFileDao();
        done.setName("saved.txt");
        done.setPath(local.getAbsolutePath());
        done.setKind(30);
        done.setHash("d41d8cd98f00b204e9800998ecf8427e");
        done.setHandle(3);
        done.setResult(2);
        SQLiteHelper.getInstance().insert(done);
        NasLogFileDao pending = new NasLogFileDao();
        pending.setName("pending.txt");
        pending.setPath(local.getAbsolutePath());
        pending.setKind(30);
        pending.setHash("d41d8cd98f00b204e9800998ecf8427e");
        pending.setHandle(1);
        SQLiteHelper.getInstance().insert(pending);

        HomeFragment home = home();
        home.binding.tabRecentSaved.performClick();
        assertEquals(View.VISIBLE, home.binding.indicatorRecentSaved.getVisibility());
        assertEquals(1, home.recentAdapter.getItems().size());
        assertEquals("saved.txt", ((HomeRecentDvo) home.recentAdapter.getItems().get(0)).getName());

        firstRow(home.binding.rvRecent).performClick();
        assertEquals(local.getAbsolutePath(), next().getStringExtra("scm_key_text"));
    }
}
