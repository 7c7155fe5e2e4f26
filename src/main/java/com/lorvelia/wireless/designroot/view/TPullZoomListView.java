/*
 * Touch, spring-back and scroll all meet in setPull. It stores the stretch, resizes the header's
 * layout height, updates the CircleLayout pull display unless a refresh is running, and reports to
 * the HeaderScrollListener. onTouchEvent feeds setPull during a drag and starts springBack on
 * release. The constructor takes the list's own scroll listener: it calls reportScroll, then
 * forwards to any listener set through setOnScrollListener. refreshing is set on a qualifying
 * release and cleared only by stopRefresh, so a second pull cannot start another refresh until the
 * caller ends the first.
 */
package com.lorvelia.wireless.designroot.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView whose first row is a zoom header: a picture with a header view over its bottom. At the
 * top of the list, dragging down stretches the header (half the finger distance, at most 160dp);
 * letting go past 80dp starts a refresh (RefreshListener.onRefresh, CircleLayout loading) and the
 * header springs back. Scrolling reports how far the header has collapsed as a 0..1 fraction of
 * getScrollHeight().
 */
public class TPullZoomListView extends ListView {

    private final FrameLayout header;
    private final ImageView headerImage;
    /**
     * Header height with no stretch, 220dp in pixels; the stretch is added on top of it.
     */
    private final int baseHeight;
    private final float refreshDistance;
    private final float maxPull;
    private int offset;
    private boolean stop;
    private boolean refreshing;
    private float pull;
    private float lastY;
    /**
     * -1 is never a clamped fraction, so the first reportScroll always sends onScrollChanged.
     */
    private float lastFraction = -1;
    /**
     * Last value sent to onOpenChanged; it starts false, matching fraction 0 at the top.
     */
    private boolean open;
    private CircleLayout circleLayout;
    private HeaderScrollListener headerListener;
    private RefreshListener refreshListener;
    private OnScrollListener scrollListener;
    private ValueAnimator springBack;

    public TPullZoomListView(Context context) {
        this(context, null);
    }

    public TPullZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        baseHeight = (int) (220 * density);
        refreshDistance = 80 * density;
        maxPull = 160 * density;
        header = new FrameLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, baseHeight));
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(headerImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // isSelectable false keeps the header row from being clicked as a list item; it is
        // position 0, which the touch and scroll code test with getFirstVisiblePosition.
        addHeaderView(header, null, false);
        // super is called directly because the override below only stores the caller's listener,
        // so this wrapper stays the list's real scroll listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                reportScroll();
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /** Added to the list's scroll range, e.g. minus the action bar height so the header stops below it. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** true turns the pull zoom (and so the pull refresh) off. */
    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public ImageView getHeaderImageView() {
        return headerImage;
    }

    /** Puts the view over the bottom of the header picture. */
    public void addZoomHeaderView(View view) {
        header.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setCircleLayout(CircleLayout circleLayout) {
        this.circleLayout = circleLayout;
    }

    public void setOnHeaderViewListener(HeaderScrollListener listener) {
        headerListener = listener;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        if (circleLayout != null) {
            circleLayout.stopLoading();
        }
    }

    /** How far the header scrolls before it is fully collapsed. */
    public int getScrollHeight() {
        // E.g. 220dp at density 2 is 440px; an offset of -112 gives 328.
        return baseHeight + offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A new touch stops a running spring-back, so the finger takes over the header at
                // its current stretch.
                if (springBack != null) {
                    springBack.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Pulling is allowed only while the header row is showing and not scrolled up at
                // all.
                boolean atTop = getFirstVisiblePosition() == 0 && header.getTop() >= 0;
                // pull > 0 lets an upward move shrink a stretch already made, down to 0, before
                // the list scrolls again.
                if (!stop && atTop && (dy > 0 || pull > 0)) {
                    // Half the finger travel, clamped: at density 2 a 100px move adds 50px, and
                    // the stretch stops at maxPull, 320px.
                    setPull(Math.max(0, Math.min(maxPull, pull + dy / 2)));
                    // Returned without calling super, so the list does not scroll during the
                    // stretch.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull > 0) {
                    // E.g. at density 2, releasing at a 170px stretch (at least 160) starts a
                    // refresh, while releasing at 150px only springs back.
                    if (pull >= refreshDistance && !refreshing) {
                        refreshing = true;
                        if (circleLayout != null) {
                            circleLayout.startLoading();
                        }
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    springBack();
                    // Turns the release into a cancel before super sees it, so the list handles
                    // the end of a pull as a cancelled gesture rather than a release.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        // Animates from the current stretch to 0 over 200ms, each frame going through setPull so
        // the header height and listeners follow; a new ACTION_DOWN cancels it.
        springBack = ValueAnimator.ofFloat(pull, 0);
        springBack.setDuration(200);
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPull((Float) animation.getAnimatedValue());
            }
        });
        springBack.start();
    }

    private void setPull(float value) {
        pull = value;
        // Changes the existing layout params in place; requestLayout is what makes the list pick
        // up the new height.
        header.getLayoutParams().height = baseHeight + (int) value;
        header.requestLayout();
        if (circleLayout != null && !refreshing) {
            // The ratio reaches 1 at the refresh distance and can reach 2 at maxPull, since
            // maxPull is twice refreshDistance.
            circleLayout.showPull(value / refreshDistance);
        }
        if (headerListener != null) {
            headerListener.onLoadHeightChanged(value);
        }
        reportScroll();
    }

    private void reportScroll() {
        if (headerListener == null) {
            return;
        }
        // -header.getTop() is the pixels scrolled off the top; once row 0 is off screen, the full
        // scroll height is used.
        int scrolled = getFirstVisiblePosition() == 0 ? -header.getTop() : getScrollHeight();
        // Clamped to 0..1, e.g. 164px scrolled of 328 gives 0.5; a scroll height of 0 or less
        // counts as fully collapsed.
        float fraction = getScrollHeight() <= 0 ? 1f : Math.max(0f, Math.min(1f, scrolled / (float) getScrollHeight()));
        // Sent on every call, unlike the two reports below, which go out only when the fraction
        // changes.
        headerListener.onPullChanged(pull, scrolled, (int) pull);
        if (fraction != lastFraction) {
            lastFraction = fraction;
            headerListener.onScrollChanged(getFirstVisiblePosition(), fraction, scrolled);
            // open flips at fraction 0.5, so onOpenChanged fires once per crossing in either
            // direction.
            if (open != fraction >= 0.5f) {
                open = fraction >= 0.5f;
                headerListener.onOpenChanged(open);
            }
        }
    }

    public interface HeaderScrollListener {
        /** scrollY: collapsed part of the header, 0 (open) to 1; holderOffset: pixels scrolled. */
        void onScrollChanged(int firstIndex, float scrollY, int holderOffset);

        /** pullDistance: header stretch; emptyDistance: pixels scrolled; scrollOffset: stretch in px. */
        void onPullChanged(float pullDistance, int emptyDistance, int scrollOffset);

        /** true once the header is collapsed at least half way. */
        void onOpenChanged(boolean open);

        void onLoadHeightChanged(float loadHeight);
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
