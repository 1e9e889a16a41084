/*
 * Draws a ring in two passes over the same stroked oval: first a full light-grey circle, then a
 * white arc covering mProgress percent of the ring.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An upload's progress as a ring: the track, and the arc of the part done.
 */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half of the 6-px stroke so that the ring is not clipped at the view's edges.
        mOval.set(3, 3, getWidth() - 3, getHeight() - 3);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // The arc starts at -90 degrees, which is the top of the ring. For example, mProgress 25
        // sweeps 360 * 25 / 100 = 90 degrees clockwise.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mPaint);
    }
}
