package com.zalsafen.nas.dto.res;

import com.google.gson.annotations.SerializedName;

/**
 * 保险箱授权信息
 */
public class NasSecretAuthDto {
    // token
    @SerializedName("token")
    public String token;
    
    // 过期时间
    @SerializedName("expire_in")
    public long expireIn;
}
