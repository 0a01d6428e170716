package com.zalsafen.adapter;

/**
 * One image of the image viewer: its id (remote files), local path, name and rotation angle.
 */
public class ImageInfo {
    private long id;
    private String path;
    private String name;
    private int angle;

    public int getAngle() {
        return angle;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
