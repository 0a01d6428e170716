package com.zalsafen.dto;

/**
 * Information about the app shown on the About screen.
 */
public class ScmAppInfo extends ScmDto {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
