/*
 * Writes error-level log lines only while the application's debug flag is set, with a default tag
 * when none is given.
 */
package com.albetix.phone.utils;

import android.util.Log;

import com.albetix.phone.MyApplicationAssistant;

/**
 * Error log, written only in debug builds.
 */
public class L {
    private static final String TAG = "log";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (MyApplicationAssistant.sDebug) {
            Log.e(tag, msg);
        }
    }
}
