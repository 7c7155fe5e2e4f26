/*
 * A ListView that takes the full height of all its rows instead of scrolling by itself, so the
 * enclosing scroller does all the scrolling.
 */
package com.lorvelia.wireless.designroot.ui.designer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures to the height of all its rows, for a list placed inside another
 * scrolling list's row.
 */
public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets ListView measure every row and report their summed
        // height. The shift keeps the number inside the size bits of a MeasureSpec, whose top two
        // bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
