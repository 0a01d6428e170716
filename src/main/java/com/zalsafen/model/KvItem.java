package com.zalsafen.model;

/**
 * A key and its label, as listed by a spinner; the label is what the spinner shows.
 */
public class KvItem {
    private final int key;
    private final String value;

    public KvItem(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
