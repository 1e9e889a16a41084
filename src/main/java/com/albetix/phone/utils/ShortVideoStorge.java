/*
 * One process-wide in-memory map from a key to a list of short videos.
 */
package com.albetix.phone.utils;

import com.albetix.phone.bean.VideoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The short-video lists kept while the app runs, by key.
 */
public class ShortVideoStorge {
    private static final ShortVideoStorge INSTANCE = new ShortVideoStorge();
    private final Map<String, List<VideoBean>> mLists = new HashMap<>();

    public static ShortVideoStorge getInstance() {
        return INSTANCE;
    }

    public List<VideoBean> get(String key) {
        // Null when nothing is stored under the key.
        return mLists.get(key);
    }
}
