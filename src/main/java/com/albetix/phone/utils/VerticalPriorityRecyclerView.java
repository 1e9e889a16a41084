package com.albetix.phone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list inside a horizontal pager: while it is touched, the pager leaves the vertical
 * scroll to it.
 */
public class VerticalPriorityRecyclerView extends RecyclerView {
    public VerticalPriorityRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Asked again on each touch-down, as a parent clears the request when a gesture ends; so
        // the pager takes no swipe that begins on the list.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(e);
    }
}
