/*
 * A CardView whose corner radius is set to 12 dp in its constructor.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card with rounded corners.
 */
public class RadiusCardView extends CardView {
    public RadiusCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density times 12 turns 12 dp into pixels; at density 3.0 that is 36 px.
        setRadius(getResources().getDisplayMetrics().density * 12);
    }
}
