package com.obvavan.mobile.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts an even gap of the given size between the cells of a grid and around its edges. Cells are
 * placed by their span index and span size, so items that take several columns (like the
 * full-width header of the China menu) keep the columns after them lined up.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        mSpanCount = spanCount;
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        int spanIndex = position % mSpanCount;
        int spanSize = 1;
        int row = position / mSpanCount;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) manager).getSpanSizeLookup();
            spanIndex = lookup.getSpanIndex(position, mSpanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, mSpanCount);
        }

        // Each column gives up a share of the inner gaps, so every column keeps the same width.
        outRect.left = mSpacing - spanIndex * mSpacing / mSpanCount;
        outRect.right = (spanIndex + spanSize) * mSpacing / mSpanCount;

        // Only the first row gets a gap above it; every row has one below it.
        if (row == 0) {
            outRect.top = mSpacing;
        }
        outRect.bottom = mSpacing;
    }
}
