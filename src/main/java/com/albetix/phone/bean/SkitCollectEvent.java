package com.albetix.phone.bean;

/**
 * Posted when a video's skit favourite changes.
 */
public class SkitCollectEvent {
    /**
     * Holds the poster's own bean, not a copy, so later changes to that bean show here.
     */
    private final VideoBean videoBean;

    public SkitCollectEvent(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }
}
