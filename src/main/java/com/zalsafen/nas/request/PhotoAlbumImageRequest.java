package com.zalsafen.nas.request;

import com.zalsafen.request.ScmSearchPageRequest;

/**
 * Page of the images of one album (tag, album, face group or date): the album id plus the page.
 */
public class PhotoAlbumImageRequest extends ScmSearchPageRequest {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
