// Stand-in for com.ryan.baselib, which the registry does not serve: the called members only.
package com.ryan.baselib.util;

import android.content.Context;

public class AppUtils {
    private static Context baseContext;

    public static void setBaseContext(Context context) {
        baseContext = context;
    }

    public static Object getSystemService(String name) {
        return baseContext.getSystemService(name);
    }
}
