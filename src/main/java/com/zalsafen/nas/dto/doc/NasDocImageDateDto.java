package com.zalsafen.nas.dto.doc;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDataDto;

/**
 * Date album summary: the shooting date that groups the images and how many images it holds.
 */
public class NasDocImageDateDto extends ScmDataDto {
    @SerializedName("date")
    private String date;
    @SerializedName("qty")
    private int qty;

    public String getDate() {
        return date;
    }

    public int getQty() {
        return qty;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
