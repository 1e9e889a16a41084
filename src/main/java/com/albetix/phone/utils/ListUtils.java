package com.albetix.phone.utils;

import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.bean.VideoMainRecommendBean;

/**
 * Conversions between the lists' beans.
 */
public class ListUtils {
    /** The feed's bean for a home page item. */
    public static VideoBean toVideoBean(VideoMainRecommendBean item) {
        // Only id, title, thumb, link and like state are copied; the rest keeps the new bean's
        // defaults.
        VideoBean bean = new VideoBean();
        bean.setId(item.getId());
        bean.setTitle(item.getTitle());
        bean.setThumb(item.getThumb());
        bean.setHref(item.getHref());
        bean.setIs_like(item.getIs_like());
        return bean;
    }
}
