package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager; a page that needs every swipe (a game) turns its swiping off.
 */
public class MyViewPager extends ViewPager {
    /**
     * Static, so it is shared by every pager. A page that turns it off must turn it back on when
     * it leaves.
     */
    public static boolean mCanScrollCustom = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When false, the pager neither takes nor handles swipes, so they reach the child.
        return mCanScrollCustom && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScrollCustom && super.onTouchEvent(ev);
    }
}
