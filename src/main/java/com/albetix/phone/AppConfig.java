package com.albetix.phone;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.albetix.phone.utils.SpUtil;

import java.util.Locale;

/**
 * The app's settings and session state.
 */
public class AppConfig {
    public static final boolean DEBUG = false;
    /** AppsFlyer dev key; empty keeps AppsFlyer off. */
    public static final String AppsFlyerkey = "";
    /** The shield's app id. */
    public static final String SHIELD_APP_ID = "albetix";
    public static final String LANGUAGE = "language";

    private static AppConfig sInstance;
    private static String sHost = "";
    private boolean mDisableLock;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    /** The API base, scheme and host with no trailing slash. */
    public static String getHost() {
        return sHost;
    }

    public static void setHost(String host) {
        sHost = host;
    }

    public boolean isDisableLock() {
        return mDisableLock;
    }

    public void setDisableLock(boolean disableLock) {
        mDisableLock = disableLock;
    }

    /** Applies the language the user chose, if any, to the context's resources. */
    public void switchLanguage(Context context) {
        String language = SpUtil.getInstance().getStringValue(LANGUAGE);
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(Locale.forLanguageTag(language));
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
