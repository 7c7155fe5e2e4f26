/*
 * A main-looper Handler posts the next runnable, which advances one page and posts itself again.
 * startAutoScroll sets a flag that later touches and reattaching use to restart the timer.
 * ACTION_DOWN and detaching only remove the pending post.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that, once startAutoScroll is called, moves to the next page every 4 seconds and
 * wraps from the last page to the first. A touch holds the paging until the finger lifts.
 */
public class TAutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing moves, but the runnable keeps posting itself, so pages
            // added later start moving without another start.
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // The modulo wraps the last page to the first; with 3 pages, page 2 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public TAutoScrollViewPager(Context context) {
        super(context);
    }

    public TAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Restarts the interval; calling it again does not add a second timer. */
    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses even if auto scroll was never started.
            handler.removeCallbacks(next);
        } else if (autoScroll && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // Lifting the finger restarts a full 4-second interval, counted from the release.
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }
}
