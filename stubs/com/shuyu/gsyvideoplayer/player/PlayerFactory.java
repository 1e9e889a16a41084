// Stand-in for GSYVideoPlayer, which the registry does not serve: the called members only.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        // Only stored; GSYVideoPlayer uses it.
        playManager = manager;
    }
}
