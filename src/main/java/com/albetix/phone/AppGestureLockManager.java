package com.albetix.phone;

import android.text.TextUtils;

import com.albetix.phone.utils.SpUtil;

/**
 * The gesture lock: the saved gesture is the dots drawn, in order ("1235"), and the lock shows
 * only while it is switched on.
 */
public class AppGestureLockManager {
    public static final AppGestureLockManager INSTANCE = new AppGestureLockManager();
    public static final String GESTURE = "gesture_pattern";
    public static final String LOCK_ON = "gesture_lock_on";

    private AppGestureLockManager() {
    }

    /**
     * The lock shows only when the switch is on and a gesture is saved, so a switch left on with
     * no saved gesture never locks.
     */
    public boolean needShowLockView() {
        return SpUtil.getInstance().getBooleanValue(LOCK_ON)
                && !TextUtils.isEmpty(SpUtil.getInstance().getStringValue(GESTURE));
    }

    public boolean checkGesture(String gesture) {
        // The match is exact, so the same dots drawn in another order do not unlock.
        return SpUtil.getInstance().getStringValue(GESTURE).equals(gesture);
    }
}
