package com.albetix.phone.views;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A page of the main screen: shown and hidden by its tab, loaded when first shown, and told of the
 * screen's resume, pause and destroy.
 */
public abstract class AbsMainChildViewHolder extends AbsViewHolder {
    /**
     * Whether its tab is the one in view.
     */
    protected boolean mShowed;

    public AbsMainChildViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    public void init() {
    }

    @Override
    public void processArguments(Object... args) {
    }

    public void setShowed(boolean showed) {
        // Only records the state; subclasses act on it.
        mShowed = showed;
    }

    /**
     * These hooks do nothing by default; a page overrides those it needs.
     */
    public void loadData() {
    }

    public void refreshView() {
    }

    public void onSaveViewState(Bundle outState) {
    }

    public void onRestoreViewState(Bundle savedInstanceState) {
    }
}
