/*
 * Describes one row of an option list: an icon drawable, a label, a value text and a trailing
 * "more" drawable. Each has its own visibility except the label. OptionItemAdapter copies these
 * fields onto the row's views when binding.
 */
package com.zalsafen.nas.dvo.option;

import android.view.View;

import com.zalsafen.dvo.ScmDvo;

public class OptionDvo extends ScmDvo {
    /**
     * icon and more are drawable resource ids passed to setImageResource; both start at 0 until
     * set.
     */
    private int icon;
    private String label;
    private String value;
    private int more;
    /**
     * The visibility fields take View constants such as VISIBLE or GONE, and all three start as
     * VISIBLE.
     */
    private int iconVisibility = View.VISIBLE;
    private int valueVisibility = View.VISIBLE;
    private int moreVisibility = View.VISIBLE;

    public int getIcon() {
        return icon;
    }

    public int getIconVisibility() {
        return iconVisibility;
    }

    public String getLabel() {
        return label;
    }

    public int getMore() {
        return more;
    }

    public int getMoreVisibility() {
        return moreVisibility;
    }

    public String getValue() {
        return value;
    }

    public int getValueVisibility() {
        return valueVisibility;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconVisibility(int iconVisibility) {
        this.iconVisibility = iconVisibility;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public void setMoreVisibility(int moreVisibility) {
        this.moreVisibility = moreVisibility;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueVisibility(int valueVisibility) {
        this.valueVisibility = valueVisibility;
    }
}
