/*
 * Draws one dot per adapter page on each onDraw, reading the count and the current page from the
 * pager at draw time. A page-change listener redraws when a page is selected. Changes in the page
 * count are not observed, which is why refresh exists.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots for a ViewPager, centered; the current page's dot is red, the others white.
 * refresh() redraws after the adapter's page count changed.
 */
public class TIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;

    public TIndicatorView(Context context) {
        this(context, null);
    }

    public TIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius of 3 dp, in pixels.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count == 0) {
            // Nothing is drawn without a pager, an adapter or pages.
            return;
        }
        // Centers are four radii apart, leaving a gap of one dot's width.
        float step = radius * 4;
        // Example: width 300, radius 3 and 5 dots give a step of 12 and x of 126, so the centers
        // run from 126 to 174 around the middle at 150.
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? 0xffdf3031 : 0xffffffff);
            canvas.drawCircle(x + step * i, y, radius, paint);
        }
    }
}
