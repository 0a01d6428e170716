/*
 * Callback for one result; by default a network exception becomes a failure carrying the exception
 * message.
 */
package com.zalsafen.http;

public interface HttpDataAction<T> {
    void success(T netData);
	void failure(String err);
	default void netError(Exception e) { failure(e.getMessage()); }
}
