/*
 * Adds a fixed bottom gap under every RecyclerView item, the last one included.
 */
package com.albetix.phone.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a space, in pixels, below each row.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // RecyclerView zeroes outRect before calling this, so left, top and right stay 0. A space
        // of 16 gives 16 px under each item.
        outRect.bottom = space;
    }
}
