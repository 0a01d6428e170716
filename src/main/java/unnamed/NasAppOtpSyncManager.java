package unnamed;

import android.content.ContentValues;

import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;
import com.zalsafen.utils.TimeUtils;

import java.util.List;

/**
 * Database access for the authenticator entries (nas_app_otp), used by the TOTP screens and by
 * their sync. row_delete 1 marks a live entry; sync_handle 1 queues a row for the next push.
 */
public final class NasAppOtpSyncManager extends DbQueryBase {

    /**
     * Live entries in the order they were added.
     */
    public final List<NasAppOtpDao> loadAll() {
        return dbHelper.queryList(NasAppOtpDao.TABLE_NAME, "row_delete = 1 AND row_status = 1", null, "id ASC", null, NasAppOtpDao.class);
    }

    public final NasAppOtpDao loadById(long id) {
        return dbHelper.queryItem(NasAppOtpDao.TABLE_NAME, "id = ?", new String[]{String.valueOf(id)}, NasAppOtpDao.class);
    }

    /**
     * The live entry holding this secret, or null.
     */
    public final NasAppOtpDao findBySecret(String secret) {
        return dbHelper.queryItem(NasAppOtpDao.TABLE_NAME, "secret = ? AND row_delete = 1 AND row_status = 1",
                new String[]{secret}, NasAppOtpDao.class);
    }

    public final NasAppOtpDao getDaoByNasId(long nasId) {
        return dbHelper.queryItem(NasAppOtpDao.TABLE_NAME, "nas_id = ? AND row_status = 1",
                new String[]{String.valueOf(nasId)}, NasAppOtpDao.class);
    }

    /**
     * Rows queued for sync, oldest id first.
     */
    public final List<NasAppOtpDao> getPendingDaos() {
        return dbHelper.queryList(NasAppOtpDao.TABLE_NAME, "row_status = 1 AND sync_handle = 1", null, "id ASC", null, NasAppOtpDao.class);
    }

    /**
     * Adds an entry made on this device; it is queued for sync.
     */
    public final void insert(NasAppOtpDao dao) {
        addDao(dao);
    }

    /**
     * Saves an edit made on this device.
     */
    public final void update(NasAppOtpDao dao) {
        updateDao(dao);
    }

    /**
     * Adds an entry pulled from the NAS, keeping the sync state the caller set on it.
     */
    public final void insertDao(NasAppOtpDao dao) {
        int syncHandle = dao.getSyncHandle();
        int syncResult = dao.getSyncResult();
        String syncMessage = dao.getSyncMessage();
        dao.prepareCreate();
        dao.setSyncHandle(syncHandle);
        dao.setSyncResult(syncResult);
        dao.setSyncMessage(syncMessage == null ? "" : syncMessage);
        dbHelper.insert((Object) dao);
    }

    /**
     * Saves a row changed by the sync.
     */
    public final void saveDao(NasAppOtpDao dao) {
        updateDao(dao);
    }

    public final NasCfgSyncDao getSyncConfig(String appCode) {
        return findSyncCfg(appCode);
    }

    public final void updateRemoteTime(long time, String appCode) {
        saveRemoteTime(time, appCode);
    }

    /**
     * Marks the entry deleted (row_delete 2) and queues it for sync, so the NAS drops it too.
     */
    public final void deleteById(long id) {
        ContentValues values = new ContentValues();
        long now = TimeUtils.getTime();
        values.put("row_delete", 2);
        values.put("sync_handle", 1);
        values.put("modify_time", now);
        values.put("update_time", now);
        dbHelper.update(NasAppOtpDao.TABLE_NAME, values, "id = ?", new String[]{String.valueOf(id)});
    }
}
