/*
 * Reads and writes search history, access history and configuration tables through the inherited
 * dbHelper. The list queries filter on row_status 1 and sort either newest first or by order
 * fields. saveKeyword either refreshes the time on an existing keyword row, or inserts a new row.
 * After an insert, it trims the table to the 20 newest entries using getRecentSearches and the
 * inherited deleteDao.
 */
package unnamed;

import com.zalsafen.dba.ContentValuesBuilder;
import com.zalsafen.dba.ScmManager;
import com.zalsafen.dba.SqlBuilder;
import com.zalsafen.nas.dao.cfg.NasCfgEntryDao;
import com.zalsafen.nas.dao.cfg.NasSearchHistoryDao;
import com.zalsafen.nas.dao.log.NasAccessHistoryDao;
import com.zalsafen.utils.TimeUtils;

import java.util.List;

public final class SearchHistoryManager extends ScmManager {
    public final void clearConfigs() {
        this.dbHelper.delete("nas_cfg_config", null, null);
    }

    public final void clearSearchHistory() {
        this.dbHelper.delete("nas_search_history", null, null);
    }

    public final void deleteById(long j) {
        this.dbHelper.delete("nas_search_history", "id = ?", new String[]{String.valueOf(j)});
    }

    public final List<NasAccessHistoryDao> getAccessHistory() {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("row_status", 1);
        return this.dbHelper.queryList("nas_access_history", sqlBuilder.build(), "create_time DESC", null, NasAccessHistoryDao.class);
    }

    public final List<NasCfgEntryDao> getConfigEntries() {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("row_status", 1);
        return this.dbHelper.queryList("nas_cfg_entry", sqlBuilder.build(), "od ASC,id ASC", null, NasCfgEntryDao.class);
    }

    /**
     * The int argument is passed as the query limit, as a string. Results come newest first by
     * search_time, and ties go to the higher id.
     */
    public final List<NasSearchHistoryDao> getRecentSearches(int i) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("row_status", 1);
        return this.dbHelper.queryList("nas_search_history", sqlBuilder.build(), "search_time DESC,id DESC", String.valueOf(i), NasSearchHistoryDao.class);
    }

    public final void saveKeyword(String str) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("keyword", str);
        // Looks up by keyword alone. When a row matches, only its search_time is updated, so the
        // keyword gets no second row.
        NasSearchHistoryDao nasSearchHistoryDao = (NasSearchHistoryDao) this.dbHelper.queryItem("nas_search_history", sqlBuilder.build(), NasSearchHistoryDao.class);
        if (nasSearchHistoryDao != null) {
            long id = nasSearchHistoryDao.getId();
            ContentValuesBuilder contentValuesBuilder = new ContentValuesBuilder();
            contentValuesBuilder.put("search_time", Long.valueOf(TimeUtils.getTime()));
            this.dbHelper.update("nas_search_history", contentValuesBuilder.build(), Strings.withPrefix(id, "id="), null);
            return;
        }
        NasSearchHistoryDao nasSearchHistoryDao2 = new NasSearchHistoryDao();
        nasSearchHistoryDao2.setKeyword(str);
        nasSearchHistoryDao2.setSearchTime(TimeUtils.getTime());
        nasSearchHistoryDao2.prepareCreate();
        this.dbHelper.insert(nasSearchHistoryDao2);
        // Keep only the 20 most recent searches.
        List<NasSearchHistoryDao> recentSearches = getRecentSearches(21);
        if (recentSearches.size() > 20) {
            // Fetching 21 rows is enough when the table held at most 20 rows before this insert.
            // Example: with 21 rows, index 20 (the oldest) is deleted. Rows whose row_status is
            // not 1 are not counted.
            for (int i = 20; i < recentSearches.size(); i++) {
                deleteDao("nas_search_history", recentSearches.get(i).getId());
            }
        }
    }
}
