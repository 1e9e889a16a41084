/*
 * Writes debug and info messages to the Android log under the tag RenvaRio.
 */
package com.renvario.statisticslib.utils;

import android.util.Log;

/**
 * The report's log.
 */
public class TraceLog {
    private static final String TAG = "RenvaRio";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
