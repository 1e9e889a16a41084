package com.albetix.phone.bean;

import android.view.View;

/**
 * A bet area whose background lights up as a winning area.
 */
public class ViewBgBean {
    /**
     * The bet area's own view, held by reference so its background can be changed.
     */
    private final View view;

    public ViewBgBean(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
