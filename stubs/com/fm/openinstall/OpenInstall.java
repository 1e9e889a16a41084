// Stand-in for the OpenInstall attribution SDK, which the registry does not serve: the called members only.
package com.fm.openinstall;

import android.content.Context;

public class OpenInstall {
    private static boolean clipBoardEnabled;
    private static String appKey;

    public static void clipBoardEnabled(boolean enabled) {
        clipBoardEnabled = enabled;
    }

    /** Remembers the app key; the stand-in reports no install to anyone. */
    public static void preInit(Context context, String key) {
        appKey = key;
    }
}
