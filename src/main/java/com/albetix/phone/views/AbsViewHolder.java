/*
 * Gives a piece of a screen a layout that is inflated unattached against its parent, and lets the
 * piece attach and detach that view itself. Subclasses supply the layout id and init().
 * findViewById searches only the inflated view.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.IdRes;

import com.albetix.phone.interfaces.LifeCycleListener;

/**
 * A piece of a screen with its own layout: the arguments are taken first, then getLayoutId() is
 * inflated and init() runs. Its lifecycle listener, unless it sets its own, is itself.
 */
public abstract class AbsViewHolder implements LifeCycleListener {
    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;
    protected LifeCycleListener mLifeCycleListener;

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mContext = context;
        mParentView = parentView;
        // This runs from the base constructor, before any subclass field initializer or
        // constructor body. A subclass field that has an initializer would therefore overwrite
        // whatever is stored here.
        processArguments(args);
        // Passing false for attachToRoot means the parent only supplies layout params; addToParent
        // attaches the view later.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected <T extends View> T findViewById(@IdRes int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public void addToParent() {
        // Skips the add when the view is already attached anywhere, so calling it twice adds the
        // view only once.
        if (mParentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mContentView);
        }
    }

    public LifeCycleListener getLifeCycleListener() {
        return mLifeCycleListener != null ? mLifeCycleListener : this;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
