package com.renvario.statisticslib.utils;

import android.os.Build;

/**
 * The device's model and Android version.
 */
public class BuildHelper {
    public static String getModel() {
        // The model name the device reports about itself.
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        // The user-visible release string, not the API level number.
        return Build.VERSION.RELEASE;
    }
}
