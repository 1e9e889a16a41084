package com.albetix.phone.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money texts.
 */
public class StringUtil {
    /** The amount at the exchange rate, cut to two decimals. */
    public static String huilvzhuanhuan(BigDecimal amount, BigDecimal rate) {
        // Cut, not rounded, then trailing zeros dropped: 1.239 gives "1.23", 2.50 gives "2.5", and
        // 10.00 gives "10", not "1E+1".
        return amount.multiply(rate).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }
}
