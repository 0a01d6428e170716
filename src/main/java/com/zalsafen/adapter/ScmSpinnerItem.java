/*
 * Value holder for one spinner entry: the value given back to callers, the label shown, and an
 * image resource id.
 */
package com.zalsafen.adapter;

public class ScmSpinnerItem<T> {

    // region private variable

    private int image;

    private String label;

    private T value;

    // endregion

    // region getters

    public int getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }

    // endregion

    // region setters

    public void setImage(int image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(T value) {
        this.value = value;
    }

    // endregion

    // region constructors

    public ScmSpinnerItem() {
    }

    public ScmSpinnerItem(T value, String label) {
        this.value = value;
        this.label = label;
    }

    public ScmSpinnerItem(T value, String label, int image) {
        this.value = value;
        this.label = label;
        this.image = image;
    }

    // endregion

}
