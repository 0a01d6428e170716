/*
 * Maps a detail row in the nas_gtd_detail table, tied to a header by headerId. Each row has a
 * time, remind, notice, handle, title, priority and remark. It extends ScmDataDao directly, so it
 * has no sync fields and adds no create or update hooks.
 */
package com.zalsafen.nas.dao.app;

import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;

@ScmTable(name = NasAppGtdDetailDao.TABLE_NAME)
public class NasAppGtdDetailDao extends ScmDataDao {

    public static final String TABLE_NAME = "nas_gtd_detail";

    public static final String COLUMN_HEADER_ID = "header_id";

    @ScmColumn(name = NasAppGtdDetailDao.COLUMN_HEADER_ID)
    private long headerId;

    /**
     * Time, remind, notice, handle and priority carry no ScmColumn annotation, unlike headerId,
     * title and remark.
     */
    private long time;

    private int remind;

    private int notice;

    /**
     * There is no default here. The header class turns a handle of 0 into 1 in its hooks, but a
     * detail keeps 0.
     */
    private int handle;

    /**
     * Title (256 chars) and remark (1024 chars) are the only columns declared nullable in this
     * class.
     */
    @ScmColumn(isNullable = true, length = 256)
    private String title;

    private int priority;

    @ScmColumn(isNullable = true, length = 1024)
    private String remark;

    public int getHandle() {
        return handle;
    }

    public long getHeaderId() {
        return headerId;
    }

    public int getNotice() {
        return notice;
    }

    public int getPriority() {
        return priority;
    }

    public String getRemark() {
        return remark;
    }

    public int getRemind() {
        return remind;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
