/*
 * Counts down to a deadline on SystemClock.elapsedRealtime, so changing the wall clock does not
 * shift it. start fixes endTime and runs tick at once. tick redraws the text and posts itself on
 * the view's queue until the time is used up. Detaching drops the pending tick but leaves running
 * set, so reattaching resumes from the same endTime, and finishes at once if the deadline passed
 * meanwhile.
 */
package com.lorvelia.wireless.designroot.ui.user.ordersfragment;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.order.TOrderList;

import java.util.Locale;

/**
 * Remaining time of an order as HH:mm:ss, updated every second. At zero it stops and tells the
 * OnFinishListener, handing it the order kept in the view's tag (null when none is set).
 */
public class TCountdownView extends TextView {

    /**
     * Absolute deadline on the elapsedRealtime clock; only start sets it.
     */
    private long endTime;
    private boolean running;
    private OnFinishListener finishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                // Cleared before the listener runs, so a listener that calls start again leaves a
                // fresh countdown running.
                running = false;
                show(0);
                if (finishListener != null) {
                    Object tag = getTag();
                    finishListener.onFinish(tag instanceof TOrderList ? (TOrderList) tag : null);
                }
            } else {
                // Example: with 1500 ms left, show rounds up to 00:00:02 and the next tick comes
                // 500 ms later; at 1000 ms left it shows 00:00:01.
                show(left);
                // Next update when the shown second changes.
                postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
            }
        }
    };

    public TCountdownView(Context context) {
        super(context);
    }

    public TCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Counts down from millis; a running countdown is replaced. */
    public void start(long millis) {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        running = true;
        // The first tick runs synchronously, so start(0) or a negative value shows 00:00:00 and
        // calls the listener before start returns.
        tick.run();
    }

    public void stop() {
        // Keeps the last shown text and does not call the listener.
        running = false;
        removeCallbacks(tick);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    private void show(long millis) {
        // Rounds up to whole seconds, so 00:00:00 appears only when no time is left; hours are not
        // capped, so 100 hours prints as 100:00:00.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnFinishListener {
        void onFinish(TOrderList order);
    }
}
