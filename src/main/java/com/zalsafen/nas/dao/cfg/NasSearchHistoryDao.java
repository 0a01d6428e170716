/*
 * Holds one search history record, mapped to nas_search_history and extending ScmDataDao: a
 * keyword of up to 128 characters and a long search time. It applies no deduplication, trimming or
 * default time.
 */
package com.zalsafen.nas.dao.cfg;

import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;

@ScmTable(name= NasSearchHistoryDao.TABLE_NAME)
public class NasSearchHistoryDao extends ScmDataDao {
    public final static String TABLE_NAME = "nas_search_history";

    public final static String COLUMN_KEYWORD = "keyword";
    public final static String COLUMN_SEARCH_TIME = "search_time";

    @ScmColumn(length = 128)
    private String keyword;

    /**
     * Starts at 0 and stays 0 unless setSearchTime is called, because no prepare hook fills it.
     */
    @ScmColumn(name=COLUMN_SEARCH_TIME)
    private long searchTime;

    public String getKeyword() {
        return keyword;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
