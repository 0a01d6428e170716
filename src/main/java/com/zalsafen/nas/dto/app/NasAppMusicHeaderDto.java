/*
 * Plain data holder for a music header with namec, cover and qty. It has no SerializedName
 * annotations, so Gson uses the Java field names as JSON keys.
 */
package com.zalsafen.nas.dto.app;

import com.zalsafen.dto.ScmDataDto;

public class NasAppMusicHeaderDto extends ScmDataDto {

    private String namec;
    private String cover;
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
