package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

/**
 * A web page in the app under a given title.
 */
public class WebViewActivity extends X5WebViewActivity {
    /**
     * The given title replaces the page's own once the page finishes loading.
     */
    public static void forward4(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }
}
