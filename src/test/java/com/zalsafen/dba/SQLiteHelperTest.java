package com.zalsafen.dba;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsafen.dao.ScmConfigDao;
import com.zalsafen.dao.ScmVerDao;
import com.zalsafen.dba.annotation.ScmTable;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.nas.dao.app.NasAppGtdCommentDao;
import com.zalsafen.nas.dao.app.NasAppGtdDetailDao;
import com.zalsafen.nas.dao.app.NasAppGtdHeaderDao;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.nas.dao.cfg.NasCfgConfigDao;
import com.zalsafen.nas.dao.cfg.NasCfgEntryDao;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;
import com.zalsafen.nas.dao.cfg.NasSearchHistoryDao;
import com.zalsafen.nas.dao.log.NasAccessHistoryDao;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dao.res.NasResFileDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import unnamed.NasAppNotesQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's local database (SQLiteHelper on the DAO annotations, ScmManager). */
@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {
    private static final Class<?>[] DAOS = {ScmVerDao.class, ScmConfigDao.class, NasCfgConfigDao.class,
            NasCfgFolderDao.class, NasCfgEntryDao.class, NasCfgSyncDao.class, NasSearchHistoryDao.class,
            NasResFileDao.class, NasLogFileDao.class, NasAccessHistoryDao.class, NasAppNotesDao.class,
            NasAppContactsDao.class, NasAppSmsDao.class, NasAppOtpDao.class, NasAppGtdHeaderDao.class,
            NasAppGtdDetailDao.class, NasAppGtdCommentDao.class};

    @After
    public void close() {
        SQLiteHelper.getInstance().close();
    }

    private static SQLiteHelper open() {
        SQLiteHelper.setup(RuntimeEnvironment.getApplication()); // as the splash does
        SQLiteHelper helper = SQLiteHelper.getInstance();
        helper.open();
        return helper;
    }

    @Test
    public void everyDaoGetsItsTableAndARowLivesThroughAddQueryUpdateDelete() {
        SQLiteHelper db = open();
        for (Class<?> dao : DAOS) {
            assertTrue(dao.getSimpleName(), db.tableExists(dao.getAnnotation(ScmTable.class).name()));
        }
        assertEquals(15, db.getCount("nas_cfg_entry", null, null));

        ScmManager manager = new ScmManager();
        ScmConfigDao dao = new ScmConfigDao();
        dao.setKey("it's");
        dao.setValue("dark");
        manager.addDao(dao);
        ScmConfigDao read = manager.getConfigByKey("it's");
        assertEquals(dao.getId(), read.getId());
        assertEquals("dark", read.getValue());

        read.setValue("light");
        manager.updateDao(read);
        ScmConfigDao updated = manager.getConfigByKey("it's");
        assertEquals("light", updated.getValue());
        assertNull(updated.getRemark());
        assertEquals(1, manager.deleteDao(ScmConfigDao.TABLE_NAME, read.getId()));
        assertNull(manager.getConfigByKey("it's"));
    }

    private static NasAppNotesDao note(String title) {
        NasAppNotesDao note = new NasAppNotesDao();
        note.setTitle(title);
        note.setPinned(true);
        return note;
    }

    /** The sync engine marks one pushed row; the other rows keep their own state. */
    @Test
    public void syncUpdateWritesOnlyTheRowItIsGiven() {
        open();
        NasAppNotesQuery notes = new NasAppNotesQuery();
        NasAppNotesDao pushed = note("pushed");
        NasAppNotesDao other = note("other");
        notes.addDao(pushed);
        notes.addDao(other);

        pushed.setSyncResult(1);
        pushed.setSyncMessage("refused");
        notes.updateSyncDao(pushed);

        assertEquals("refused", notes.findById(pushed.getId()).getSyncMessage());
        NasAppNotesDao untouched = notes.findById(other.getId());
        assertEquals(other.getSyncResult(), untouched.getSyncResult());
        assertEquals(other.getSyncMessage(), untouched.getSyncMessage());
        assertTrue(untouched.isPinned());
    }

    private static Map<String, Set<String>> schema(SQLiteDatabase db) {
        Map<String, Set<String>> tables = new TreeMap<>();
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        for (String name : names) {
            Set<String> columns = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info([" + name + "])", null)) {
                while (c.moveToNext()) columns.add(c.getString(1));
            }
            tables.put(name, columns);
        }
        return tables;
    }

    private static String createSql(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT sql FROM sqlite_master WHERE name=?", new String[]{table})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** A version-1 file (old folder columns, no label) is brought to the schema of a new install, data kept. */
    @Test
    public void upgradeFromVersionOneEndsWithTheNewSchemaAndKeepsTheRows() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteHelper fresh = open();
        Map<String, Set<String>> expected = schema(fresh.getWritableDatabase());
        String verSql = createSql(fresh.getWritableDatabase(), "scm_ver");
        String logSql = createSql(fresh.getWritableDatabase(), "nas_log_file");
        fresh.close();
        app.deleteDatabase("scm.db");

        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("scm.db"), null);
        v1.execSQL(verSql);
        v1.execSQL(logSql);
        v1.execSQL("CREATE TABLE nas_cfg_folder ([css] INTEGER NOT NULL, [error_code] INTEGER NOT NULL,"
                + " [error_message] TEXT NULL, [inc] INTEGER NOT NULL, [all] INTEGER NOT NULL, [kinds] TEXT NULL,"
                + " [dirs] TEXT NULL, [docs] TEXT NULL, [exts] TEXT NULL, [last_time] INTEGER NOT NULL,"
                + " [native_path] TEXT NOT NULL, [log_id] BIGINT NOT NULL, [name] TEXT NOT NULL,"
                + " [next_time] INTEGER NOT NULL, [remote_node] INTEGER NOT NULL, [remote_path] TEXT NOT NULL,"
                + " [res_id] BIGINT NOT NULL, [dir] INTEGER NOT NULL, [udf] TEXT NULL, [watch] INTEGER NOT NULL,"
                + " [create_time] BIGINT NOT NULL, [row_status] INTEGER NOT NULL, [update_time] BIGINT NOT NULL,"
                + " [id] BIGINT PRIMARY KEY)");
        v1.execSQL("INSERT INTO nas_cfg_folder VALUES (4, 0, NULL, 1, 1, '41;42', 'tmp', 'a.txt', 'jpg',"
                + " 0, '/sdcard/DCIM', 0, 'Camera', 0, 4, '/Devices/d1/Camera', 0, 2, 'x', 1, 1, 1, 1, 7)");
        v1.execSQL("CREATE TABLE nas_res_file ([folder_id] BIGINT NOT NULL, [dir_id] BIGINT NOT NULL,"
                + " [nas_id] BIGINT NOT NULL, [type] INTEGER NOT NULL, [kind] INTEGER NOT NULL, [scan] INTEGER NOT NULL,"
                + " [ver] BIGINT NOT NULL, [handle] INTEGER NOT NULL, [p_delete] INTEGER NOT NULL,"
                + " [s_delete] INTEGER NOT NULL, [is_delete] INTEGER NOT NULL, [is_conflict] INTEGER NOT NULL,"
                + " [name] TEXT NOT NULL, [path] TEXT NOT NULL, [hash] TEXT NOT NULL, [size] BIGINT NOT NULL,"
                + " [modify_time] BIGINT NOT NULL, [create_time] BIGINT NOT NULL, [row_status] INTEGER NOT NULL,"
                + " [update_time] BIGINT NOT NULL, [id] BIGINT PRIMARY KEY)");
        v1.execSQL("INSERT INTO nas_res_file VALUES (7, 0, 0, 20, 41, 0, 1, 0, 0, 0, 0, 0, 'a.jpg', '/a.jpg', 'h',"
                + " 5, 1, 1, 1, 1, 8)");
        v1.setVersion(1);
        v1.close();

        SQLiteHelper upgraded = open();
        assertEquals(SQLiteHelper.DATABASE_VERSION, upgraded.getWritableDatabase().getVersion());
        assertEquals(expected, schema(upgraded.getWritableDatabase()));

        NasCfgFolderDao folder = upgraded.queryItem(NasCfgFolderDao.TABLE_NAME, "id=7", NasCfgFolderDao.class);
        assertEquals(2, folder.getSync());
        assertEquals(1, folder.getAll());
        assertEquals("41;42", folder.getIncludeCats());
        assertEquals("jpg", folder.getIncludeExts());
        assertEquals("tmp", folder.getIncludeDirs());
        assertEquals("/sdcard/DCIM", folder.getLocalPath());
        assertEquals("a.jpg", upgraded.queryString("nas_res_file", "label", "id=8", null));
        // each quick entry once
        assertEquals(15, upgraded.getCount("nas_cfg_entry", null, null));
        assertEquals(1, upgraded.getCount("nas_cfg_entry", "code=?", new String[]{"music"}));
    }
}
