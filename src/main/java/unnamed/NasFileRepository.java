/*
 * Reads and writes the nas_res_file, nas_log_file and nas_cfg_folder tables through the dbHelper
 * inherited from DbQueryBase, building where clauses with SqlBuilder and column sets with
 * ContentValuesBuilder. Res rows carry integer scan states that separate methods pass along:
 * resetScanByFolder sets a folder to 1, markFolderScanned moves 2 to 4, resetScanStatus moves
 * leftover 1 to 3, and deleteScannedResFiles removes 3. Log rows start at handle 1, which
 * queryPendingLogFiles returns, and reach handle 3 through markLogFileDone or markLogFileFailed.
 * delete links the tables by queueing a log row after removing a res row.
 */
package unnamed;

import android.content.ContentValues;

import com.zalsafen.dba.ContentValuesBuilder;
import com.zalsafen.dba.SqlBuilder;
import com.zalsafen.nas.dao.app.NasAppNotesDao;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dao.cfg.NasCfgSyncDao;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NasFileRepository extends DbQueryBase {
    /**
     * The cutoff is inclusive (modify_time <= cutoff), and there is no is_delete or row_status
     * filter, order or limit, so every matching type 20 row of the folder comes back.
     */
    public final List findFilesModifiedBefore(long folderId, long cutoff) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("type", 20);
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("modify_time", "<=", cutoff);
        return this.dbHelper.queryList("nas_res_file", sqlBuilder.build(), null, null, NasResFileDao.class);
    }

    public final List queryLogFilesPage(String keyword, int handleStatus, int resultStatus, int page, long folderId, int pageSize) {
        // Pages are 1-based and page 0 or below clamps to the first page; page 3 with pageSize 20
        // gives offset 40 and the limit string "40,20".
        int pIndex = page - 1;
        if (pIndex <= 0) pIndex = 0;

        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("row_status", 1);

        // A folder id that ScmUtils.isValidId rejects drops the folder filter, so logs of all
        // folders are searched.
        if (ScmUtils.isValidId(folderId)) {
            sqlBuilder.add("folder_id", folderId);
        }
        // Zero in handleStatus or resultStatus means no filter on that column.
        if (handleStatus != 0) {
            sqlBuilder.add("handle", handleStatus);
        }
        if (resultStatus != 0) {
            sqlBuilder.add("result", resultStatus);
        }
        if (!TextUtils.isNullOrBlank(keyword)) {
            // The keyword is wrapped in % on both sides so it matches anywhere in the name; a % or
            // _ inside the keyword also acts as a LIKE wildcard.
            sqlBuilder.add("name", "LIKE", Strings.concat("%", keyword, "%"));
        }

        // Newest log ids come first.
        return this.dbHelper.queryList("nas_log_file", sqlBuilder.build(), "id DESC", (pIndex * pageSize) + "," + pageSize, NasLogFileDao.class);
    }

    /**
     * Returns at most 20 entries with handle 1, oldest id first. delete queues
     * entries in that state.
     */
    public final List queryPendingLogFiles(int direction, long folderId) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("handle", 1);
        // delete queues its entries with dir 1, so only direction 1 finds those.
        sqlBuilder.add("dir", direction);

        return this.dbHelper.queryList("nas_log_file", sqlBuilder.build(), "id ASC", String.valueOf(20), NasLogFileDao.class);
    }

    public final List queryDeletedResFilesPage(int page, int pageSize, long folderId, long dirId) {
        // Same 1-based paging and clamping as queryLogFilesPage.
        int pIndex = page - 1;
        if (pIndex <= 0) pIndex = 0;

        SqlBuilder sqlBuilder = new SqlBuilder();
        // dir_id is always filtered; folder_id only when ScmUtils.isValidId accepts it.
        sqlBuilder.add("dir_id", dirId);
        sqlBuilder.add("is_delete", 1);

        if (ScmUtils.isValidId(folderId)) {
            sqlBuilder.add("folder_id", folderId);
        }

        if (!TextUtils.isNullOrBlank("")) {
            sqlBuilder.add("name", "LIKE", "%%");
        }

        // Integer type sorts first, so type 10 rows come before type 20 rows, each group by name.
        return this.dbHelper.queryList("nas_res_file", sqlBuilder.build(), "type ASC,name ASC", (pIndex * pageSize) + "," + pageSize, NasResFileDao.class);
    }

    public final List queryDeletedResFilesAfterScan(long folderId) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("folder_id", folderId);
        // scan > 2 takes both 3, set by resetScanStatus, and 4, set by markFolderScanned.
        sqlBuilder.add("scan", ">", 2);
        sqlBuilder.add("is_delete", 1);

        // No limit: all matches, oldest update_time first.
        return this.dbHelper.queryList("nas_res_file", sqlBuilder.build(), "update_time ASC", null, NasResFileDao.class);
    }

    public final List queryResFilesPage(int kind, int page, int pageSize, String keyword) {
        int pIndex = page - 1;
        if (pIndex <= 0) pIndex = 0;

        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("is_delete", 1);
        sqlBuilder.add("type", 20);

        // Zero means rows of any kind.
        if (kind != 0) {
            sqlBuilder.add("kind", kind);
        }
        if (!TextUtils.isNullOrBlank(keyword)) {
            sqlBuilder.add("name", "LIKE", Strings.concat("%", keyword, "%"));
        }

        // Most recently modified first, with id breaking ties so rows with equal modify_time keep
        // a fixed order between pages.
        return this.dbHelper.queryList("nas_res_file", sqlBuilder.build(), "modify_time DESC,id DESC", (pIndex * pageSize) + "," + pageSize, NasResFileDao.class);
    }

    public final void markLogFileFailed(NasLogFileDao logFile, String errorMessage) {
        // The object is changed first so the caller's copy matches the three columns written
        // below; the row's other columns keep their stored values.
        logFile.setHandle(3);
        logFile.setResult(2);
        logFile.setMessage(errorMessage);

        ContentValues contentValues = new ContentValuesBuilder()
                .put("handle", Integer.valueOf(logFile.getHandle()))
                .put("result", Integer.valueOf(logFile.getResult()))
                .put("message", logFile.getMessage())
                .build();
        this.dbHelper.update("nas_log_file", contentValues, "id=" + logFile.getId(), null);
    }

    public final void markResFileSynced(long resId, long size, long modifyTime) {
        // Writes handle 3 with the caller's size and modify time; scan, hash and the other columns
        // are untouched.
        ContentValues contentValues = new ContentValuesBuilder()
                .put("handle", Integer.valueOf(3))
                .put("size", Long.valueOf(size))
                .put("modify_time", Long.valueOf(modifyTime))
                .build();
        this.dbHelper.update("nas_res_file", contentValues, Strings.withPrefix(resId, "id="), null);
    }

    public final void setFolderError(int errorCode, long folderId, String errorMsg) {
        // Code and message stay on the folder row until this method is called again with other
        // values.
        ContentValues contentValues = new ContentValuesBuilder()
                .put("error_code", Integer.valueOf(errorCode))
                .put("error_message", errorMsg)
                .build();
        this.dbHelper.update("nas_cfg_folder", contentValues, Strings.withPrefix(folderId, "id="), null);
    }

    public final void setFolderLogId(long folderId, long logId) {
        ContentValues contentValues = new ContentValuesBuilder()
                .put("log_id", Long.valueOf(logId))
                .build();
        this.dbHelper.update("nas_cfg_folder", contentValues, Strings.withPrefix(folderId, "id="), null);
    }

    public final void setFolderWatch(int watchStatus, long folderId) {
        ContentValues contentValues = new ContentValuesBuilder()
                .put("watch", Integer.valueOf(watchStatus))
                .build();
        this.dbHelper.update("nas_cfg_folder", contentValues, Strings.withPrefix(folderId, "id="), null);
    }

    public final void updateLogFile(NasLogFileDao nasLogFileDao) {
        nasLogFileDao.prepareUpdate();
        this.dbHelper.update(nasLogFileDao, null, null);
    }

    public final void setLogHandle(int handle, long id) {
        // Along with the new handle, result goes back to 0; with handle 1 the row again matches
        // queryPendingLogFiles.
        ContentValues contentValues = new ContentValuesBuilder()
                .put("handle", Integer.valueOf(handle))
                .put("result", Integer.valueOf(0))
                .build();
        this.dbHelper.update("nas_log_file", contentValues, Strings.withPrefix(id, "id="), null);
    }

    public final void updateResFileWithVersion(NasResFileDao resFile) {
        // The version is raised before the object is written, so the stored row carries the new
        // ver; updateResFiles writes without raising it.
        resFile.increaseVer();
        resFile.prepareUpdate();
        this.dbHelper.update(resFile, null, null);
    }

    public final void moveResFile(NasResFileDao resFile, String newName, String newPath, long newDirId) {
        // Only this row changes; rows whose dir_id points at it keep their old paths.
        resFile.name = newName;
        resFile.path = newPath;
        resFile.dirId = newDirId;
        resFile.increaseVer();
        resFile.prepareUpdate();
        this.dbHelper.update(resFile, null, null);
    }

    public final void updateResFiles(List resFiles) {
        // One update per element with no version raise; each element must be a NasResFileDao or
        // the cast throws ClassCastException.
        Iterator iterator = resFiles.iterator();
        while (iterator.hasNext()) {
            NasResFileDao resFile = (NasResFileDao) iterator.next();
            resFile.prepareUpdate();
            this.dbHelper.update(resFile, null, null);
        }
    }

    public final void markResFileHandled(long id) {
        // handle 2 here, where markResFileSynced writes 3.
        ContentValues contentValues = new ContentValuesBuilder()
                .put("handle", Integer.valueOf(2))
                .build();
        this.dbHelper.update("nas_res_file", contentValues, Strings.withPrefix(id, "id="), null);
    }

    public final void setResFileHash(long id, String hash) {
        ContentValues contentValues = new ContentValuesBuilder()
                .put("hash", hash)
                .build();
        this.dbHelper.update("nas_res_file", contentValues, Strings.withPrefix(id, "id="), null);
    }

    public final void setResFileNasId(long id, long nasId) {
        ContentValues contentValues = new ContentValuesBuilder()
                .put("nas_id", Long.valueOf(nasId))
                .build();
        this.dbHelper.update("nas_res_file", contentValues, Strings.withPrefix(id, "id="), null);
    }

    public final void setResFileScan(int scanStatus, long id) {
        ContentValues contentValues = new ContentValuesBuilder()
                .put("scan", Integer.valueOf(scanStatus))
                .build();
        this.dbHelper.update("nas_res_file", contentValues, Strings.withPrefix(id, "id="), null);
    }

    public final void resetScanByFolder(long folderId) {
        // Every row of the folder, of both types, goes back to scan 1 whatever its current value.
        ContentValues contentValues = new ContentValuesBuilder()
                .put("scan", Integer.valueOf(1))
                .build();
        this.dbHelper.update("nas_res_file", contentValues, Strings.withPrefix(folderId, "folder_id="), null);
    }

    public final void resetScanStatus() {
        // One time is read once so modify_time and update_time get the same value on every changed
        // row.
        long currentTime = TimeUtils.getTime();
        ContentValues contentValues = new ContentValuesBuilder()
                .put("scan", Integer.valueOf(3))
                .put("modify_time", Long.valueOf(currentTime))
                .put("update_time", Long.valueOf(currentTime))
                .build();
        // Not limited to one folder: every row still at scan 1 becomes 3, except rows with dir_id
        // 1, which keep scan 1.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("scan", 1);
        sqlBuilder.add("dir_id", "!=", 1L);
        this.dbHelper.update("nas_res_file", contentValues, sqlBuilder.build(), null);
    }

    public final void markFolderScanned(long folderId) {
        ContentValues contentValues = new ContentValuesBuilder()
                .put("scan", Integer.valueOf(4))
                .build();
        // Only rows at scan 2 move to 4; rows at 1 or 3 are left for resetScanStatus and
        // deleteScannedResFiles.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("scan", 2);
        this.dbHelper.update("nas_res_file", contentValues, sqlBuilder.build(), null);
    }

    public final void addLogFile(NasLogFileDao nasLogFileDao, long folderId) {
        // The given folder id replaces whatever folder the object held, and prepareCreate runs
        // before the insert.
        nasLogFileDao.setFolderId(folderId);
        nasLogFileDao.prepareCreate();
        this.dbHelper.insert(nasLogFileDao);
    }

    public final void bulkInsertLogFiles(ArrayList logFiles) {
        // Unlike addLogFile, no folder id is set and prepareCreate is not called, so the elements
        // go in exactly as the caller filled them.
        this.dbHelper.bulkInsertDao(logFiles);
    }

    public final void deleteFolderConfig(long folderId) {
        // Only the config row is removed; res and log rows of the folder stay. The id is passed as
        // a bound argument here, not concatenated as in the other where clauses.
        this.dbHelper.delete("nas_cfg_folder", "id = ?", new String[]{String.valueOf(folderId)});
    }

    public final void deleteResFilesOfType10(long folderId, long dirId) {
        // Removes only type 10 rows directly under dirId; rows nested deeper keep their own dir_id
        // and stay.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("type", 10);
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("dir_id", dirId);
        this.dbHelper.delete("nas_res_file", sqlBuilder.build(), null);
    }

    public final void deleteResFilesOfType20(long folderId, long dirId) {
        // Removes only type 20 rows directly under dirId in this folder.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("type", 20);
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("dir_id", dirId);
        this.dbHelper.delete("nas_res_file", sqlBuilder.build(), null);
    }

    public final void deleteResFile(long id) {
        deleteDao("nas_res_file", id);
    }

    public final void deleteResFilesByIds(List resIds) {
        // Each id is appended after a comma and the first comma is dropped later: ids 5 and 9 give
        // ",5,9" and the clause "id in (5,9)".
        StringBuffer idsBuffer = new StringBuffer();
        Iterator iterator = resIds.iterator();
        while (iterator.hasNext()) {
            NasResFileDao resFile = (NasResFileDao) iterator.next();
            idsBuffer.append(',');
            idsBuffer.append(resFile.getId());
        }
        // An empty list appends nothing, so the method returns before any delete is issued.
        if (idsBuffer.length() < 1) return;
        this.dbHelper.delete("nas_res_file", "id in (" + idsBuffer.substring(1) + ")", null);
    }

    public final void deleteResFilesInDir(long folderId, long dirId) {
        // No type filter, so both type 10 and type 20 rows directly under dirId go; deeper rows
        // stay.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("dir_id", dirId);
        this.dbHelper.delete("nas_res_file", sqlBuilder.build(), null);
    }

    public final void deleteScannedResFiles(long folderId) {
        // Removes the folder's rows that resetScanStatus moved to scan 3.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("scan", 3);
        this.dbHelper.delete("nas_res_file", sqlBuilder.build(), null);
    }

    // Deletes the record and, for folders that upload without incremental sync, queues a log entry for it
    public final void delete(NasResFileDao nasResFileDao) {
        // The row is deleted first; the in-memory object still holds its fields, which the log
        // entry copies below.
        deleteResFile(nasResFileDao.getId());
        NasCfgFolderDao findFolderConfig = findFolderConfig(nasResFileDao.getFolderId());
        // Without a folder config the row is still deleted, but no log entry is queued.
        if (null != findFolderConfig) {
            NasCfgFolderDvo fromDao = NasCfgFolderDvo.fromDao(findFolderConfig);
            if (!fromDao.IsIncSync() && fromDao.needUpload()) {
                NasLogFileDao nasLogFileDao = new NasLogFileDao();
                nasLogFileDao.setFolderId(nasResFileDao.getFolderId());
                nasLogFileDao.setResId(nasResFileDao.getId());
                nasLogFileDao.setDirId(nasResFileDao.getDirId());
                nasLogFileDao.setType(nasResFileDao.getType());
                nasLogFileDao.setKind(nasResFileDao.getKind());
                nasLogFileDao.setName(nasResFileDao.getName());
                nasLogFileDao.setPath(nasResFileDao.getPath());
                nasLogFileDao.setHash(nasResFileDao.getHash());
                nasLogFileDao.setSize(nasResFileDao.getSize());
                // opt 1, dir 1, handle 1 and result 0 make this entry one that
                // queryPendingLogFiles returns when called with direction 1.
                nasLogFileDao.setOpt(1);
                nasLogFileDao.setDir(1);
                nasLogFileDao.setHandle(1);
                nasLogFileDao.setResult(0);
                nasLogFileDao.setVer(nasResFileDao.getVer());
                addLogFile(nasLogFileDao, nasResFileDao.getFolderId());
            }
        }
    }

    public final void markLogFileDone(NasLogFileDao logFile, String message, String folderName) {
        logFile.setHandle(3);
        logFile.setResult(1);
        // A non-null folder name is wrapped in 【】 and put before the message: "Photos" and
        // "copied" give "【Photos】copied"; a null name leaves the message as it is.
        logFile.setMessage(folderName != null ? "【" + folderName + "】" + message : message);
        ContentValues contentValues = new ContentValuesBuilder()
                .put("handle", Integer.valueOf(logFile.getHandle()))
                .put("result", Integer.valueOf(logFile.getResult()))
                .put("message", logFile.getMessage())
                .build();
        this.dbHelper.update("nas_log_file", contentValues, "id=" + logFile.getId(), null);
    }

    public final NasCfgFolderDao findFolderConfig(long id) {
        // delete treats a null result as a folder with no config.
        return this.dbHelper.queryItem("nas_cfg_folder", Strings.withPrefix(id, "id="), NasCfgFolderDao.class);
    }

    public final NasResFileDao findDirByPath(long folderId, String path) {
        // Same lookup as findFileByPath but for type 10 rows; with no is_delete filter, rows with
        // any is_delete value can match.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("type", 10);
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("path", path);
        return this.dbHelper.queryItem("nas_res_file", sqlBuilder.build(), NasResFileDao.class);
    }

    public final NasResFileDao findFileByPath(long folderId, String path) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("type", 20);
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("path", path);
        return this.dbHelper.queryItem("nas_res_file", sqlBuilder.build(), NasResFileDao.class);
    }

    public final NasLogFileDao findLogFile(long id) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("id", id);
        return this.dbHelper.queryItem("nas_log_file", sqlBuilder.build(), NasLogFileDao.class);
    }

    public final NasResFileDao findResFile(long id) {
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("id", id);
        return this.dbHelper.queryItem("nas_res_file", sqlBuilder.build(), NasResFileDao.class);
    }

    public final NasResFileDao findRootResFileByName(long folderId, String name) {
        // Looks only at rows with dir_id 1, the value resetScanStatus skips, plus is_delete 1 and
        // an exact name match.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("dir_id", 1L);
        sqlBuilder.add("is_delete", 1);
        sqlBuilder.add("name", name);
        return this.dbHelper.queryItem("nas_res_file", sqlBuilder.build(), NasResFileDao.class);
    }

    public final List findFolderConfigsByTerminal(long terminalId) {
        // Only configs with row_status 1, lowest id first.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("terminal_id", terminalId);
        sqlBuilder.add("row_status", 1);
        return this.dbHelper.queryList("nas_cfg_folder", sqlBuilder.build(), "id ASC", null, NasCfgFolderDao.class);
    }

    public final List<NasResFileDao> findDirsInDir(long folderId, long dirId) {
        // Direct children only: a deeper tree needs one call per level.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("type", 10);
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("dir_id", dirId);
        sqlBuilder.add("is_delete", 1);
        sqlBuilder.add("row_status", 1);
        return this.dbHelper.queryList("nas_res_file", sqlBuilder.build(), "id ASC", null, NasResFileDao.class);
    }

    public final List findFilesByHash(long folderId, String hash) {
        // Unlike findFilesInDir, no is_delete or row_status filter, so every type 20 row of the
        // folder with this hash comes back.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("type", 20);
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("hash", hash);
        return this.dbHelper.queryList("nas_res_file", sqlBuilder.build(), "id ASC", null, NasResFileDao.class);
    }

    public final List findMediaFilesInDir(long dirId) {
        // Not limited to a folder: only dirId, type 20, kind 41 and the is_delete and row_status
        // flags, sorted by name.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("type", 20);
        sqlBuilder.add("dir_id", dirId);
        sqlBuilder.add("kind", 41);
        sqlBuilder.add("is_delete", 1);
        sqlBuilder.add("row_status", 1);
        return this.dbHelper.queryList("nas_res_file", sqlBuilder.build(), "name ASC", null, NasResFileDao.class);
    }

    public final List<NasResFileDao> findFilesInDir(long folderId, long dirId) {
        // Direct children only, lowest id first.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.add("type", 20);
        sqlBuilder.add("folder_id", folderId);
        sqlBuilder.add("dir_id", dirId);
        sqlBuilder.add("is_delete", 1);
        sqlBuilder.add("row_status", 1);
        return this.dbHelper.queryList("nas_res_file", sqlBuilder.build(), "id ASC", null, NasResFileDao.class);
    }

    /**
     * The nas_cfg_sync row of the app code, or null.
     */
    public final NasCfgSyncDao getSyncDao(String appCode) {
        return findSyncCfg(appCode);
    }

    /**
     * Stores the time of the last notes import from the device (the only native import that
     * keeps a cutoff).
     */
    public final void updateNativeTime(long time) {
        saveNativeTime(time, NasAppNotesDao.TABLE_NAME);
    }
}
