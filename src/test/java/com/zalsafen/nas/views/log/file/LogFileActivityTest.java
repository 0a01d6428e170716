package com.zalsafen.nas.views.log.file;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.MainActivity;
import com.zalsafen.nas.MainActivityTest;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.log.NasLogFileDvo;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A folder's sync log rows, page by page, with pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class LogFileActivityTest {
    private static final long FOLDER = 7_000_001L;
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        SQLiteHelper.setup(app);
    }

    @After
    public void stop() {
        NavTypeRegistry.folderCfg = null;
        SQLiteHelper.getInstance().close();
    }

    /** Adds log rows for a folder the way the sync engine does; returns the last row. */
    static NasLogFileDao addLogs(long folderId, int count, String prefix) {
        NasFileRepository repository = new NasFileRepository();
        NasLogFileDao last = null;
        for (int i = 1; i <= count; i++) {
            NasLogFileDao dao = new NasLogFileDao();
            dao.setName(prefix + i);
            dao.setPath("/" + prefix + i);
            dao.setType(20);
            dao.setHash("h" + i);
            repository.addLogFile(dao, folderId);
            last = dao;
        }
        return last;
    }

    private static int rows(LogFileActivity activity) {
        return activity.adapter.getItems().size();
    }

    private static NasLogFileDvo row(LogFileActivity activity, int index) {
        return (NasLogFileDvo) activity.adapter.getItems().get(index);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    /** Pull-to-refresh: the library hands a completed swipe to the listener the screen registered. */
    private static void pullToRefresh(LogFileActivity activity) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(activity.binding.third)).onRefresh();
        idle();
    }

    @Test
    public void folderDetailButtonOpensItsLogsPageByPage() {
        addLogs(FOLDER, 25, "a");
        addLogs(FOLDER + 1, 3, "other");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CfgFolderFragment folders = (CfgFolderFragment) MainActivityTest.tap(main, R.id.navigation_cfg_folder);
        NasCfgFolderDvo folder = new NasCfgFolderDvo();
        folder.setId(FOLDER);
        folders.folderAdapter.add(folder);
        folders.folderAdapter.notifyDataSetChanged();
        RecyclerView list = laidOut(folders.binding.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_detail).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the detail button opened nothing", next);
        assertEquals(LogFileActivity.class.getName(), next.getComponent().getClassName());

        LogFileActivity activity = Robolectric.buildActivity(LogFileActivity.class, next).setup().get();
        idle();
        assertEquals(20, rows(activity));
        assertEquals("a25", row(activity, 0).getName());
        assertTrue(activity.paging.isHasMore());

        // Scrolling to the end of the list loads the second (last) page.
        RecyclerView rv = laidOut((RecyclerView) activity.binding.second);
        rv.scrollToPosition(19);
        laidOut(rv);
        rv.scrollBy(0, 10_000);
        idle();
        assertEquals(25, rows(activity));
        assertEquals("a1", row(activity, 24).getName());
        assertFalse(activity.paging.isHasMore());
        for (Object o : activity.adapter.getItems()) {
            assertEquals(FOLDER, ((NasLogFileDvo) o).getFolderId());
        }
    }

    @Test
    public void pullToRefreshReloadsFromTheFirstPage() throws Exception {
        NavTypeRegistry.folderCfg = folderDvo();
        LogFileActivity activity = Robolectric.buildActivity(LogFileActivity.class).setup().get();
        idle();
        // No logs yet: an empty page, and paging stops.
        assertEquals(0, rows(activity));
        assertFalse(activity.paging.isHasMore());

        addLogs(FOLDER, 3, "b");
        pullToRefresh(activity);
        assertEquals(3, rows(activity));
        assertEquals("b3", row(activity, 0).getName());
        assertFalse(((SwipeRefreshLayout) activity.binding.third).isRefreshing());

        addLogs(FOLDER, 1, "c");
        pullToRefresh(activity);
        assertEquals(4, rows(activity));
        assertEquals("c1", row(activity, 0).getName());
    }

    @Test
    public void tappingALogRowOpensItsDetails() {
        NasLogFileDao log = addLogs(FOLDER, 1, "d");
        NavTypeRegistry.folderCfg = folderDvo();
        LogFileActivity activity = Robolectric.buildActivity(LogFileActivity.class).setup().get();
        idle();
        RecyclerView rv = laidOut((RecyclerView) activity.binding.second);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LogInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(log.getId(), next.getLongExtra("scm_key_long", 0));
    }

    private static NasCfgFolderDvo folderDvo() {
        NasCfgFolderDvo folder = new NasCfgFolderDvo();
        folder.setId(FOLDER);
        return folder;
    }
}
