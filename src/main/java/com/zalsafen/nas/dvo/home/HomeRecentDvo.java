/*
 * Holds one entry of a home-screen recent list: a name, a time string, a drawable id and an
 * untyped payload. setKind derives the drawable from the kind code, so whichever of setKind and
 * setIconRes runs last decides the icon.
 */
package com.zalsafen.nas.dvo.home;

import com.zalsafen.nas.R;

public class HomeRecentDvo {
    private String name;
    private String time;
    private int iconRes;
    private Object payload;
    private int kind;

    public HomeRecentDvo(String name, String time, int iconRes) {
        this.name = name;
        this.time = time;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public Object getPayload() {
        return payload;
    }

    public String getTime() {
        return time;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setKind(int kind) {
        this.kind = kind;
        // Overwrites any icon set by the constructor or by setIconRes; for example, kind 43 yields
        // ic_doc_video.
        this.iconRes = changeKind(kind);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public HomeRecentDvo() {

    }

    /**
     * Codes other than 41, 42, 43 and 50, including the default 0, fall back to ic_file.
     */
    private int changeKind(int kind) {
        if (kind == 41) {
            return R.drawable.ic_doc_image;
        } else if (kind == 42) {
            return R.drawable.ic_doc_audio;
        } else if (kind == 43) {
            return R.drawable.ic_doc_video;
        } else if (kind == 50) {
            return R.drawable.ic_doc_office;
        }

        return R.drawable.ic_file;
    }
}
