/*
 * Holds the parameters for a file search on top of the inherited search paging fields. It carries
 * a directory id, a kind and an opt mode, and Gson writes the directory id under the key dir_id.
 */
package com.zalsafen.nas.request;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.request.ScmSearchPageRequest;

public class NasSearchFileRequest extends ScmSearchPageRequest {
    /**
     * These are the values meant for opt. setOpt accepts any int, and an unset opt defaults to 0,
     * which equals OPT_NONE.
     */
    public static final int OPT_BY_DIR  = 1;
    public static final int OPT_BY_KIND = 2;
    public static final int OPT_NONE = 0;

    @SerializedName("dir_id")
    private long dirId;
    private int kind;
    private int opt;

    public long getDirId() {
        return dirId;
    }

    public int getKind() {
        return kind;
    }

    public int getOpt() {
        return opt;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }
}
