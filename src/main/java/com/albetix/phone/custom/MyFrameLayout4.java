package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container of the live player's layout.
 */
public class MyFrameLayout4 extends FrameLayout {
    /**
     * Only the XML constructor exists, so this view can be inflated but not built in code from a
     * Context alone.
     */
    public MyFrameLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
