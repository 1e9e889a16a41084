package com.albetix.phone.utils;

import android.text.TextUtils;

/**
 * Texts for Html.fromHtml.
 */
public class CodeUtils {
    /** The text in red. */
    public static String getRedStr(String text) {
        // The text is HTML-escaped, so its own tags and ampersands show as typed.
        return "<font color='#FF0000'>" + TextUtils.htmlEncode(text) + "</font>";
    }
}
