package com.albetix.phone.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Small view effects.
 */
public class CommonUtil {
    /** Scales the view from fromScale to toScale while it shakes by shakeDegrees, for duration ms. */
    public static void startShakeByPropertyAnim(View view, float fromScale, float toScale, float shakeDegrees, long duration) {
        // No repeat: the animation plays once.
        startShakeByPropertyAnim(view, fromScale, toScale, shakeDegrees, duration, 0);
    }

    /** The same, played once more for each repeat. */
    public static void startShakeByPropertyAnim(View view, float fromScale, float toScale, float shakeDegrees, long duration, int repeatCount) {
        // Rotation goes 0, left, right, back to 0, so the view ends upright; the scale ends at
        // toScale.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, fromScale, toScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScale, toScale),
                PropertyValuesHolder.ofFloat(View.ROTATION, 0, -shakeDegrees, shakeDegrees, 0))
                .setDuration(duration);
        // repeatCount 1 plays twice in all, and each run starts again from fromScale.
        animator.setRepeatCount(repeatCount);
        animator.start();
    }
}
