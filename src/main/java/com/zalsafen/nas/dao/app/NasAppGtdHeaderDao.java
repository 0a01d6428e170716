/*
 * Maps a GTD header in the nas_gtd_header table as a sync record. It holds a category id, title,
 * remark, priority, last and next times, notice type, a cron string, a remind flag, a source and a
 * handle. The constants list the expected codes: priorities 1 to 4, remind closed 1 or open 2, and
 * notice by SMS 1, email 2 or alert 3. The setters do not check any of these values. Both hooks
 * run the sync-record parent first and then replace a handle of 0 with 1. Create also forces
 * source to "nas".
 */
package com.zalsafen.nas.dao.app;

import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;
import com.zalsafen.nas.dao.NasSyncDataDao;

@ScmTable(name = NasAppGtdHeaderDao.TABLE_NAME)
public class NasAppGtdHeaderDao extends NasSyncDataDao {

    public static final String TABLE_NAME = "nas_gtd_header";

    public static final String COLUMN_CAT_ID = "cat_id";

    public static final String COLUMN_TITLE = "title";

    public static final String COLUMN_REMARK = "remark";

    public static final String COLUMN_PRIORITY = "priority";

    public static final String COLUMN_LAST_TIME = "last_time";

    public static final String COLUMN_NEXT_TIME = "next_time";

    public static final String COLUMN_NOTICE = "notice";

    public static final String COLUMN_CRON = "cron";

    public static final String COLUMN_REMIND = "remind";

    public static final String COLUMN_SOURCE = "source";

    public static final String COLUMN_HANDLE = "handle";

    /**
     * These are the priority levels. Nothing in this class ranks them or clamps the stored
     * priority to this range.
     */
    public static final int GTD_PRIORITY_LEVEL_1 = 0x1;
    public static final int GTD_PRIORITY_LEVEL_2 = 0x2;
    public static final int GTD_PRIORITY_LEVEL_3 = 0x3;
    public static final int GTD_PRIORITY_LEVEL_4 = 0x4;

    public static final int GTD_REMIND_Close = 0x1;
    public static final int GTD_REMIND_Open = 0x2;

    public static final int GTD_NOTICE_Sms = 0x1;
    public static final int GTD_NOTICE_Email = 0x2;
    public static final int GTD_NOTICE_Alert = 0x3;

    /**
     * The category id is stored as given, and nothing here checks that it refers to an existing
     * row.
     */
    @ScmColumn(name = NasAppGtdHeaderDao.COLUMN_CAT_ID)
    private long catId;

    /**
     * The title is not marked nullable and allows 256 chars, while the remark allows 1024 and may
     * be null.
     */
    @ScmColumn(length = 256)
    private String title;

    @ScmColumn(isNullable = true, length = 1024)
    private String remark;

    /**
     * Priority, notice, remind, source and handle have no ScmColumn annotation, unlike the other
     * fields.
     */
    private int priority;

    /**
     * Both times are stored as given. Nothing in this class computes nextTime from cron or updates
     * lastTime.
     */
    @ScmColumn(name = NasAppGtdHeaderDao.COLUMN_LAST_TIME)
    private long lastTime;

    @ScmColumn(name = NasAppGtdHeaderDao.COLUMN_NEXT_TIME)
    private long nextTime;

    private int notice;

    /**
     * Nullable and up to 128 chars. The string is stored without parsing.
     */
    @ScmColumn(isNullable = true, length = 128)
    private String cron;

    private int remind;

    private String source;

    private int handle;

    public long getCatId() {
        return catId;
    }

    public String getCron() {
        return cron;
    }

    public int getHandle() {
        return handle;
    }

    public long getLastTime() {
        return lastTime;
    }

    public long getNextTime() {
        return nextTime;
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

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only handle is touched: 0 becomes 1, and any other value, negative included, is kept.
     */
    private void checkNull() {
        if (handle == 0) {
            handle = 1;
        }
    }

    /**
     * Source is overwritten unconditionally, whereas contacts and notes keep a value TextUtils
     * does not treat as blank. For example, setSource("x") before create still stores "nas".
     */
    @Override
    public void prepareCreate() {
        super.prepareCreate();
        this.source = "nas";
        this.checkNull();
    }

    /**
     * Source is left as it is, so a later update can save a value that differs from the one
     * written at create.
     */
    @Override
    public void prepareUpdate() {
        super.prepareUpdate();
        this.checkNull();
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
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

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
