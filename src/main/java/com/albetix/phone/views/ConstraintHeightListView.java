package com.albetix.phone.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The bet sheet's list; the sheet's window sets its height.
 */
public class ConstraintHeightListView extends RecyclerView {
    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        // Behaves as a plain RecyclerView; the class only gives the list its own type.
        super(context, attrs);
    }
}
