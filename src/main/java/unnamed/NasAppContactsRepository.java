/*
 * Reads and updates rows of the nas_app_contacts table through the inherited dbHelper, building
 * each WHERE clause with SqlBuilder. Single-row lookups go by id or nas_id, and list queries
 * filter on row_status, row_delete and sync_handle. Deletion is soft: it updates flags on the row
 * rather than removing it.
 */
package unnamed;

import android.content.ContentValues;

import com.zalsafen.dba.SqlBuilder;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.utils.TimeUtils;

import java.util.List;

public final class NasAppContactsRepository extends DbQueryBase {
    public NasAppContactsDao findById(long id) {
        SqlBuilder builder = new SqlBuilder();
        builder.add("id", id);
        return dbHelper.queryItem(
                "nas_app_contacts", builder.build(),
                NasAppContactsDao.class);
    }

    public NasAppContactsDao findByNasId(long nasId) {
        SqlBuilder builder = new SqlBuilder();
        builder.add("nas_id", nasId);
        return dbHelper.queryItem(
                "nas_app_contacts", builder.build(),
                NasAppContactsDao.class);
    }


    public List<NasAppContactsDao> findAllActive() {
        SqlBuilder builder = new SqlBuilder();
        // Matches rows with row_delete 1 and row_status 1, sorted by name with localized
        // collation, then highest id first.
        builder.add("row_delete", 1);
        builder.add("row_status", 1);
        return dbHelper.queryList(
                "nas_app_contacts", builder.build(),
                "name COLLATE LOCALIZED ASC,id DESC",
                null, NasAppContactsDao.class);
    }

    public List<NasAppContactsDao> findPendingSync() {
        SqlBuilder builder = new SqlBuilder();
        builder.add("row_status", 1);
        // Soft-deleted rows get sync_handle 1 from markDeleted, so those with row_status 1 also
        // appear here, lowest id first.
        builder.add("sync_handle", 1);
        return dbHelper.queryList(
                "nas_app_contacts", builder.build(), "id ASC",
                null, NasAppContactsDao.class);
    }


    public void markDeleted(long recordId) {
        SqlBuilder builder = new SqlBuilder();
        builder.add("id", recordId);
        ContentValues cv = new ContentValues();
        // row_delete 2 drops the row from findAllActive, and sync_handle 1 makes it match
        // findPendingSync when its row_status is 1.
        cv.put("row_delete", 2);
        cv.put("sync_handle", 1);
        cv.put("modify_time", TimeUtils.getTime());
        dbHelper.update("nas_app_contacts", cv, builder.build(), null);
    }
}
