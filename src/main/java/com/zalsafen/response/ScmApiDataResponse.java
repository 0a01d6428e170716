package com.zalsafen.response;

/**
 * Reply envelope {success, code, message, data} whose data is one object.
 */
public class ScmApiDataResponse<T> extends ScmApiResponse {
    protected T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
