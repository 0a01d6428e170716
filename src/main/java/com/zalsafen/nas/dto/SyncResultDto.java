package com.zalsafen.nas.dto;

import com.zalsafen.dto.ScmDto;

/**
 * Inner result of a folder sync upload: success flag, code (12 asks to restart the chunks),
 * message and the server id of the resource.
 */
public class SyncResultDto extends ScmDto {
    private boolean success;
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
