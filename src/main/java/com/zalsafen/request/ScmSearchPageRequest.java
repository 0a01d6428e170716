package com.zalsafen.request;

import java.io.Serializable;

/**
 * Query of a paged search: page, limit and key. Subclasses add their own fields; HttpClient turns
 * the whole object into the query string through Gson, so each field goes out under its
 * (SerializedName) name and unset (null) values are left out.
 */
public class ScmSearchPageRequest implements Serializable {
    private int page;
    private Integer limit;
    private String key;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
