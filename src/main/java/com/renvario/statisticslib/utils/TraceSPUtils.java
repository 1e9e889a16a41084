/*
 * Reads and writes trace values in one private SharedPreferences file named renvario_trace,
 * through the shared INSTANCE. The file is opened again from the given context on each call. When
 * nothing is stored, strings come back as the empty string and numbers as 0.
 */
package com.renvario.statisticslib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The report's preferences: the trace id, the codes from the clipboard, the last error, and the
 * device values it was sent with.
 */
public class TraceSPUtils {
    public static final TraceSPUtils INSTANCE = new TraceSPUtils();

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("renvario_trace", Context.MODE_PRIVATE);
    }

    private String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private void set(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after a set sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public String getTraceId(Context context) {
        return get(context, "tid");
    }

    public void setTraceId(Context context, String tid) {
        set(context, "tid", tid);
    }

    /**
     * Returns the same stored value as getTraceId, under the tid key.
     */
    public String getTraceIDStr(Context context) {
        return getTraceId(context);
    }

    public void setTraceCodeStr(Context context, String code) {
        set(context, "code", code);
    }

    public void setTraceErr(Context context, String err) {
        set(context, "err", err);
    }

    /**
     * Width, height and scale are read as int, int and float, so they must be stored with those
     * types.
     */
    public int getTraceWidth(Context context) {
        return prefs(context).getInt("width", 0);
    }

    public int getTraceHeight(Context context) {
        return prefs(context).getInt("height", 0);
    }

    public float getTraceScale(Context context) {
        return prefs(context).getFloat("scale", 0);
    }

    public String getTraceHostIP(Context context) {
        return get(context, "ip");
    }

    public String getTracePhoneModel(Context context) {
        return get(context, "model");
    }

    public String getTracePhoneVersion(Context context) {
        return get(context, "version");
    }

    public String getTraceGlr(Context context) {
        return get(context, "glr");
    }

    public String getTraceGlv(Context context) {
        return get(context, "glv");
    }
}
