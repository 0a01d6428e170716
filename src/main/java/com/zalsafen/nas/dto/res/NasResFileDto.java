package com.zalsafen.nas.dto.res;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDataDto;

/**
 * A file or directory resource as the server lists it. Fields are public (the sync code reads and
 * rewrites path directly) and also have accessors; type 10 is a directory, 20 a document.
 */
public class NasResFileDto extends ScmDataDto {
    @SerializedName("folder_id")
    public long folderId;
    @SerializedName("dir_id")
    public long dirId;
    public String name;
    public String path;
    public int type;
    public int kind;
    public String hash;
    public long size;
    @SerializedName("modify_time")
    public long modifyTime;

    public long getDirId() {
        return dirId;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getHash() {
        return hash;
    }

    public int getKind() {
        return kind;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }
}
