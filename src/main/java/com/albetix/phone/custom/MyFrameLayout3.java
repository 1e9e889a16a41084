package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container of the live player's layout.
 */
public class MyFrameLayout3 extends FrameLayout {
    /**
     * Only the XML constructor exists, so this view can be inflated but not built in code from a
     * Context alone.
     */
    public MyFrameLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
