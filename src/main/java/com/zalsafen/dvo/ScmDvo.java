package com.zalsafen.dvo;

/**
 * Root of the view objects: carries the row id. decode() derives the display fields from the
 * stored ones after loading, encode() writes them back before saving; both do nothing here.
 */
public class ScmDvo {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void decode() {
    }

    public void encode() {
    }
}
