// Stand-in for the hjq toast library, which the registry does not serve: the called members only.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Application application;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    /** Shows the text as a short toast, from any thread. */
    public static void show(CharSequence text) {
        if (application == null || text == null) return;
        handler.post(() -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
    }

    public static void show(int id) {
        if (application != null) show(application.getString(id));
    }
}
