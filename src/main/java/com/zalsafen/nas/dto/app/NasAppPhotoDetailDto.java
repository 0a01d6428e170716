/*
 * Plain data holder extending ScmDataDto with a name and two long ids, whose JSON keys header_id
 * and res_id are set by @SerializedName. It has no DAO conversion.
 */
package com.zalsafen.nas.dto.app;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDataDto;

public class NasAppPhotoDetailDto extends ScmDataDto {

    @SerializedName("header_id")
    private long headerId;
    private String namec;
    /**
     * This is a long here, whereas the notes and SMS DTOs keep res_id as a String.
     */
    @SerializedName("res_id")
    private long resId;

    public long getHeaderId() {
        return headerId;
    }

    public String getNamec() {
        return namec;
    }

    public long getResId() {
        return resId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public void setNamec(String namec) {
        this.namec = namec;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }
}
