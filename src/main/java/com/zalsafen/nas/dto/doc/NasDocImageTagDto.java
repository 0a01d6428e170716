/*
 * Describes one image tag as a name plus a qty count, on top of ScmDataDto, using the same namec
 * and qty keys as the face group type.
 */
package com.zalsafen.nas.dto.doc;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDataDto;

public class NasDocImageTagDto extends ScmDataDto {
    @SerializedName("namec")
    private String namec;
    @SerializedName("qty")
    private int qty;

    public String getNamec() {
        return namec;
    }

    public int getQty() {
        return qty;
    }

    public void setNamec(String namec) {
        this.namec = namec;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
