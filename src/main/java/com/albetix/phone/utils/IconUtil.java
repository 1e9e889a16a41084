package com.albetix.phone.utils;

import com.albetix.phone.R;

/**
 * Icons of the kinds of withdrawal account.
 */
public class IconUtil {
    /** 3 is a bank card. */
    public static int getCashTypeIcon(int type) {
        // Every other type gets the default icon.
        return type == 3 ? R.mipmap.ic_cash_bank : R.mipmap.icon_default;
    }
}
