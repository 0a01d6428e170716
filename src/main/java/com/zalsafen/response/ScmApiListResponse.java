package com.zalsafen.response;

import java.util.List;

/**
 * Reply envelope {success, code, message, data} whose data is a list.
 */
public class ScmApiListResponse<T> extends ScmApiResponse {
    protected List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
