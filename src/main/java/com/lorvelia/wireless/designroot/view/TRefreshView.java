/*
 * A drag is taken in two stages. onInterceptTouchEvent watches the child's events and claims the
 * gesture once the finger has moved down more than the touch slop while the child cannot scroll
 * up; onTouchEvent then moves the content. Every position change goes through moveTo, which
 * translates the content, drives the TLoadLayout indicator and reports onRatioChange. State goes
 * from IDLE to PULLING on drag, to REFRESHING on a qualifying release or autoRefresh, and back to
 * IDLE on a short release or stopRefresh.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container for one scrolling child (list or recycler). Dragging down while the
 * child is at its top moves the child down by half the finger distance; releasing past the
 * threshold (64dp) holds it there and calls RefreshListener.onRefresh, otherwise it springs back.
 * stopRefresh ends a refresh. Its own dots indicator sits in the space above the child unless
 * setHideAnim(true), for hosts that show their own loading view.
 */
public class TRefreshView extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_REFRESHING = 2;

    /**
     * 64dp in pixels; it is also the indicator's height, so the indicator fills the gap the
     * content leaves when held at the threshold.
     */
    private final float threshold;
    private final int touchSlop;
    private final TLoadLayout indicator;
    private RefreshListener listener;
    private boolean hideAnim;
    private int state = STATE_IDLE;
    private float downY;
    private boolean dragging;
    /**
     * Current content offset; the release decision reads this, not the finger position.
     */
    private float translation;

    public TRefreshView(Context context) {
        this(context, null);
    }

    public TRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 64 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicator = new TLoadLayout(context);
        indicator.setVisibility(INVISIBLE);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, (int) threshold, Gravity.TOP));
    }

    public void setOnRefreshLister(RefreshListener listener) {
        this.listener = listener;
    }

    public void setHideAnim(boolean hideAnim) {
        this.hideAnim = hideAnim;
    }

    /** Starts a refresh from code, as if pulled past the threshold. */
    public void autoRefresh() {
        if (state != STATE_REFRESHING) {
            // With hideAnim there is no indicator to show, so the content stays at 0 while the
            // refresh runs.
            moveTo(hideAnim ? 0 : threshold);
            startRefresh();
        }
    }

    public void stopRefresh() {
        state = STATE_IDLE;
        indicator.stopLoading();
        moveTo(0);
    }

    private View content() {
        // The indicator is child 0, the content added from XML comes after it.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // Returning false leaves every event to the child while refreshing or when there is no
        // content to move.
        if (content == null || state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // canScrollVertically(-1) false means the child is at its top; downY is reset so
                // the pull counts from where dragging began, not from the down point.
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // A down reaches here only when no child took it; returning true makes the
                // following moves come to this view.
                return content() != null && state != STATE_REFRESHING;
            case MotionEvent.ACTION_MOVE:
                // Reached when no child consumed the down; the slop test runs here before any
                // movement.
                if (!dragging) {
                    if (ev.getY() - downY > touchSlop) {
                        dragging = true;
                        downY = ev.getY();
                    }
                    return true;
                }
                state = STATE_PULLING;
                // Half the distance from the drag start, never negative: at density 2 a 200px move
                // gives 100px, under the 128px threshold.
                moveTo(Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // E.g. released at 130px with a 128px threshold, a refresh starts; at 100px
                    // the content goes back to 0 and the state to IDLE.
                    if (translation >= threshold) {
                        moveTo(hideAnim ? 0 : threshold);
                        startRefresh();
                    } else {
                        state = STATE_IDLE;
                        moveTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        if (!hideAnim) {
            indicator.startLoading();
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void moveTo(float y) {
        translation = y;
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        // The indicator's own visibility is the switch that hideAnim controls; setTranslate only
        // toggles the dots inside it.
        indicator.setVisibility(!hideAnim && y > 0 ? VISIBLE : INVISIBLE);
        indicator.setTranslate(y / threshold);
        if (listener != null) {
            // state is passed as it is at the moment of the move, so the move made before
            // startRefresh reports the earlier state, and stopRefresh reports IDLE.
            listener.onRatioChange(y, y / threshold, state, threshold);
        }
    }

    public interface RefreshListener {
        void onRefresh();

        /**
         * translation: how far the content is moved down (px); ratio: translation / threshold;
         * state: STATE_IDLE, STATE_PULLING or STATE_REFRESHING; refreshOffset: the threshold (px).
         */
        void onRatioChange(float translation, float ratio, int state, float refreshOffset);
    }
}
