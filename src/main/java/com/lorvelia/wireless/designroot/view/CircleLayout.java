/*
 * Builds one centered 40 dp circle child in the constructor. Its visibility is switched together
 * with the drawable's animation: startLoading and stopLoading for refreshing, showPull for the
 * drag before it.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Round refresh indicator: a white ShadowCircleView holding the three-dot DotsLoadingDrawable.
 * Hidden until startLoading; TPullZoomListView moves it with the pull.
 */
public class CircleLayout extends FrameLayout {

    private final DotsLoadingDrawable dots;

    public CircleLayout(Context context) {
        this(context, null);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShadowCircleView circle = new ShadowCircleView(context, 0xffffffff, 20);
        dots = new DotsLoadingDrawable(context, circle);
        circle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        circle.setImageDrawable(dots);
        // 40 dp in pixels, truncated; at density 2.75 that is 110.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(circle, new LayoutParams(size, size, Gravity.CENTER));
        // INVISIBLE rather than GONE, so the layout keeps its space while hidden.
        setVisibility(INVISIBLE);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        dots.start();
    }

    public void stopLoading() {
        dots.stop();
        setVisibility(INVISIBLE);
    }

    /** Shows the circle during a pull, its dots spread by the pull ratio (0..1). */
    void showPull(float ratio) {
        setVisibility(ratio > 0 ? VISIBLE : INVISIBLE);
        // The drawable gets the inverse of the ratio, capped at 1: a ratio of 0.25 gives 0.75, and
        // any ratio of 1 or more gives 0.
        dots.setProgress(1f - Math.min(1f, ratio));
    }
}
