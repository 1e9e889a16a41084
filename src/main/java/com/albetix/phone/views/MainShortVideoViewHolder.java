/*
 * Builds three short-video feeds as pages of a ViewPager with a tab indicator. Only the feed in
 * view plays, and only while this main page is shown. Paging pauses and hides the old feed before
 * it shows the new one, and showing or hiding this page is passed on to the current feed.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewHolderPagerAdapter;
import com.albetix.phone.bean.TopNavTab;
import com.albetix.phone.custom.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's short-video page: the hot, follow and liked feeds under their tabs.
 */
public class MainShortVideoViewHolder extends AbsMainChildViewHolder {
    private List<ShortVideoViewHolder> mFeeds;
    private ViewPager mPager;

    public MainShortVideoViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_short_video;
    }

    @Override
    public void init() {
        mFeeds = new ArrayList<>();
        mPager = findViewById(R.id.pager);
        ViewPagerIndicator indicator = findViewById(R.id.indicator);
        // names needs at least three entries, one per type, or the loop below throws.
        String[] names = mContext.getResources().getStringArray(R.array.short_video_tabs);
        String[] types = {"shortVideo_hot", "shortVideo_follow", "shortVideo_like"};
        for (int i = 0; i < types.length; i++) {
            mFeeds.add(new ShortVideoViewHolder(mContext, mPager, new TopNavTab(names[i], types[i]), types[i], i, indicator));
        }
        mPager.setAdapter(new ViewHolderPagerAdapter(mFeeds));
        // Keeps every feed alive off-screen, so switching tabs never rebuilds one.
        mPager.setOffscreenPageLimit(mFeeds.size());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Index of the feed last shown. It starts at 0, matching the pager's first page.
            private int mShown;

            @Override
            public void onPageSelected(int position) {
                mFeeds.get(mShown).pauseVideo();
                mFeeds.get(mShown).setShowed(false);
                mShown = position;
                // While this page is hidden, a swipe only pauses the old feed; the new feed starts
                // when setShowed(true) arrives.
                if (mShowed) {
                    mFeeds.get(position).setShowed(true);
                    mFeeds.get(position).playVideo();
                }
            }
        });
        indicator.setViewPager(mPager, names);
    }

    /** The feed of the tab in view. */
    public ShortVideoViewHolder getShownFeed() {
        return mFeeds.get(mPager.getCurrentItem());
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        getShownFeed().setShowed(showed);
        if (showed) {
            getShownFeed().playVideo();
        } else {
            getShownFeed().pauseVideo();
        }
    }
}
