/*
 * Base record for the contacts, GTD header and notes classes. It holds the nas id, the modify and
 * sync times, a row-delete flag and the sync handle, result and message. It also extends the
 * parent's create and update hooks. prepareCreate resets the sync state so a new row starts with
 * handle 1, result 0 and an empty message. Both hooks fill a missing modify time from the
 * inherited updateTime after the parent hook has run. Subclasses call super first and then add
 * their own defaults.
 */
package com.zalsafen.nas.dao;

import com.zalsafen.dao.IDeleteDao;
import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;

public class NasSyncDataDao extends ScmDataDao implements INasSyncDao, IDeleteDao {

    public static final String COLUMN_NAS_ID = "nas_id";
    public static final String COLUMN_MODIFY_TIME = "modify_time";
    public static final String COLUMN_ROW_DELETE = "row_delete";
    public static final String COLUMN_SYNC_HANDLE = "sync_handle";
    public static final String COLUMN_SYNC_RESULT = "sync_result";
    public static final String COLUMN_SYNC_MESSAGE = "sync_message";
    public static final String COLUMN_SYNC_TIME = "sync_time";

    @ScmColumn(name = COLUMN_NAS_ID)
    protected long nasId;

    @ScmColumn(name = COLUMN_MODIFY_TIME)
    protected long modifyTime;

    @ScmColumn(name = COLUMN_SYNC_TIME)
    protected long syncTime;

    @ScmColumn(name = COLUMN_SYNC_HANDLE)
    protected int syncHandle;

    @ScmColumn(name = COLUMN_SYNC_RESULT)
    protected int syncResult;

    @ScmColumn(isNullable = true, length = 64, name = COLUMN_SYNC_MESSAGE)
    protected String syncMessage;

    /**
     * Starts at 1, and prepareCreate turns an explicit 0 back into 1 before insert.
     */
    @ScmColumn(name = COLUMN_ROW_DELETE)
    protected int rowDelete = 0x1;

    public long getModifyTime() {
        return modifyTime;
    }

    public long getNasId() {
        return nasId;
    }

    public int getRowDelete() {
        return rowDelete;
    }

    public int getSyncHandle() {
        return syncHandle;
    }

    public String getSyncMessage() {
        return syncMessage;
    }

    public int getSyncResult() {
        return syncResult;
    }

    public long getSyncTime() {
        return syncTime;
    }

    /**
     * The sync fields are overwritten unconditionally, so any handle, result or message set before
     * create is discarded.
     */
    public void prepareCreate() {
        super.prepareCreate();
        if (rowDelete == 0x0) {
            this.rowDelete = 0x1;
        }
        // Any value below 1, zero or negative, counts as unset. updateTime is read only after
        // super.prepareCreate has run, so any value the parent hook assigns is the one copied.
        if (modifyTime < 0x1) {
            modifyTime = updateTime;
        }
        this.syncHandle = 0x1;
        this.syncResult = 0x0;
        this.syncMessage = "";
    }

    /**
     * Applies the same modify-time fallback as create, but leaves the row-delete flag and the sync
     * fields as they are.
     */
    public void prepareUpdate() {
        super.prepareUpdate();
        if (modifyTime < 0x1) {
            modifyTime = updateTime;
        }
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNasId(long nasId) {
        this.nasId = nasId;
    }

    public void setRowDelete(int rowDelete) {
        this.rowDelete = rowDelete;
    }

    public void setSyncHandle(int syncHandle) {
        this.syncHandle = syncHandle;
    }

    public void setSyncMessage(String syncMessage) {
        this.syncMessage = syncMessage;
    }

    public void setSyncResult(int syncResult) {
        this.syncResult = syncResult;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
}
