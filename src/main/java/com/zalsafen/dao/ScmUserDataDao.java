/*
 * Extends ScmDataDao with user id and terminal id columns, so its subclasses get id, timestamps,
 * row status and these two fields. Only getters and setters are added; the save hooks are
 * inherited unchanged.
 */
package com.zalsafen.dao;

import com.zalsafen.dba.annotation.ScmColumn;

public class ScmUserDataDao extends ScmDataDao {

    // region public constants

    public static final String COLUMN_USER_ID = "user_id";

    public static final String COLUMN_TERMINAL_ID = "terminal_id";

    // endregion

    // region private variable

    @ScmColumn(name = COLUMN_USER_ID)
    private long userId;

    @ScmColumn(name = COLUMN_TERMINAL_ID)
    private long terminalId;

    // endregion

    // region getters

    public long getUserId() {
        return this.userId;
    }

    public long getTerminalId() {
        return this.terminalId;
    }

    // endregion

    // region setters

    public void setUserId(long value) {
        this.userId = value;
    }

    public void setTerminalId(long value) {
        this.terminalId = value;
    }

    // endregion

}
