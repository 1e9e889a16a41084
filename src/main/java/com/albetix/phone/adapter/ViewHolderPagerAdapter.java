/*
 * Feeds a ViewPager the content views of a fixed list of holders, one page per holder.
 * instantiateItem adds the holder's view to the container and returns that view as the page key.
 * That is why isViewFromObject compares by identity and destroyItem removes the key as a view.
 */
package com.albetix.phone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.albetix.phone.views.AbsViewHolder;

import java.util.List;

/**
 * A pager's pages: the content views of the given holders, in order.
 */
public class ViewHolderPagerAdapter extends PagerAdapter {
    private final List<? extends AbsViewHolder> mHolders;

    public ViewHolderPagerAdapter(List<? extends AbsViewHolder> holders) {
        mHolders = holders;
    }

    @Override
    public int getCount() {
        return mHolders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mHolders.get(position).getContentView();
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
