// Stand-in for the NetEase base SDK (com.netease.nis.basesdk), which the registry does not serve: the called members only.
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    private static final String TAG = "NISLogger";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
