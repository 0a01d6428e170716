/*
 * Plain data holder extending ScmDataDto with cover, namec and qty fields plus their accessors. It
 * has no DAO conversion and no @SerializedName overrides.
 */
package com.zalsafen.nas.dto.app;

import com.zalsafen.dto.ScmDataDto;

public class NasAppPhotoHeaderDto extends ScmDataDto {

    private String cover;
    private String namec;
    private int qty;

    public String getCover() {
        return cover;
    }

    public String getNamec() {
        return namec;
    }

    public int getQty() {
        return qty;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setNamec(String namec) {
        this.namec = namec;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
