/*
 * Describes one face group: a cover string, the face id, a display name and a qty count, on top of
 * ScmDataDto, with explicit Gson keys.
 */
package com.zalsafen.nas.dto.doc;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDataDto;

public class NasDocImageFaceGroupDto extends ScmDataDto {
    @SerializedName("cover")
    private String cover;
    @SerializedName("face_id")
    private long faceId;
    @SerializedName("namec")
    private String namec;
    /**
     * A plain int count; an absent key leaves 0, and nothing here ties it to any list.
     */
    @SerializedName("qty")
    private int qty;

    public String getCover() {
        return cover;
    }

    public long getFaceId() {
        return faceId;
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

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public void setNamec(String namec) {
        this.namec = namec;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
