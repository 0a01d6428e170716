/*
 * Version description filled by Gson, holding numeric build, major, minor, patch and phase parts,
 * a size, a forced flag and several strings. The ver_code, ver_date, ver_info, ver_max and ver_min
 * fields come from snake_case JSON keys, while the others keep their field names. isNewer is the
 * only method with logic, and it compares the build number alone.
 */
package com.zalsafen.dto;

import com.google.gson.annotations.SerializedName;

public class ScmVerInfo {
    /**
     * Only build takes part in isNewer; major, minor, patch and phase are stored here but never
     * compared.
     */
    private int build;
    private int major;
    private int minor;
    private int patch;
    private int phase;
    private int size;
    private boolean forced;

    @SerializedName("ver_code")
    private String verCode;
    @SerializedName("ver_date")
    private String verDate;
    @SerializedName("ver_info")
    private String verInfo;
    @SerializedName("ver_max")
    private String verMax;
    @SerializedName("ver_min")
    private String verMin;
    private String url;
    private String remark;

    public int getBuild() {
        return build;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    public int getPhase() {
        return phase;
    }

    public String getRemark() {
        return remark;
    }

    public int getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getVerDate() {
        return verDate;
    }

    public String getVerInfo() {
        return verInfo;
    }

    public String getVerMax() {
        return verMax;
    }

    public String getVerMin() {
        return verMin;
    }

    public boolean isForced() {
        return forced;
    }

    /**
     * Returns true only when this build is strictly greater than the given one: 42 against 41
     * gives true, while 42 against 42 gives false. A build missing from the JSON stays 0, which is
     * never newer than a non-negative build.
     */
    public boolean isNewer(int build) {
        return this.build > build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setPatch(int patch) {
        this.patch = patch;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setVerDate(String verDate) {
        this.verDate = verDate;
    }

    public void setVerInfo(String verInfo) {
        this.verInfo = verInfo;
    }

    public void setVerMax(String verMax) {
        this.verMax = verMax;
    }

    public void setVerMin(String verMin) {
        this.verMin = verMin;
    }
}
