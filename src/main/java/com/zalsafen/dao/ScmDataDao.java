/*
 * Adds create time, update time and row status columns to ScmDao and fills them in the save hooks.
 * prepareCreate has to run before the first insert and prepareUpdate before later saves for these
 * fields to be set.
 */
package com.zalsafen.dao;

import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.utils.TimeUtils;

public class ScmDataDao extends ScmDao {

    // region constants

    public static final String COLUMN_CREATE_TIME = "create_time";

    public static final String COLUMN_ROW_STATUS = "row_status";

    public static final String COLUMN_UPDATE_TIME = "update_time";

    // endregion

    // region private variable

    @ScmColumn(name = COLUMN_CREATE_TIME)
    protected long createTime;

    @ScmColumn(name = COLUMN_ROW_STATUS)
    protected int rowStatus;

    @ScmColumn(name = COLUMN_UPDATE_TIME)
    protected long updateTime;

    // endregion

    // region public method

    public long getCreateTime() {
        return this.createTime;
    }

    public int getRowStatus() {
        return this.rowStatus;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    @Override
    public void prepareCreate() {
        // Runs first so the id is assigned before the row fields.
        super.prepareCreate();
        // A new row always starts with row status 1.
        rowStatus = 1;
        // One TimeUtils.getTime call feeds both fields, so a new row has createTime equal to
        // updateTime.
        updateTime = createTime = TimeUtils.getTime();
    }

    @Override
    public void prepareUpdate() {
        super.prepareUpdate();
        // Only updateTime moves; createTime keeps its first value.
        updateTime = TimeUtils.getTime();
    }

    public void setCreateTime(long value) {
        this.createTime = value;
    }

    public void setRowStatus(int value) {
        this.rowStatus = value;
    }

    public void setUpdateTime(long value) {
        this.updateTime = value;
    }

    // endregion

}
