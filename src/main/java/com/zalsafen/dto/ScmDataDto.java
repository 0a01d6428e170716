/*
 * Gson-mapped record fields added to ScmDto: creation time, row status and update time, each read
 * from its snake_case JSON key through @SerializedName and exposed by plain getters and setters.
 */
package com.zalsafen.dto;

import com.google.gson.annotations.SerializedName;

public class ScmDataDto extends ScmDto {
    /**
     * A key missing from the JSON leaves the field at its default of 0.
     */
    @SerializedName("create_time")
    private long createTime;

    @SerializedName("row_status")
    private int rowStatus;

    @SerializedName("update_time")
    private long updateTime;

    public long getCreateTime() {
        return createTime;
    }

    public int getRowStatus() {
        return rowStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRowStatus(int rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
