/*
 * Holds one condition for SqlBuilder: a column key, a value, the operator placed between them and
 * whether the value is quoted as text. Constructors with String values mark the item as text and
 * those with int or long mark it as not text, while the Object forms take that flag from the
 * caller; forms without an operator use "=". SqlBuilder writes the operator directly between [key]
 * and the value, so ">=" yields [age]>=18.
 */
package com.zalsafen.dba;

public class SqlParam {
    private String key;
    private Object value;
    private String opt;
    private boolean isText;
    
    /**
     * Leaves key, value and opt null and isText false until the setters fill them.
     */
    public SqlParam() {}
    
    public SqlParam(String key, String value) {
        this.key = key;
        this.value = value;
        this.opt = "=";
        this.isText = true;
    }
    
    public SqlParam(String key, String value, String opt) {
        this.key = key;
        this.value = value;
        this.opt = opt;
        this.isText = true;
    }
    
    public SqlParam(String key, int value) {
        this.key = key;
        this.value = value;
        this.opt = "=";
        this.isText = false;
    }
    
    public SqlParam(String key, int value, String opt) {
        this.key = key;
        this.value = value;
        this.opt = opt;
        this.isText = false;
    }
    
    public SqlParam(String key, long value) {
        this.key = key;
        this.value = value;
        this.opt = "=";
        this.isText = false;
    }
    
    public SqlParam(String key, long value, String opt) {
        this.key = key;
        this.value = value;
        this.opt = opt;
        this.isText = false;
    }
    
    /**
     * Lets a caller quote or not quote any value, e.g. a Double passed with isText false is
     * written bare.
     */
    public SqlParam(String key, Object value, boolean isText) {
        this.key = key;
        this.value = value;
        this.opt = "=";
        this.isText = isText;
    }
    
    public SqlParam(String key, Object value, boolean isText, String opt) {
        this.key = key;
        this.value = value;
        this.opt = opt;
        this.isText = isText;
    }
    
    public String getKey() {
        return key;
    }
    
    public void setKey(String key) {
        this.key = key;
    }
    
    public String getOpt() {
        return opt;
    }
    
    public void setOpt(String opt) {
        this.opt = opt;
    }
    
    public Object getValue() {
        return value;
    }
    
    public void setValue(Object value) {
        this.value = value;
    }
    
    public boolean isText() {
        return isText;
    }
    
    /**
     * Changing this after construction changes only whether SqlBuilder quotes and escapes the
     * value.
     */
    public void setText(boolean text) {
        isText = text;
    }
    
}
