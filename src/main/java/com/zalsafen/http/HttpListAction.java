/*
 * Callback for a list result; netError defaults to failure with the exception message, which may
 * be null.
 */
package com.zalsafen.http;

import java.util.List;

public interface HttpListAction<T> {
	void execute(List<T> netData);
	void failure(String err);
	
	default void netError(Exception e) {
		failure(e.getMessage());
	}
}
