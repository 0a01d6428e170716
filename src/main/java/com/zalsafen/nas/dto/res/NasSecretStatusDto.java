package com.zalsafen.nas.dto.res;

import com.google.gson.annotations.SerializedName;

/**
 * 口令状态信息
 */
public class NasSecretStatusDto {
    // 是否已设置口令
    @SerializedName("has_passcode")
    public boolean hasPasscode;
}
