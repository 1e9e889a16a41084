package com.albetix.phone.bean;

/**
 * A notice from the server: type "2" is an image (content is its URL) with a jump; others are HTML.
 */
public class NoticeBean {
    /**
     * Compared as a string, so "2" and 2 are not the same.
     */
    private String type;
    private String content;
    /**
     * The jump fields apply only to image notices.
     */
    private String jump_url;
    private String jump_type;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getJump_type() {
        return jump_type;
    }
}
