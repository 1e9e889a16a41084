/*
 * Builds one TextView per title, and a tap on a title moves the pager to that index. On every page
 * change all titles are recoloured so the current page's title stands out.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab names over a pager: the current one is marked, a tap shows its page.
 */
public class ViewPagerIndicator extends LinearLayout {
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this once per indicator: each call adds another row of titles and another page
     * listener.
     */
    public void setViewPager(ViewPager pager, String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            // Padding values are raw pixels, not dp.
            title.setPadding(24, 12, 24, 12);
            // A per-iteration copy of i, because the lambda needs an effectively final value.
            int position = i;
            title.setOnClickListener(v -> pager.setCurrentItem(position));
            addView(title);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        // Colours the starting page, since onPageSelected fires only on later changes.
        mark(pager.getCurrentItem());
    }

    private void mark(int position) {
        // Assumes every child is a TextView; the title at position gets one colour and every other
        // title the second.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#C2185B") : Color.parseColor("#757575"));
        }
    }
}
