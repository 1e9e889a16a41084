/*
 * Holds one item of a home section. Its section class is stored in localeType, written by
 * setLocaleType and read by getClassName, so both names refer to one field.
 */
package com.albetix.phone.bean;

/**
 * An item of a home section; its class name is its section's class ("short_video", "skit", ...).
 */
public class VideoMainRecommendBean {
    private String id;
    private String title;
    private String thumb;
    private String href;
    private int is_like;
    private String localeType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getHref() {
        return href;
    }

    public int getIs_like() {
        return is_like;
    }

    /**
     * Apart from setLocaleType, the only setter, so the like flag can change after the item loads.
     */
    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLocaleType(String localeType) {
        this.localeType = localeType;
    }

    /**
     * Returns localeType, which stays null until setLocaleType is called.
     */
    public String getClassName() {
        return localeType;
    }
}
