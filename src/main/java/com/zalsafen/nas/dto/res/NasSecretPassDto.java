package com.zalsafen.nas.dto.res;

import com.google.gson.annotations.SerializedName;

/**
 * 口令请求数据
 */
public class NasSecretPassDto {
    // 口令
    @SerializedName("passcode")
    public String passcode;
    
    // 旧口令（仅修改时使用）
    @SerializedName("old_passcode")
    public String oldPasscode;
}
