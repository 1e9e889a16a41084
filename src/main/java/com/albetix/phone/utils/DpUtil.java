package com.albetix.phone.utils;

import com.albetix.phone.MyApplicationAssistant;

/**
 * dp to pixels on this screen.
 */
public class DpUtil {
    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 5 px.
        return (int) (dp * MyApplicationAssistant.sInstance.getResources().getDisplayMetrics().density + 0.5f);
    }
}
