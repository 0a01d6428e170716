/*
 * One page of items with its total item and page counts.
 */
package com.zalsafen.dto;

import java.util.List;

public class ScmPageResult<T> extends ScmDto {
    public List<T> items;
    public long totalItems;
    public long totalPages;

    /**
     * A null list counts as empty.
     */
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }
}
