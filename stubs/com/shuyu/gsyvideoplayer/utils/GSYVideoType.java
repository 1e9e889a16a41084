// Stand-in for GSYVideoPlayer, which the registry does not serve: the called members only.
package com.shuyu.gsyvideoplayer.utils;

/**
 * These flags are only stored.
 */
public class GSYVideoType {
    private static boolean mediaCodec = true;
    private static boolean mediaCodecTexture;
    private static int renderType;

    public static void disableMediaCodec() {
        mediaCodec = false;
    }

    public static void enableMediaCodecTexture() {
        mediaCodecTexture = true;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }
}
