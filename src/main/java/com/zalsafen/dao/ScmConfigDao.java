/*
 * Configuration entry mapped to the scm_sys_config table through ScmTable and ScmColumn
 * annotations, holding a category id, client code, key, user id, value, remark and data integer.
 * It takes the id, create time, update time and row status with their prepareCreate and
 * prepareUpdate steps from ScmDataDao and adds only fields with getters and setters.
 */
package com.zalsafen.dao;

import com.zalsafen.constants.ScmClientType;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;

@ScmTable(name = "scm_sys_config")
public class ScmConfigDao extends ScmDataDao {

    // region constants

    public static final String TABLE_NAME = "scm_sys_config";

    public static final String COLUMN_CAT_ID = "cat_id";

    /**
     * Of these column constants, only cat_id and user_id are also used inside ScmColumn
     * annotations.
     */
    public static final String COLUMN_CLIENT = "client";

    public static final String COLUMN_KEY = "key";

    public static final String COLUMN_USER_ID = "user_id";

    public static final String COLUMN_REMARK = "remark";

    public static final String COLUMN_VALUE = "value";

    public static final String COLUMN_DATA = "data";

    // endregion

    // region private variable

    @ScmColumn(name = COLUMN_CAT_ID)
    private long catId;

    /**
     * client and data carry no ScmColumn annotation, unlike the other fields here.
     */
    private int client;

    @ScmColumn(length = 32)
    private String key;

    @ScmColumn(name = COLUMN_USER_ID)
    private long userId;

    @ScmColumn(isNullable = true, length = 128)
    private String remark;

    @ScmColumn(length = 256)
    private String value;

    private int data;

    // endregion

    // region getters

    public long getCatId() {
        return this.catId;
    }

    public int getClient() {
        return this.client;
    }

    public int getData() {
        return this.data;
    }

    public String getKey() {
        return this.key;
    }

    public String getRemark() {
        return this.remark;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getValue() {
        return this.value;
    }

    // endregion

    // region setters

    public void setCatId(long value) {
        this.catId = value;
    }

    public void setClient(int value) {
        this.client = value;
    }

    public void setData(int value) {
        this.data = value;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    public void setUserId(long value) {
        this.userId = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // endregion

}
