/*
 * Adds one header id to the inherited search page request, read through getHeaderId and set
 * through setHeaderId.
 */
package com.zalsafen.nas.request;

import com.zalsafen.request.ScmSearchPageRequest;

public class AppMusicDetailPageRequest extends ScmSearchPageRequest {
    private long header_id;

    public long getHeaderId() {
        return header_id;
    }

    public void setHeaderId(long header_id) {
        this.header_id = header_id;
    }
}
