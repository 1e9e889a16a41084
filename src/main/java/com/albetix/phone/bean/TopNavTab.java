package com.albetix.phone.bean;

/**
 * A tab of the short-video page: its name and its feed (shortVideo_hot, shortVideo_follow,
 * shortVideo_like).
 */
public class TopNavTab {
    private final String name;
    /**
     * tag_type picks the feed, one of the values in the class comment. Both fields are fixed at
     * construction.
     */
    private final String tag_type;

    public TopNavTab(String name, String tag_type) {
        this.name = name;
        this.tag_type = tag_type;
    }

    public String getName() {
        return name;
    }

    public String getTag_type() {
        return tag_type;
    }
}
