/*
 * Describes one sync folder setup linking a local terminal path to a remote cloud resource:
 * direction, schedule, filters by category, folder, document and extension, size limits and
 * retention, on top of ScmDto. Every field is a plain value that Gson maps to the snake_case key
 * in its annotation or to its own name otherwise. The class does no validation of codes or ranges.
 */
package com.zalsafen.nas.dto.cfg;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDto;

public class NasCfgFolderDto extends ScmDto {
    @SerializedName("auto_clean")
    private int autoClean; // 自动清理 1是 0否
    private int css;
    private int dss;
    /**
     * The exclude and include filters are each one String; whatever separator a list uses is kept
     * as is, and this class neither splits nor checks them.
     */
    @SerializedName("exclude_cats")
    private String excludeCats; // 排除的类型
    @SerializedName("exclude_dirs")
    private String excludeDirs; // 排除的文件夹
    @SerializedName("exclude_docs")
    private String excludeDocs;
    @SerializedName("exclude_exts")
    private String excludeExts;
    @SerializedName("feq_qty")
    private int feqQty; // 频率数值
    @SerializedName("feq_type")
    private int feqType; // 频率类型，同步周期 1每年同一天 2每月 3 每周 4每天
    @SerializedName("feq_unit")
    private int feqUnit; // 频率单位 1秒 2分钟 3小时 4天 5小时
    private int inc;
    @SerializedName("include_all")
    private int includeAll;
    @SerializedName("include_cats")
    private String includeCats;
    @SerializedName("include_dirs")
    private String includeDirs;
    @SerializedName("include_docs")
    private String includeDocs;
    @SerializedName("include_exts")
    private String includeExts; // 需要同步的类型
    /**
     * An int count of days with no bound enforced; an absent key yields 0.
     */
    @SerializedName("keep_days")
    private int keepDays; // 保留天数
    /**
     * local_path belongs to the terminal in terminal_id, while remote_path sits on the cloud side
     * with remote_node and res_id.
     */
    @SerializedName("local_path")
    private String localPath;
    /**
     * Read with max_unit: maxSize 10 with maxUnit 3 means files under 10 MB per the unit codes. As
     * an int, the count tops out at 2147483647 units.
     */
    @SerializedName("max_size")
    private int maxSize; // 同步小于此大小的文件
    @SerializedName("max_unit")
    private int maxUnit; // 大小单位 1B 2KB 3MB 4GB 5TB
    /**
     * min_size and min_unit form the same size and unit pair as the maximum, but no unit codes are
     * listed for them here.
     */
    @SerializedName("min_size")
    private int minSize;
    @SerializedName("min_unit")
    private int minUnit;
    private String name;
    @SerializedName("remote_node")
    private int remoteNode; // 远端节点
    @SerializedName("remote_path")
    private String remotePath;
    @SerializedName("res_id")
    private long resId; // 云盘资源
    /**
     * An absent key leaves 0, which is outside the codes 1 to 3.
     */
    private int sync; // 同步方向 1单向 2双向 3复制
    @SerializedName("terminal_id")
    private long terminalId; // 本地终端

    public int getAutoClean() {
        return autoClean;
    }

    public int getCss() {
        return css;
    }

    public int getDss() {
        return dss;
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

    public int getIncludeAll() {
        return includeAll;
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

    public void setAutoClean(int autoClean) {
        this.autoClean = autoClean;
    }

    public void setCss(int css) {
        this.css = css;
    }

    public void setDss(int dss) {
        this.dss = dss;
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
}
