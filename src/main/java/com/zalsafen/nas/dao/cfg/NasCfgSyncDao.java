/*
 * Holds one sync record keyed by an app code, mapped to nas_cfg_sync and extending ScmDataDao. It
 * stores native, remote and next times as longs, plus an integer sync mode. The accessors are
 * plain and no prepare hook is overridden, so all values are saved exactly as set.
 */
package com.zalsafen.nas.dao.cfg;

import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;

@ScmTable(name= NasCfgSyncDao.TABLE_NAME)
public class NasCfgSyncDao extends ScmDataDao {
    public final static String TABLE_NAME = "nas_cfg_sync";
    public final static String COLUMN_APP_CODE = "app_code";
    public final static String COLUMN_NATIVE_TIME = "native_time";
    public final static String COLUMN_NEXT_TIME = "next_time";
    public final static String COLUMN_REMOTE_TIME = "remote_time";
    public final static String COLUMN_SYNC_MODE = "sync_mode";

    /**
     * Up to 32 characters, the same limit as the code column of NasCfgEntryDao.
     */
    @ScmColumn(length = 32, name = COLUMN_APP_CODE)
    private String appCode;

    /**
     * All three times are longs that start at 0 on a new object. This class sets no unit and no
     * ordering between them.
     */
    @ScmColumn(name=COLUMN_NATIVE_TIME)
    private long nativeTime;

    @ScmColumn(name=COLUMN_NEXT_TIME)
    private long nextTime;

    @ScmColumn(name=COLUMN_REMOTE_TIME)
    private long remoteTime;

    @ScmColumn(name=COLUMN_SYNC_MODE)
    private int syncMode;

    public String getAppCode() {
        return appCode;
    }

    public long getNativeTime() {
        return nativeTime;
    }

    public long getNextTime() {
        return nextTime;
    }

    public long getRemoteTime() {
        return remoteTime;
    }

    public int getSyncMode() {
        return syncMode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setNativeTime(long nativeTime) {
        this.nativeTime = nativeTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public void setRemoteTime(long remoteTime) {
        this.remoteTime = remoteTime;
    }

    public void setSyncMode(int syncMode) {
        this.syncMode = syncMode;
    }
}
