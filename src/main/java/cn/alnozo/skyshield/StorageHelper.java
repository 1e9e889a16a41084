package cn.alnozo.skyshield;

import android.content.Context;

/**
 * Writes the shield's last key, last line and time offset into "MyAppPreferences".
 */
class StorageHelper {
    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so a read right
     * after sees the new value.
     */
    static void putString(Context context, String value, String key) {
        context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * offset must not be null, because putLong takes a primitive long.
     */
    static void saveTimeOffset(Context context, Long offset) {
        context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE).edit().putLong("timeLocalCalculate", offset).apply();
    }
}
