/*
 * Maps a comment row in the nas_gtd_comment table: the comment text (up to 1024 chars), a header
 * id and a user id. It extends ScmDataDao directly, so it has no sync fields and no create or
 * update hooks of its own. Every value is stored exactly as set.
 */
package com.zalsafen.nas.dao.app;

import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;

@ScmTable(name = NasAppGtdCommentDao.TABLE_NAME)
public class NasAppGtdCommentDao extends ScmDataDao {

    public static final String TABLE_NAME = "nas_gtd_comment";

    public static final String COLUMN_HEADER_ID = "header_id";

    public static final String COLUMN_USER_ID = "user_id";

    @ScmColumn(length = 1024)
    private String comment;

    @ScmColumn(name = NasAppGtdCommentDao.COLUMN_HEADER_ID)
    private long headerId;

    @ScmColumn(name = NasAppGtdCommentDao.COLUMN_USER_ID)
    private long userId;

    public String getComment() {
        return comment;
    }

    public long getHeaderId() {
        return headerId;
    }

    public long getUserId() {
        return userId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
