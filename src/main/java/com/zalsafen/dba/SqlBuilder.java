/*
 * Collects column conditions as SqlParam items and renders them into one SQL fragment, joined by a
 * chosen word or comma. Each add overload appends one item and returns the builder, so order of
 * calls is order in the output; text values are quoted and escaped, others are written as is.
 */
package com.zalsafen.dba;

import com.zalsafen.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class SqlBuilder {
    private final List<SqlParam> items;
    
    /**
     * Doubles each single quote so a text value can sit inside '...' literals, e.g. O'Neil becomes
     * O''Neil; null passes through unchanged.
     */
    public static String escape(String input) {
        if (null == input) return input;
        return input.replaceAll("'", "''");
    }
    
    public SqlBuilder() {
        items = new ArrayList<>();
    }
    
    public SqlBuilder add(String key, String opt, int value) {
        items.add(new SqlParam(key, value, opt));
        return this;
    }
    
    public SqlBuilder add(String key, int value) {
        items.add(new SqlParam(key, value));
        return this;
    }
    
    public SqlBuilder add(String key, String opt, long value) {
        items.add(new SqlParam(key, value, opt));
        return this;
    }
    
    public SqlBuilder add(String key, long value) {
        items.add(new SqlParam(key, value));
        return this;
    }
    
    public SqlBuilder add(String key, String opt, String value) {
        items.add(new SqlParam(key, value, opt));
        return this;
    }
    
    public SqlBuilder add(String key, String value) {
        items.add(new SqlParam(key, value));
        return this;
    }
    
    public SqlBuilder add(String key, Object value, boolean isText) {
        items.add(new SqlParam(key, value, isText));
        return this;
    }
    
    public SqlBuilder add(String key, String opt, Object value, boolean isText) {
        items.add(new SqlParam(key, value, isText, opt));
        return this;
    }
    
    /**
     * With no items the result is the empty string, not a clause, so callers must handle that
     * case.
     */
    public String build(String logic) {
        if (items.isEmpty())
            return "";
        
        if (TextUtils.isNullOrBlank(logic)) {
            logic = "AND";
        }
        
        final String space = " ";
        // The separator is padded on both sides, so "AND" gives " AND " and "," gives " , ".
        final String sep = space.concat(logic).concat(space);
        final StringBuilder builder = new StringBuilder();
        for (SqlParam item : items) {
            builder.append(sep)
                    .append('[')
                    .append(item.getKey())
                    .append(']')
                    .append(item.getOpt());
            // Text values go through String.valueOf before escaping, so a null text value renders
            // as 'null' in quotes, while a null non-text value renders as bare null.
            if (item.isText()) {
                builder.append('\'')
                        .append(escape(String.valueOf(item.getValue())))
                        .append('\'');
            } else {
                builder.append(item.getValue());
            }
        }
        
        // Every item was preceded by the separator, so cutting its length drops only the leading
        // one: " AND [a]=1 AND [b]='x'" becomes "[a]=1 AND [b]='x'".
        return builder.substring(sep.length());
    }
    
    public String build() {
        return build("AND");
    }
    
    /**
     * Gives a comma list such as [a]='x' , [b]=2, suited to a SET list.
     */
    public String buildUpdate() {
        return build(",");
    }
    
    @Override
    public String toString() {
        return build();
    }
    
}
