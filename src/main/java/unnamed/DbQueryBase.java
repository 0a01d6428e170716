package unnamed;

import android.content.ContentValues;

import com.zalsafen.dba.ScmManager;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;

/**
 * Base of the app-data repositories: besides the dbHelper of ScmManager it keeps each app's sync
 * marks in nas_cfg_sync (one row per app code: the last remote sync time and the last native
 * import time).
 */
public class DbQueryBase extends ScmManager {

    /**
     * The sync row of the app code, or null when the app has never synced.
     */
    public final NasCfgSyncDao findSyncCfg(String appCode) {
        return dbHelper.queryItem(NasCfgSyncDao.TABLE_NAME, "app_code = ? AND row_status = 1",
                new String[]{appCode}, NasCfgSyncDao.class);
    }

    /**
     * Stores the remote sync time of the app code, adding its row on first use.
     */
    public final void saveRemoteTime(long time, String appCode) {
        saveSyncTime(NasCfgSyncDao.COLUMN_REMOTE_TIME, time, appCode);
    }

    /**
     * Stores the native (device import) time of the app code, adding its row on first use.
     */
    public final void saveNativeTime(long time, String appCode) {
        saveSyncTime(NasCfgSyncDao.COLUMN_NATIVE_TIME, time, appCode);
    }

    private void saveSyncTime(String column, long time, String appCode) {
        NasCfgSyncDao dao = findSyncCfg(appCode);
        if (dao == null) {
            dao = new NasCfgSyncDao();
            dao.setAppCode(appCode);
            if (NasCfgSyncDao.COLUMN_REMOTE_TIME.equals(column)) {
                dao.setRemoteTime(time);
            } else {
                dao.setNativeTime(time);
            }
            addDao(dao);
            return;
        }
        dao.prepareUpdate();
        ContentValues values = new ContentValues();
        values.put(column, time);
        values.put(NasCfgSyncDao.COLUMN_UPDATE_TIME, dao.getUpdateTime());
        dbHelper.update(NasCfgSyncDao.TABLE_NAME, values, "id = ?", new String[]{String.valueOf(dao.getId())});
    }
}
