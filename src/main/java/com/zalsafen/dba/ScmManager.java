/*
 * Runs row operations for ScmDao objects through the shared SQLiteHelper taken once in the
 * constructor: insert, delete by id, lookup of an active config entry by key, and updates. Both
 * update paths call prepareUpdate on the object before handing it to the helper.
 */
package com.zalsafen.dba;

import com.zalsafen.dao.ScmConfigDao;
import com.zalsafen.dao.ScmDao;

import unnamed.ConcatHelper;

public class ScmManager {
    protected final SQLiteHelper dbHelper;
    
    public ScmManager() {
        dbHelper = SQLiteHelper.getInstance();
    }
    
    public void addDao(ScmDao scm) {
        dbHelper.insert(scm);
    }
    
    public int deleteDao(String tableName, long id) {
        String where = ConcatHelper.concat(id, "id=");
        return dbHelper.delete(tableName, where, null);
    }
    
    public ScmConfigDao getConfigByKey(String key) {
        SqlBuilder where = new SqlBuilder();
        where.add("key", key);
        where.add("row_status", 1);
        // The where text comes from SqlBuilder joined with AND; for key "theme" it reads
        // [key]='theme' AND [row_status]=1, with any quote in the key doubled.
        return dbHelper.queryItem("scm_sys_config", where.build(), ScmConfigDao.class);
    }
    
    public int updateDao(ScmDao scm) {
        scm.prepareUpdate();
        return dbHelper.update(scm, null, null);
    }
    
    public int updateSyncDao(ScmDao scm) {
        scm.prepareUpdate();
        // Only these three sync columns are passed as the change list, unlike updateDao, which
        // passes null.
        String[] changeColumns = new String[]{
                "sync_handle",
                "sync_result",
                "sync_message"
        };
        return dbHelper.update(scm, changeColumns, null);
    }
    
}
