/*
 * Rounds a ConstraintLayout's corners with an 8 dp radius and clips its children to that rounded
 * outline.
 */
package com.albetix.phone.views.roundview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout whose children are clipped to its rounded corners.
 */
public class DJRoundClipConstraintLayout extends ConstraintLayout {
    public DJRoundClipConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is converted to pixels once, in the constructor: at a density of 2.0 it is 16
        // px.
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this, the outline only shapes the shadow. With it, all drawing, children
        // included, is cut to the rounded rect, which is rebuilt from the view's current width and
        // height.
        setClipToOutline(true);
    }
}
