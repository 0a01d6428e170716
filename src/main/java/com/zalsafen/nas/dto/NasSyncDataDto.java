/*
 * Base class for records that carry sync bookkeeping. It implements INasSyncDto with plain fields,
 * adds a modify time, and gives each field a snake_case JSON name through Gson annotations.
 */
package com.zalsafen.nas.dto;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDataDto;

public class NasSyncDataDto extends ScmDataDto implements INasSyncDto{

    /**
     * Starts at 1, so a new object, or one that Gson builds from JSON without row_delete, reports
     * 1 until it is set.
     */
    @SerializedName("row_delete")
    protected int rowDelete = 1;

    @SerializedName("nas_id")
    protected long nasId;

    @SerializedName("modify_time")
    protected long modifyTime;

    @SerializedName("sync_time")
    protected long syncTime;

    /**
     * Defaults to 0, which equals SYNC_RESULT_NONE.
     */
    @SerializedName("sync_result")
    protected int syncResult;

    public long getModifyTime() {
        return modifyTime;
    }

    @Override
    public long getNasId() {
        return nasId;
    }

    @Override
    public int getRowDelete() {
        return rowDelete;
    }

    @Override
    public int getSyncResult() {
        return syncResult;
    }

    @Override
    public long getSyncTime() {
        return syncTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public void setNasId(long nasId) {
        this.nasId = nasId;
    }

    @Override
    public void setRowDelete(int rowDelete) {
        this.rowDelete = rowDelete;
    }

    @Override
    public void setSyncResult(int syncResult) {
        this.syncResult = syncResult;
    }

    @Override
    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
}
