package com.zalsafen.dto;

/**
 * A file as the server describes it (NasFile/Info, NasFile/Check): its name and its size in bytes.
 */
public class ScmFileDto extends ScmDto {
    private String name;
    private long size;

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
