/*
 * RecyclerView decoration whose offsets reserve the divider space and whose onDraw fills that
 * space under each visible child.
 */
package com.lorvelia.wireless.designroot.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid by the divider width on their right and bottom, painted in the
 * divider colour.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * The paint is black until setDividerColor is called.
     */
    private final Paint paint = new Paint();
    private int dividerWidth;

    public GridDividerDecoration(Context context, int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setDividerColor(int color) {
        paint.setColor(color);
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell, edge cells included, gets space on its right and bottom only.
        outRect.set(0, 0, dividerWidth, dividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs from the top to below the bottom, covering the corner: with
            // width 4 and a child at right 100, top 0, bottom 50 it fills x 100-104, y 0-54, and
            // the bottom strip fills y 50-54 up to x 100.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom() + dividerWidth, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerWidth, paint);
        }
    }
}
