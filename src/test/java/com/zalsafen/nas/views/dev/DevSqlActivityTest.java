package com.zalsafen.nas.views.dev;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.zalsafen.dba.SQLiteHelper;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dao.res.NasResFileDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.NasFileRepository;
import unnamed.NavTypeRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The database tools screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class DevSqlActivityTest {
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        SQLiteHelper.setup(app);
    }

    @After
    public void stop() {
        NavTypeRegistry.initialized = false;
        SQLiteHelper.getInstance().close();
    }

    private static SQLiteHelper db() {
        return SQLiteHelper.getInstance();
    }

    private static List<String> appTables() {
        List<String> names = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata','sqlite_sequence')", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    private static void click(View button, String toast) {
        button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void addRows() {
        NasLogFileDao log = new NasLogFileDao();
        log.setName("a.txt");
        log.setPath("/a.txt");
        log.setHash("h1");
        new NasFileRepository().addLogFile(log, 7_000_001L);
        NasResFileDao res = new NasResFileDao();
        res.setName("a.txt");
        res.setLabel("a.txt");
        res.setPath("/a.txt");
        res.setHash("h1");
        res.prepareCreate();
        db().insert(res);
        assertEquals(1, db().getCount("nas_log_file", null, null));
        assertEquals(1, db().getCount("nas_res_file", null, null));
    }

    @Test
    public void devEntryOpensTheDatabaseToolsAndEachButtonDoesItsJob() {
        addRows();
        Intent next = DevEntries.open(p -> p.binding.llSql);
        assertEquals(DevSqlActivity.class.getName(), next.getComponent().getClassName());
        DevSqlActivity activity = Robolectric.buildActivity(DevSqlActivity.class, next).setup().get();

        click(activity.binding.btnDeleteLogFile, "日志记录已删除");
        assertEquals(0, db().getCount("nas_log_file", null, null));
        assertEquals(1, db().getCount("nas_res_file", null, null));

        click(activity.binding.deleteRemoteDb, "远端库记录已删除");
        assertEquals(0, db().getCount("nas_res_file", null, null));

        click(activity.binding.ctrDeleteTable, "数据表已删除");
        assertEquals(new ArrayList<String>(), appTables());

        click(activity.binding.ctrCreateTable, "数据表已创建");
        assertTrue(db().tableExists("nas_log_file"));
        assertTrue(db().tableExists("nas_res_file"));

        click(activity.binding.ctrDeleteDb, "数据库已删除");
        assertFalse(app.getDatabasePath("scm.db").exists());

        click(activity.binding.ctrCreateDb, "数据库已创建");
        assertTrue(app.getDatabasePath("scm.db").exists());
        assertTrue(db().tableExists("nas_log_file"));
        assertTrue(db().getCount("nas_cfg_entry", null, null) > 0);
    }

    @Test
    public void deletingADatabaseThatIsGoneSaysSo() {
        db().open();
        DevSqlActivity activity = Robolectric.buildActivity(DevSqlActivity.class).setup().get();
        click(activity.binding.ctrDeleteDb, "数据库已删除");
        click(activity.binding.ctrDeleteDb, "数据库不存在");
    }
}
