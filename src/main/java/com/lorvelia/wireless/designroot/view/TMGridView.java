/*
 * Replaces the height spec with an AT_MOST spec of a very large size, so GridView lays out every
 * row instead of fitting the parent's height; width measuring is unchanged.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that measures to the height of all its rows, so several grids can sit in one
 * scrolling popup.
 */
public class TMGridView extends GridView {

    public TMGridView(Context context) {
        super(context);
    }

    public TMGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30 size bits, because
        // the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
