/*
 * Builds equality filters with SqlBuilder and runs them through the inherited dbHelper against the
 * nas_app_notes table, mapping rows to NasAppNotesDao. Every lookup and list requires row_status
 * 1, except findById, which matches a row of any status. Deletion is soft: markDeleted sets
 * row_delete to 2 and sync_handle to 1, so the row leaves listPage, which requires row_delete 1,
 * and appears in listPendingSync.
 */
package unnamed;

import android.content.ContentValues;

import com.zalsafen.dba.SqlBuilder;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.utils.TimeUtils;

import java.util.List;

/**
 * NasAppNotesQuery 数据查询
 */
public final class NasAppNotesQuery extends DbQueryBase {

    public final NasAppNotesDao findByNasId(long nasId) {
        SqlBuilder sql = new SqlBuilder();
        sql.add("nas_id", nasId);
        sql.add("row_status", 1);
        return dbHelper.queryItem("nas_app_notes", sql.build(), NasAppNotesDao.class);
    }

    public final NasAppNotesDao findById(long id) {
        SqlBuilder sql = new SqlBuilder();
        sql.add("id", id);
        return dbHelper.queryItem("nas_app_notes", sql.build(), NasAppNotesDao.class);
    }

    public final NasAppNotesDao findByResIdAndSource(String resId, String source) {
        SqlBuilder sql = new SqlBuilder();
        sql.add("res_id", resId);
        sql.add("source", source);
        sql.add("row_status", 1);
        return dbHelper.queryItem("nas_app_notes", sql.build(), NasAppNotesDao.class);
    }

    /**
     * 查询待同步列表
     */
    public final List listPendingSync() {
        SqlBuilder sql = new SqlBuilder();
        sql.add("row_status", 1);
        sql.add("sync_handle", 1);
        // Passes no limit, so every queued row comes back, oldest id first.
        return dbHelper.queryList(
                "nas_app_notes",
                sql.build(),
                "id ASC",
                null,
                NasAppNotesDao.class);
    }

    /**
     * 按修改时间降序分页查询
     */
    public final List listPage(int page, int size) {
        // Turns a 1-based page into a row offset: page 3, size 20 gives 40; page 0 gives -20,
        // clamped to 0. It is passed as the limit string "40,20".
        final int offset = ((page - 1) * size) < 0 ? 0 : ((page - 1) * size);
        SqlBuilder sql = new SqlBuilder();
        sql.add("row_delete", 1);
        sql.add("row_status", 1);
        return dbHelper.queryList(
                "nas_app_notes",
                sql.build(),
                "modify_time DESC,id DESC",
                offset + "," + size,
                NasAppNotesDao.class);
    }

    /**
     * Marks the note deleted (row_delete 2) and queues it for sync.
     */
    public final void markDeleted(long id) {
        ContentValues values = new ContentValues();
        // Reads the clock once so that modify_time and update_time hold the same value.
        long now = TimeUtils.getTime();
        values.put("row_delete", 2);
        values.put("sync_handle", 1);
        values.put("modify_time", now);
        values.put("update_time", now);
        dbHelper.update("nas_app_notes", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
