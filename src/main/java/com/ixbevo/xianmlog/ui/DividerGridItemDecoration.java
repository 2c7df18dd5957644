/*
 * Reserves a line's width on the right and bottom of every item and fills those strips in grey
 * beneath the items, which gives a grid of separators.
 */
package com.ixbevo.xianmlog.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey lines right of and below each cell of a grid.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context) {
        // The width is in whole pixels: the density truncated, but never below 1, so a density of
        // 2.75 gives 2 and 0.75 gives 1.
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The vertical strip runs past the child's bottom by size, filling the corner where
            // the two strips meet. The horizontal strip spans only the child's width.
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
