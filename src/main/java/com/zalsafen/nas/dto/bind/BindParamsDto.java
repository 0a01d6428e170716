/*
 * Carries the request body for binding a terminal: device identity, model, name, OS, binding
 * passcode and a device kind, on top of ScmDto, with Gson mapping each field to a JSON key.
 */
package com.zalsafen.nas.dto.bind;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDto;

public class BindParamsDto extends ScmDto {
    private String codes; // 关联码
    /**
     * The JSON key is mac while the Java property is deviceId, so the raw payload carries mac but
     * code goes through getDeviceId and setDeviceId.
     */
    @SerializedName("mac")
    private String deviceId; // 设备id
    private String dm; // 设备型号
    private String dn; // 设备名称
    private String os; // 操作系统
    private String pass; // 绑定终端的口令
    /**
     * Stays 50 when the object is built by its constructor and setTypes is never called.
     */
    private int types = 50; // 设备种类

    public String getCodes() {
        return codes;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDm() {
        return dm;
    }

    public String getDn() {
        return dn;
    }

    public String getOs() {
        return os;
    }

    public String getPass() {
        return pass;
    }

    public int getTypes() {
        return types;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setTypes(int types) {
        this.types = types;
    }
}
