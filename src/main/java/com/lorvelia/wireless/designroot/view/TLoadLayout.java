/*
 * Owns one ImageView holding a DotsLoadingDrawable that is built with that same view, and drives
 * both together: visibility is set on the view, while animation and progress are set on the
 * drawable. TRefreshView calls setTranslate while a drag is in progress and startLoading and
 * stopLoading around a refresh.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Loading area: the three-dot DotsLoadingDrawable centered in the layout. startLoading animates
 * the dots, stopLoading returns them to rest and hides them, and setTranslate shows them drawn
 * together for a pull ratio between 0 and 1 (hidden at 0).
 */
public class TLoadLayout extends FrameLayout {

    private final ImageView dotsView;
    private final DotsLoadingDrawable dots;

    public TLoadLayout(Context context) {
        this(context, null);
    }

    public TLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotsView = new ImageView(context);
        dots = new DotsLoadingDrawable(context, dotsView);
        dotsView.setImageDrawable(dots);
        addView(dotsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoading() {
        dotsView.setVisibility(VISIBLE);
        dots.start();
    }

    public void stopLoading() {
        dots.stop();
        // INVISIBLE rather than GONE keeps the view's measured space, so the centered dots do not
        // shift the layout when they come back.
        dotsView.setVisibility(INVISIBLE);
    }

    /**
     * ratio 0 draws the outer dots on the middle one, 1 (or more) spreads them fully; e.g. 0.25
     * leaves three quarters of the way to go.
     */
    public void setTranslate(float ratio) {
        dotsView.setVisibility(ratio > 0 ? VISIBLE : INVISIBLE);
        // Clamps first, then inverts: ratio 0.4 gives progress 0.6, ratio 1.5 gives 0, and ratio
        // -0.2 gives 1.
        dots.setProgress(1f - Math.max(0f, Math.min(1f, ratio)));
    }
}
