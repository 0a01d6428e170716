/*
 * Holds the parameters for listing files on top of the inherited search paging fields: a byPath
 * flag, a directory id, a kind and a path. Gson writes byPath and dirId under the keys by_path and
 * dir_id, while kind and path keep their field names.
 */
package com.zalsafen.nas.request;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.request.ScmSearchPageRequest;

public class NasListFileRequest  extends ScmSearchPageRequest {

    /**
     * The default is false, and a null path is allowed, because setPath stores any value it is
     * given.
     */
    @SerializedName("by_path")
    private boolean byPath;

    @SerializedName("dir_id")
    private long dirId;

    private int kind;
    private String path;

    public long getDirId() {
        return dirId;
    }

    public int getKind() {
        return kind;
    }

    public String getPath() {
        return path;
    }

    public boolean isByPath() {
        return byPath;
    }

    public void setByPath(boolean byPath) {
        this.byPath = byPath;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
