/*
 * Describes one image document by its folder, name, cloud resource id and shoot time, on top of
 * ScmDataDto, with an explicit Gson key on every field.
 */
package com.zalsafen.nas.dto.doc;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDataDto;

public class NasDocImageDto extends ScmDataDto {
    @SerializedName("dir_id")
    private long dirId;
    @SerializedName("name")
    private String name;
    @SerializedName("res_id")
    private long resId;
    /**
     * Kept as a raw long; this class does no time unit or zone conversion, and an absent key
     * leaves 0.
     */
    @SerializedName("shoot_time")
    private long shootTime;

    public long getDirId() {
        return dirId;
    }

    public String getName() {
        return name;
    }

    public long getResId() {
        return resId;
    }

    public long getShootTime() {
        return shootTime;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public void setShootTime(long shootTime) {
        this.shootTime = shootTime;
    }
}
