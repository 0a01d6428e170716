/*
 * Holds one folder setting, mapped to nas_cfg_folder and extending ScmDataDao. It pairs a local
 * path with a remote node and path, and adds include and exclude filters, size limits with units,
 * frequency fields, retention days, times, error state and related ids. It is a plain holder: no
 * prepare hook is overridden, so every value is written exactly as set, including 0 and null. The
 * one derived reading is includeAll: getIncludeAll reports true only for the value 2, while getAll
 * returns the raw number. Eight fields are public and can be changed without going through their
 * setters.
 */
package com.zalsafen.nas.dao.cfg;

import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;

@ScmTable(name=NasCfgFolderDao.TABLE_NAME)
public class NasCfgFolderDao extends ScmDataDao {
    public final static String TABLE_NAME = "nas_cfg_folder";

    public static final String COLUMN_AUTO_CLEAN = "auto_clean";
    public static final String COLUMN_CSS        = "css";
    public final static String COLUMN_DSS        = "dss";
    public static final String COLUMN_ERROR_CODE = "error_code";
    public static final String COLUMN_ERROR_MESSAGE = "error_message";
    public static final String COLUMN_EXCLUDE_DIRS  = "exclude_dirs";
    public static final String COLUMN_EXCLUDE_DOCS  = "exclude_docs";
    public static final String COLUMN_EXCLUDE_EXTS  = "exclude_exts";
    public static final String COLUMN_EXCLUDE_CATS  = "exclude_cats";
    public static final String COLUMN_FEQ_TYPE   = "feq_type";
    public static final String COLUMN_FEQ_QTY      = "feq_qty";
    public static final String COLUMN_FEQ_UNIT     = "feq_unit";
    public static final String COLUMN_LOG_ID = "log_id";
    public static final String COLUMN_INCLUDE_DIRS = "include_dirs";
    public static final String COLUMN_INCLUDE_DOCS = "include_docs";
    public static final String COLUMN_INCLUDE_EXTS = "include_exts";
    public static final String COLUMN_INCLUDE_CATS = "include_cats";
    public static final String COLUMN_INCLUDE_ALL = "include_all";
    public static final String COLUMN_INC = "inc";
    public static final String COLUMN_KEEP_DAYS = "keep_days";
    public static final String COLUMN_LAST_TIME = "last_time";
    public static final String COLUMN_LOCAL_PATH = "local_path";
    public static final String COLUMN_MAX_SIZE =  "max_size";
    public static final String COLUMN_MAX_UNIT =  "max_unit";
    public static final String COLUMN_MIN_SIZE =  "min_size";
    public static final String COLUMN_MIN_UNIT =  "min_unit";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NEXT_TIME = "next_time";
    public static final String COLUMN_REMOTE_NODE = "remote_node";
    public static final String COLUMN_REMOTE_PATH = "remote_path";
    public static final String COLUMN_RES_ID = "res_id";
    public static final String COLUMN_SYNC  = "sync";
    public static final String COLUMN_TERMINAL_ID = "terminal_id";
    public static final String COLUMN_WATCH   = "watch";

    @ScmColumn(name=COLUMN_AUTO_CLEAN)
    private int autoClean;

    private int  css;

    private int dss;

    @ScmColumn(name=COLUMN_ERROR_CODE)
    private int errorCode;

    /**
     * Up to 256 characters and nullable. Nothing here ties it to errorCode, so resetting the code
     * leaves any earlier message in place.
     */
    @ScmColumn(name=COLUMN_ERROR_MESSAGE, length = 256, isNullable = true)
    private String errorMessage;

    /**
     * Each filter column holds up to 1024 characters and may be null. This class neither splits
     * nor validates the strings, so their format is set by the code that writes and reads them.
     */
    @ScmColumn(name=COLUMN_EXCLUDE_CATS, length = 1024, isNullable = true)
    private String excludeCats;

    /**
     * Public, like excludeDocs, includeDirs, includeDocs and the four size fields. Direct
     * assignments bypass setExcludeDirs and any check placed there.
     */
    @ScmColumn(name=COLUMN_EXCLUDE_DIRS, length = 1024, isNullable = true)
    public String excludeDirs;

    @ScmColumn(name=COLUMN_EXCLUDE_DOCS, length = 1024, isNullable = true)
    public String excludeDocs;

    @ScmColumn(name=COLUMN_EXCLUDE_EXTS, length = 1024, isNullable = true)
    private String excludeExts;

    /**
     * Frequency quantity, type and unit are independent ints. A new object holds 0 in each, and
     * since no hook applies defaults, 0 is what gets stored.
     */
    @ScmColumn(name=COLUMN_FEQ_QTY)
    private int feqQty;

    @ScmColumn(name=COLUMN_FEQ_TYPE)
    private int feqType;

    @ScmColumn(name=COLUMN_FEQ_UNIT)
    private int feqUnit;

    private int inc;

    /**
     * Defaults to 2, so a newly built setting reports getIncludeAll() as true. Setting it to 0 or
     * 1 makes that false.
     */
    @ScmColumn(name=COLUMN_INCLUDE_ALL)
    private int includeAll = 2;

    @ScmColumn(name=COLUMN_INCLUDE_CATS, length = 1024, isNullable = true)
    private String includeCats;

    @ScmColumn(name=COLUMN_INCLUDE_DIRS, length = 1024, isNullable = true)
    public String includeDirs;

    @ScmColumn(name=COLUMN_INCLUDE_DOCS, length = 1024, isNullable = true)
    public String includeDocs;

    @ScmColumn(name=COLUMN_INCLUDE_EXTS, length = 1024, isNullable = true)
    private String includeExts;

    @ScmColumn(name=COLUMN_KEEP_DAYS)
    private int keepDays;

    /**
     * Stored as an int column, unlike the long times kept by NasCfgSyncDao.
     */
    @ScmColumn(name=COLUMN_LAST_TIME)
    private int lastTime;

    /**
     * Declared non-nullable, unlike the filter columns, and this class supplies no default. A
     * value has to be set before the row is written.
     */
    @ScmColumn(name=COLUMN_LOCAL_PATH, length = 1024)
    private String localPath;

    @ScmColumn(name=COLUMN_LOG_ID)
    private long logId;

    /**
     * Size limits and their units are separate ints. This class does no unit conversion and no
     * min/max comparison, so a minSize above maxSize is stored as given.
     */
    @ScmColumn(name=COLUMN_MAX_SIZE)
    public int maxSize;

    @ScmColumn(name=COLUMN_MAX_UNIT)
    public int maxUnit;

    @ScmColumn(name=COLUMN_MIN_SIZE)
    public int minSize;

    @ScmColumn(name=COLUMN_MIN_UNIT)
    public int minUnit;

    @ScmColumn(length=32)
    private String name;

    @ScmColumn(name=COLUMN_NEXT_TIME)
    private int nextTime;

    @ScmColumn(name=COLUMN_REMOTE_NODE)
    private int remoteNode;

    /**
     * Non-nullable and up to 1024 characters, with no default supplied, like localPath.
     */
    @ScmColumn(name=COLUMN_REMOTE_PATH, length = 1024)
    private String remotePath;

    /**
     * Kept as a long here, whereas NasAppSmsDao keeps its res_id as a string of up to 64
     * characters.
     */
    @ScmColumn(name=COLUMN_RES_ID)
    private long resId;

    private int sync;

    @ScmColumn(name=COLUMN_TERMINAL_ID)
    private long terminalId;

    private int watch;

    /**
     * Returns the raw includeAll value, for example 2 or 1, for code that must copy or store the
     * exact number. getIncludeAll reads the same field as a boolean.
     */
    public int getAll() {
        return includeAll;
    }

    public int getAutoClean() {
        return autoClean;
    }

    public int getCss() {
        return css;
    }

    public int getDss() {
        return dss;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExcludeCats() {
        return excludeCats;
    }

    public String getExcludeDirs() {
        return excludeDirs;
    }

    public String getExcludeDocs() {
        return excludeDocs;
    }

    public String getExcludeExts() {
        return excludeExts;
    }

    public int getFeqQty() {
        return feqQty;
    }

    public int getFeqType() {
        return feqType;
    }

    public int getFeqUnit() {
        return feqUnit;
    }

    public int getInc() {
        return inc;
    }

    /**
     * True only when includeAll is 2. A value of 2 returns true; 1 or 0 returns false.
     */
    public boolean getIncludeAll() {
        return includeAll == 2;
    }

    public String getIncludeCats() {
        return includeCats;
    }

    public String getIncludeDirs() {
        return includeDirs;
    }

    public String getIncludeDocs() {
        return includeDocs;
    }

    public String getIncludeExts() {
        return includeExts;
    }

    public int getKeepDays() {
        return keepDays;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getLogId() {
        return logId;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxUnit() {
        return maxUnit;
    }

    public int getMinSize() {
        return minSize;
    }

    public int getMinUnit() {
        return minUnit;
    }

    public String getName() {
        return name;
    }

    public int getRemoteNode() {
        return remoteNode;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public long getResId() {
        return resId;
    }

    public int getSync() {
        return sync;
    }

    public long getTerminalId() {
        return terminalId;
    }

    public int getWatch() {
        return watch;
    }

    public void setAutoClean(int autoClean) {
        this.autoClean = autoClean;
    }

    public void setCss(int css) {
        this.css = css;
    }

    public void setDss(int dss) {
        this.dss = dss;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExcludeCats(String excludeCats) {
        this.excludeCats = excludeCats;
    }

    public void setExcludeDirs(String excludeDirs) {
        this.excludeDirs = excludeDirs;
    }

    public void setExcludeDocs(String excludeDocs) {
        this.excludeDocs = excludeDocs;
    }

    public void setExcludeExts(String excludeExts) {
        this.excludeExts = excludeExts;
    }

    public void setFeqQty(int feqQty) {
        this.feqQty = feqQty;
    }

    public void setFeqType(int feqType) {
        this.feqType = feqType;
    }

    public void setFeqUnit(int feqUnit) {
        this.feqUnit = feqUnit;
    }

    public void setInc(int inc) {
        this.inc = inc;
    }

    /**
     * Takes the raw int. Passing 2 makes getIncludeAll return true; any other value makes it
     * false.
     */
    public void setIncludeAll(int includeAll) {
        this.includeAll = includeAll;
    }

    public void setIncludeCats(String includeCats) {
        this.includeCats = includeCats;
    }

    public void setIncludeDirs(String includeDirs) {
        this.includeDirs = includeDirs;
    }

    public void setIncludeDocs(String includeDocs) {
        this.includeDocs = includeDocs;
    }

    public void setIncludeExts(String includeExts) {
        this.includeExts = includeExts;
    }

    public void setKeepDays(int keepDays) {
        this.keepDays = keepDays;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxUnit(int maxUnit) {
        this.maxUnit = maxUnit;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setMinUnit(int minUnit) {
        this.minUnit = minUnit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteNode(int remoteNode) {
        this.remoteNode = remoteNode;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setTerminalId(long terminalId) {
        this.terminalId = terminalId;
    }

    public void setWatch(int watch) {
        this.watch = watch;
    }
}
