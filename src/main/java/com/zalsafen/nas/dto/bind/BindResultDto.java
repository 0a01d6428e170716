/*
 * Holds the reply to a terminal bind: the issued access and refresh tokens with an expiry, plus
 * the ids, codes and names of the bound terminal and its user, on top of ScmDto. Gson fills it
 * from the snake_case keys named in the annotations.
 */
package com.zalsafen.nas.dto.bind;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDto;

public class BindResultDto extends ScmDto {
    /**
     * Both tokens arrive in this one object; the class checks neither, so a missing key leaves
     * null.
     */
    @SerializedName("access_token")
    private String accessToken;
    private String avatar; // 操作用户的头像
    /**
     * No annotation, so Gson reads the key as expires; the value is kept as a raw long with no
     * time unit conversion here.
     */
    private long expires;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("terminal_codes")
    private String terminalCodes;
    @SerializedName("terminal_id")
    private long terminalId;
    @SerializedName("terminal_names")
    private String terminalNames;
    @SerializedName("user_codes")
    private String userCodes;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("user_names")
    private String userNames;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getExpires() {
        return expires;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTerminalCodes() {
        return terminalCodes;
    }

    public long getTerminalId() {
        return terminalId;
    }

    public String getTerminalNames() {
        return terminalNames;
    }

    public String getUserCodes() {
        return userCodes;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNames() {
        return userNames;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTerminalCodes(String terminalCodes) {
        this.terminalCodes = terminalCodes;
    }

    public void setTerminalId(long terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalNames(String terminalNames) {
        this.terminalNames = terminalNames;
    }

    public void setUserCodes(String userCodes) {
        this.userCodes = userCodes;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }
}
