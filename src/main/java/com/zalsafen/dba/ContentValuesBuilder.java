/*
 * Wraps one Android ContentValues in a fluent builder: each put overload stores one column value
 * and returns the same builder so calls can be chained, and build hands back the wrapped object
 * itself.
 */
package com.zalsafen.dba;

import android.content.ContentValues;

@SuppressWarnings("unused")
public class ContentValuesBuilder {
    private final ContentValues values;
    
    public ContentValuesBuilder() {
        values = new ContentValues();
    }
    
    /**
     * Returns the live instance rather than a copy, so any put made after build still changes the
     * ContentValues already handed out, and calling build twice yields the same object.
     */
    public ContentValues build() {
        return values;
    }
    
    public ContentValuesBuilder put(String column, String value) {
        values.put(column, value);
        return this;
    }
    
    public ContentValuesBuilder put(String column, Integer value) {
        values.put(column, value);
        return this;
    }
    
    public ContentValuesBuilder put(String column, Long value) {
        values.put(column, value);
        return this;
    }
    
    public ContentValuesBuilder put(String column, Double value) {
        values.put(column, value);
        return this;
    }
    
    public ContentValuesBuilder put(String column, Float value) {
        values.put(column, value);
        return this;
    }
    
    public ContentValuesBuilder put(String column, Boolean value) {
        values.put(column, value);
        return this;
    }
    
    public ContentValuesBuilder put(String column, byte[] value) {
        values.put(column, value);
        return this;
    }
    
}
