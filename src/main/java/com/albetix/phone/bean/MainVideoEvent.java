package com.albetix.phone.bean;

import java.util.List;

/**
 * Posted when a short video is tapped on the home page: the feed opens it, its section with it.
 */
public class MainVideoEvent {
    private final VideoMainRecommendBean bean;
    /**
     * The references are held as given; for home-page taps this list is the section's own list.
     */
    private final List<VideoMainRecommendBean> list;

    public MainVideoEvent(VideoMainRecommendBean bean, List<VideoMainRecommendBean> list) {
        this.bean = bean;
        this.list = list;
    }

    public VideoMainRecommendBean getBean() {
        return bean;
    }

    public List<VideoMainRecommendBean> getList() {
        return list;
    }
}
