/*
 * Checks a URL for a trailing slash and reads string meta-data from the app's manifest.
 */
package com.renvario.statisticslib.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reading the report's settings.
 */
public class StartGetChannelTraceUtils {
    public static boolean isLastCharacterSlash(String url) {
        // Null and the empty string both give false.
        return url != null && url.endsWith("/");
    }

    /** The manifest's meta-data value, or null. */
    public static String getMetaDataFromApp(Application application, String name) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null when the key is missing or its value is not a string,
            // such as a numeric meta-data value.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
