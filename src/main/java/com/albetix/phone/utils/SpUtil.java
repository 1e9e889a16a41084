/*
 * Wraps one private preferences file behind a lazily created instance. Writes use apply(), which
 * updates memory at once and writes to disk in the background.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.albetix.phone.MyApplicationAssistant;

/**
 * The app's preferences, in the file "SharedPreferences".
 */
public class SpUtil {
    private static SpUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = MyApplicationAssistant.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer one from building two instances.
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        // A missing key reads as "", so a missing key and a stored empty value look the same.
        return mSharedPreferences.getString(key, "");
    }

    public void setBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        // A missing key reads as false.
        return mSharedPreferences.getBoolean(key, false);
    }

    public void setIntValue(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }
}
