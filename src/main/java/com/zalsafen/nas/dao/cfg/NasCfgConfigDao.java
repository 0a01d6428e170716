package com.zalsafen.nas.dao.cfg;

import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;

/**
 * One NAS setting: a key and its value, in table nas_cfg_config.
 */
@ScmTable(name = NasCfgConfigDao.TABLE_NAME)
public class NasCfgConfigDao extends ScmDataDao {
    public final static String TABLE_NAME = "nas_cfg_config";
    public final static String COLUMN_KEY = "key";
    public final static String COLUMN_VALUE = "value";

    @ScmColumn(length = 32)
    private String key;

    @ScmColumn(isNullable = true, length = 256)
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
