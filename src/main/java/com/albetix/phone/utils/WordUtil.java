/*
 * Looks up string resources, formatted with arguments or not, through the application context, so
 * callers need no context of their own.
 */
package com.albetix.phone.utils;

import com.albetix.phone.MyApplicationAssistant;

/**
 * The app's strings, in the current language.
 */
public class WordUtil {
    public static String getString(int res) {
        return MyApplicationAssistant.sInstance.getString(res);
    }

    public static String getString(int res, Object... args) {
        return MyApplicationAssistant.sInstance.getString(res, args);
    }
}
