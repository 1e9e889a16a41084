/*
 * Reports the screen width in pixels from the application's display metrics, through one shared
 * instance.
 */
package com.albetix.phone.utils;

import com.albetix.phone.MyApplicationAssistant;

/**
 * The screen's size in pixels.
 */
public class ScreenDimenUtil {
    private static final ScreenDimenUtil sInstance = new ScreenDimenUtil();

    public static ScreenDimenUtil getInstance() {
        return sInstance;
    }

    public int getScreenWdith() {
        // Read from the application's resources at each call, not cached.
        return MyApplicationAssistant.sInstance.getResources().getDisplayMetrics().widthPixels;
    }
}
