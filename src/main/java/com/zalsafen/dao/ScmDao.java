/*
 * Root of the DAO classes: gives each row a long id and two hooks to run before saving.
 * prepareCreate fills a missing id from TimeUtils.nextId, and prepareUpdate does nothing here but
 * ScmDataDao extends it.
 */
package com.zalsafen.dao;

import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.utils.TimeUtils;

import java.io.Serializable;

public class ScmDao implements Serializable {

    // region constants

    public static final String COLUMN_ID = "id";

    // endregion

    // region private variable

    @ScmColumn(isIdentity = true)
    private long id;

    // endregion

    // region public methods

    public long getId() {
        return this.id;
    }

    public void prepareCreate() {
        // Ids below 1 count as unset, so an id set by the caller is kept.
        if (id < 1) id = TimeUtils.nextId();
    }

    public void prepareUpdate() {
    }

    public void setId(long value) {
        this.id = value;
    }

    // endregion

}
