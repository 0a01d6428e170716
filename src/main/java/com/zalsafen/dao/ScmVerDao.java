/*
 * Version record mapped to the scm_ver table, holding a key, major, minor and patch numbers, a
 * build string and a release date kept as text. It extends ScmDao directly, so saving gets only
 * the id from prepareCreate and no timestamps or row status.
 */
package com.zalsafen.dao;

import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;

@ScmTable(name = "scm_ver")
public class ScmVerDao extends ScmDao {

    // region constants

    public static final String COLUMN_KEY = "key";

    public static final String COLUMN_MAJOR = "major";

    public static final String COLUMN_MINOR = "minor";

    public static final String COLUMN_PATCH = "patch";

    public static final String COLUMN_BUILD = "build";

    public static final String COLUMN_RELEASE_DATE = "release_date";

    // endregion

    // region private variable

    private String key;

    private int major;

    private int minor;

    private int patch;

    /**
     * Build is kept as a string while major, minor and patch are ints.
     */
    private String build;

    @ScmColumn(name = COLUMN_RELEASE_DATE)
    private String releaseDate;

    // endregion

    // region public getters

    public String getBuild() {
        return this.build;
    }

    public String getKey() {
        return this.key;
    }

    public int getMajor() {
        return this.major;
    }

    public int getMinor() {
        return this.minor;
    }

    public int getPatch() {
        return this.patch;
    }

    public String getReleaseDate() {
        return this.releaseDate;
    }

    // endregion

    // region public setters

    public void setBuild(String value) {
        this.build = value;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public void setMajor(int value) {
        this.major = value;
    }

    public void setMinor(int value) {
        this.minor = value;
    }

    public void setPatch(int value) {
        this.patch = value;
    }

    public void setReleaseDate(String value) {
        this.releaseDate = value;
    }

    // endregion

}
