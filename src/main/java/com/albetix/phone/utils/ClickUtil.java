package com.albetix.phone.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.albetix.phone.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Links the server hands out: schemes with query parameters, and banner jumps.
 */
public class ClickUtil {
    /** The query parameters of a link such as "game://open?game=x&kindid=1". */
    public static Map<String, String> parseURL(String url) {
        Map<String, String> parameters = new HashMap<>();
        Uri uri = Uri.parse(url);
        // A link with no query gives an empty map; a name given twice keeps its first value.
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }

    /** Follows a banner's jump: a web address opens in the app, any other link as its scheme says. */
    public static void clickCarouselAction(String url, String type, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any link starting with "http", so https too, opens in the app's web view.
        if (url.startsWith("http")) {
            WebViewActivity.forward4(context, url, "");
        } else {
            // Every other link goes to the scheme handler, with type passed on.
            ActivityUtils.startIntentFromScheme(context, 0, url, type);
        }
    }
}
