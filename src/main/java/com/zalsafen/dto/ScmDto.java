package com.zalsafen.dto;

/**
 * Root of the transport objects: carries the row id (JSON key "id").
 */
public class ScmDto {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
