package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The main screen's bottom tabs: one is checked at a time, and the listener hears the choice; a tap
 * on the checked tab goes to the reselect listener.
 */
public class TabButtonGroup extends LinearLayout {
    public interface OnTabChangeListener {
        void onTabChange(int position);
    }

    /**
     * -1 means no tab is chosen yet, so the first setCurPosition on a selectable tab always goes
     * through.
     */
    public int mCurPosition = -1;
    private OnTabChangeListener mListener;
    private OnTabChangeListener mReselectListener;

    public TabButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        mListener = listener;
    }

    public void setOnTabReselectListener(OnTabChangeListener listener) {
        mReselectListener = listener;
    }

    public void addTab(TabButtonV2 tab) {
        // The position is the child count before adding, so tabs must be added in order and no
        // other child may be added.
        int position = getChildCount();
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tab.setOnClickListener(v -> {
            // A tap on the checked tab only reaches the reselect listener, because setCurPosition
            // then returns early.
            if (position == mCurPosition && mReselectListener != null) {
                mReselectListener.onTabChange(position);
            }
            setCurPosition(position);
        });
    }

    public void setCurPosition(int position) {
        // A tab that cannot be selected leaves the checked tab, the listener and mCurPosition as
        // they are.
        if (position == mCurPosition || !((TabButtonV2) getChildAt(position)).isCanSelect()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ((TabButtonV2) getChildAt(i)).setChecked(i == position);
        }
        // The listener hides the page shown before while mCurPosition still names its tab.
        if (mListener != null) {
            mListener.onTabChange(position);
        }
        mCurPosition = position;
    }
}
