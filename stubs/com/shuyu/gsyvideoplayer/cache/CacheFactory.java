// Stand-in for GSYVideoPlayer, which the registry does not serve: the called members only.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) {
        // Only stored; GSYVideoPlayer uses it.
        cacheManager = manager;
    }
}
