/*
 * Carries the video whose like changed to whoever receives the event; it holds only that
 * reference.
 */
package com.albetix.phone.event;

import com.albetix.phone.bean.VideoBean;

/**
 * Posted when a video's like changes.
 */
public class LikeChangeEvent {
    private final VideoBean videoBean;

    public LikeChangeEvent(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }
}
