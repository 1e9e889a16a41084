package com.albetix.phone.utils;

import java.util.Locale;

/**
 * Time formats.
 */
public class DateFormatUtil {
    /** Seconds as mm:ss, or hh:mm:ss from an hour on. */
    public static String formatVideoTime(long seconds) {
        // 3725 s is 1 h, 2 min, 5 s, so "01:02:05"; 125 s gives "02:05".
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s) : String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }
}
