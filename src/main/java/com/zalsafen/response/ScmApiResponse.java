/*
 * Carries the outcome of an API call as a success flag, a numeric code and a message, and can be
 * serialized. Each setSuccess or setFailure overload always sets the flag but overwrites only the
 * values it takes, so a code or message from an earlier call stays in place when an overload omits
 * it.
 */
package com.zalsafen.response;

import java.io.Serializable;

public class ScmApiResponse implements Serializable {
	protected boolean success;

    protected int code;

    protected String message;

    public int getCode() {
    	return code;
    }

    public String getMessage() {
    	return message;
    }

    public boolean isSuccess() {
    	return success;
    }

    public void setCode(int _code) {
    	code=_code;
    }

    public void setFailure(int _code, String message) {
    	success=false;
    	code=_code;
    	this.message=message;
    }

    public void setSuccess(int _code, String message) {
    	success=true;
    	code=_code;
    	this.message=message;
    }

    /**
     * Leaves code unchanged, so a failure recorded this way still reports whatever code was set
     * before.
     */
    public void setFailure(String message) {
    	success=false;
    	this.message=message;
    }

    public void setSuccess(int _code) {
    	success=true;
    	code=_code;
    }

    public void setFailure(int _code) {
    	success=false;
    	code=_code;
    }

    public void setSuccess(String message) {
    	success=true;
    	this.message=message;
    }

    public void setSuccess() {
    	success=true;
    }
}
