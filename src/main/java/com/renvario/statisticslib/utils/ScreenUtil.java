/*
 * Reads the current display metrics into a ScreenInfo and converts sp and dp to whole pixels.
 */
package com.renvario.statisticslib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.renvario.statisticslib.bean.ScreenInfo;

/**
 * The screen's metrics.
 */
public class ScreenUtil {
    public static ScreenInfo getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ScreenInfo info = new ScreenInfo();
        info.widthPixels = metrics.widthPixels;
        info.heightPixels = metrics.heightPixels;
        info.scaledDensity = metrics.scaledDensity;
        return info;
    }

    public static int sp2px(Context context, int sp) {
        // Adding 0.5 before the cast rounds positive input to the nearest pixel: 14 sp at a scale
        // of 2.75 is 38.5, plus 0.5 is 39, so 39 px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        // The same rounding on density: 10 dp at 1.5 is 15, plus 0.5 is 15.5, cast to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
