/*
 * Sends broadcasts that only this app's own package receives. Each getInstance call builds a new
 * sender instead of sharing one.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app's broadcasts, to this app only.
 */
public class BroadcastManager {
    private final Context mContext;

    private BroadcastManager(Context context) {
        // Holding the application context means this object keeps no reference to an activity
        // passed in.
        mContext = context.getApplicationContext();
    }

    public static BroadcastManager getInstance(Context context) {
        return new BroadcastManager(context);
    }

    public void sendBroadcast(String action) {
        mContext.sendBroadcast(new Intent(action).setPackage(mContext.getPackageName()));
    }
}
