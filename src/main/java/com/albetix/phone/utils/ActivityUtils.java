package com.albetix.phone.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.albetix.phone.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities, so they can all be finished at once.
 */
public class ActivityUtils {
    private static final ActivityUtils sInstance = new ActivityUtils();
    /**
     * Holds strong references until removeActivity, so each activity should remove itself when it
     * is destroyed.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityUtils getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** A content page is one the API host serves. */
    public static boolean hasContentHost(Context context, String url) {
        // Without the empty check an unset host would match every URL, since contains("") is
        // always true. A URL that holds the host anywhere matches.
        return !TextUtils.isEmpty(AppConfig.HOST) && url != null && url.contains(AppConfig.HOST);
    }

    /** Game pages are served by the API host too. */
    public static boolean hasGameContentHost(Context context, String url) {
        return hasContentHost(context, url);
    }

    public void finishAllActivity() {
        // Loops over a copy, so a removeActivity call made while finishing cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // finish() only asks the activity to close; the list is cleared now, before the activities
        // are gone.
        mActivities.clear();
    }

    /** Opens the screen that the scheme link names, if the device has one. */
    public static void startIntentFromScheme(Context context, int requestCode, String scheme, String title) {
        try {
            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(scheme)));
        } catch (android.content.ActivityNotFoundException e) {
            L.e("ActivityUtils", "no screen for " + scheme);
        }
    }
}
