package com.zalsafen.nas.dvo.home;

/**
 * One card of the home ticker. A nonzero imageRes shows only that built-in image; otherwise the
 * card shows image (an URL or a cached local path) behind iconRes, label and value.
 */
public class HomeTickerDvo {
    private int imageRes;
    private int iconRes;
    private String image;
    private String label;
    private String value;

    public HomeTickerDvo() {
    }

    public HomeTickerDvo(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getImage() {
        return image;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
