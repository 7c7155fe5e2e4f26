/*
 * Pulls TRefreshView's list with synthetic touch events and checks that only a pull well past 64
 * dp fires onRefresh and holds the list down until stopRefresh.
 */
package com.lorvelia.wireless.designroot.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TRefreshViewTest {

    private int refreshes;

    /**
     * Down at y = 10, a move to 60, a move distance further, then up there, each 10 ms apart; only
     * the last move's extra distance varies between pulls.
     */
    private void pull(TRefreshView view, float distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 60 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 60 + distance, 0));
    }

    @Test
    public void refreshesOnlyWhenPulledPastTheThreshold() {
        TRefreshView view = new TRefreshView(RuntimeEnvironment.getApplication());
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        view.addView(list);
        // Raw 1000 is a MeasureSpec of mode UNSPECIFIED and size 1000; layout then fixes the
        // bounds to 1000 by 1000.
        view.measure(1000, 1000);
        view.layout(0, 0, 1000, 1000);
        view.setOnRefreshLister(new TRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onRatioChange(float translation, float ratio, int state, float refreshOffset) {
            }
        });
        float threshold = 64 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;

        // A pull of exactly the threshold neither refreshes nor leaves the list moved; at three
        // times the threshold it refreshes once and parks the list at the threshold.
        pull(view, threshold);
        assertEquals(0, refreshes);
        assertEquals(0f, list.getTranslationY(), 0f);

        pull(view, threshold * 3);
        assertEquals(1, refreshes);
        assertEquals(threshold, list.getTranslationY(), 0.5f);

        view.stopRefresh();
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
