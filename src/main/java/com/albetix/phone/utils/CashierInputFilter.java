/*
 * Filters each edit of a text field so that only digits get in, and cuts an insertion down so the
 * edit takes the field to at most nine digits.
 */
package com.albetix.phone.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets whole amounts through: digits only, at most nine of them.
 */
public class CashierInputFilter implements InputFilter {
    private static final int MAX_DIGITS = 9;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (Character.isDigit(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        // Room is nine minus the text that stays outside the replaced range. For example, with 8
        // characters and 1 of them replaced, room is 9 - 7 = 2.
        int room = MAX_DIGITS - (dest.length() - (dend - dstart));
        return kept.length() > room ? kept.substring(0, Math.max(0, room)) : kept.toString();
    }
}
