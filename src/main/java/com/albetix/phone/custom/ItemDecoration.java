package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.utils.DpUtil;

/**
 * Spacing between a list's items, in dp; the colour of the gap is the list's background.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontal;
    private final int mVertical;

    public ItemDecoration(Context context, int color, float horizontalDp, float verticalDp) {
        mHorizontal = DpUtil.dp2px(horizontalDp);
        mVertical = DpUtil.dp2px(verticalDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side gets the offset, so neighbours end up twice as far apart. With 8dp
        // horizontal, items are 16dp apart and 8dp from the edges.
        outRect.set(mHorizontal, mVertical, mHorizontal, mVertical);
    }
}
