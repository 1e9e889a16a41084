// Stand-in for the shield's core library (com.tata.skycore), written from its callers in cn.alnozo.skyshield.
package com.tata.skycore.utils;

/** The stand-in takes a key as the player licence it names, trimmed. */
public class SkyStringUtil {
    public static String getNMLicence(String key) {
        return key == null ? "" : key.trim();
    }
}
