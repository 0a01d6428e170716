package unnamed;

import android.content.ContentValues;

import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.utils.TimeUtils;

import java.util.List;

/**
 * Database access for the nas_app_sms table. row_delete 1 marks a live message, 2 a deleted one;
 * sync_handle 1 queues a row for the next push.
 */
public final class SmsRepository extends DbQueryBase {

    public final NasAppSmsDao findById(long id) {
        return dbHelper.queryItem(NasAppSmsDao.TABLE_NAME, "id = ?", new String[]{String.valueOf(id)}, NasAppSmsDao.class);
    }

    /**
     * The row synced with the given NAS id.
     */
    public final NasAppSmsDao findByNasId(long nasId) {
        return dbHelper.queryItem(NasAppSmsDao.TABLE_NAME, "nas_id = ? AND row_status = 1",
                new String[]{String.valueOf(nasId)}, NasAppSmsDao.class);
    }

    /**
     * The live row imported from the given device message id and source.
     */
    public final NasAppSmsDao findByResId(String resId, String source) {
        return dbHelper.queryItem(NasAppSmsDao.TABLE_NAME, "res_id = ? AND source = ? AND row_status = 1",
                new String[]{resId, source}, NasAppSmsDao.class);
    }

    /**
     * Every stored message, deleted ones included, newest first.
     */
    public final List<NasAppSmsDao> getAll() {
        return dbHelper.queryList(NasAppSmsDao.TABLE_NAME, "row_status = 1", null, "date DESC,id DESC", null, NasAppSmsDao.class);
    }

    /**
     * Rows queued for sync, oldest id first.
     */
    public final List<NasAppSmsDao> listPendingSync() {
        return dbHelper.queryList(NasAppSmsDao.TABLE_NAME, "row_status = 1 AND sync_handle = 1", null, "id ASC", null, NasAppSmsDao.class);
    }

    /**
     * Live messages, newest first; page starts at 1.
     */
    public final List<NasAppSmsDao> listPage(int page, int size) {
        final int offset = Math.max((page - 1) * size, 0);
        return dbHelper.queryList(NasAppSmsDao.TABLE_NAME, "row_delete = 1 AND row_status = 1", null,
                "date DESC,id DESC", offset + "," + size, NasAppSmsDao.class);
    }

    /**
     * Inserts the new rows in one transaction.
     */
    public final void saveAll(List<NasAppSmsDao> list) {
        dbHelper.bulkInsertDao(list);
    }

    /**
     * Marks the message deleted and queues it for sync.
     */
    public final void markDeleted(long id) {
        ContentValues values = new ContentValues();
        long now = TimeUtils.getTime();
        values.put("row_delete", 2);
        values.put("sync_handle", 1);
        values.put("modify_time", now);
        values.put("update_time", now);
        dbHelper.update(NasAppSmsDao.TABLE_NAME, values, "id = ?", new String[]{String.valueOf(id)});
    }
}
