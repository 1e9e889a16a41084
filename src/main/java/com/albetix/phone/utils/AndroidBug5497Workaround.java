package com.albetix.phone.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen page's content above the keyboard: the content shrinks to the visible
 * part of the window while the keyboard shows.
 */
public class AndroidBug5497Workaround {
    public static void assistActivity(Activity activity) {
        // The page's content view must already be set, or there is no first child to resize.
        View content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            int height = visible.bottom - visible.top;
            // A zero height and an unchanged one are skipped, so requestLayout does not start
            // another layout pass forever.
            if (height > 0 && content.getLayoutParams().height != height) {
                content.getLayoutParams().height = height;
                content.requestLayout();
            }
        });
    }
}
