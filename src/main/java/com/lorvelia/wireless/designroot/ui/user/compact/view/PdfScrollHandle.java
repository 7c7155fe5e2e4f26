/*
 * A scroll handle view for the barteksc PDFView that sits at the bottom of that view and mainly
 * toggles its own visibility. setupLayout adds the handle to the PDFView and stores the view, and
 * destroyLayout and the touch code depend on that. setScroll hides the handle while the document
 * scrolls. A touch on the handle stops flinging and cancels any pending reappearance, and lifting
 * the finger schedules show() 500 ms later through the shared Handler. show and hide report to an
 * optional VisibilityListener, while setPosition and updateOffset place the handle along the swipe
 * axis and keep scrollOffset in step.
 */
package com.lorvelia.wireless.designroot.ui.user.compact.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.Util;

public class PdfScrollHandle extends RelativeLayout implements ScrollHandle {

    private static final String TAG = PdfScrollHandle.class.getSimpleName();
    private boolean autoHide;

    protected TextView label;
    /**
     * Handler() binds to the looper of the thread that builds the view, so the delayed show runs
     * on that thread, normally the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * The runnables are fields so that removeCallbacks can cancel the exact instance that was
     * posted.
     */
    private Runnable hidePageScrollerRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private Runnable showPageScrollerRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    public PdfScrollHandle(Context ctx, boolean autoHide) {
        super(ctx);
        this.context = ctx;
        this.autoHide = autoHide;
        // Visible from the start; within this class only show() and hide() change visibility
        // afterwards.
        setVisibility(View.VISIBLE);
    }

    public PdfScrollHandle(Context context) {
        this(context, false);
    }

    protected Context context;

    private PDFView pdfView;

    /**
     * setPosition subtracts this offset from the requested position, and updateOffset recalculates
     * it after each placement.
     */
    private float scrollOffset = 0;

    /**
     * Must run before destroyLayout() or any touch handling, since pdfView stays null until here.
     */
    @Override
    public void setupLayout(PDFView pdfView) {
        // WRAP_CONTENT with ALIGN_PARENT_BOTTOM and zero margins pins the handle to the bottom
        // edge of the PDFView.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,0,0,0);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        pdfView.addView(this, lp);
        this.pdfView = pdfView;
    }

    @Override
    public void destroyLayout() {
        pdfView.removeView(this);
    }

    @Override
    public void setScroll(float position) {
        Log.e(TAG, "setScroll >> position: " + position);
        // the handle is hidden while the document is scrolled
        if (position > 0 && getVisibility() == VISIBLE) {
            hide();
        }
    }

    private void setPosition(float pos) {
        // Infinite or NaN positions are dropped so they never reach setX or setY.
        if (Float.isInfinite(pos) || Float.isNaN(pos))
            return;

        float pdfViewSize;
        // The swipe direction picks the axis: height and Y for vertical, width and X for
        // horizontal.
        if (pdfView.isSwipeVertical())
            pdfViewSize = pdfView.getHeight();
        else
            pdfViewSize = pdfView.getWidth();

        pos -= scrollOffset;
        // The position is clamped to the range 0 to size minus Util.getDP(context, 40). For
        // example, if that call returns 80 for a 1000 px view, pos is kept between 0 and 920.
        if (pos < 0) {
            pos = 0;
        } else if (pos > pdfViewSize - Util.getDP(context, 40)) {
            pos = pdfViewSize - Util.getDP(context, 40);
        }

        if (pdfView.isSwipeVertical()) {
            setY(pos);
        } else {
            setX(pos);
        }

        updateOffset();
        invalidate();
    }

    private void updateOffset() {
        float position;
        float size;
        float pdfViewSize;

        if (pdfView.isSwipeVertical()) {
            position = getY();
            size = getHeight();
            pdfViewSize = pdfView.getHeight();
        } else {
            position = getX();
            size = getWidth();
            pdfViewSize = pdfView.getWidth();
        }


        // Converts the handle's position plus the old offset into a fraction of the view, then
        // scales it by the handle's size. For example, position 450, offset 50, view 1000 and
        // handle 80 give (500 / 1000) * 80 = 40.
        scrollOffset = ((position + scrollOffset) / pdfViewSize) * size;
    }

    @Override
    public void hideDelayed() {
        // shows the handle again after a short delay
        handler.postDelayed(showPageScrollerRunnable, 500);
    }

    @Override
    public void setPageNum(int pageNum) {
    }

    @Override
    public boolean shown() {
        return getVisibility() == VISIBLE;
    }

    /**
     * show() and hide() change visibility first, then notify the optional listener.
     */
    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
    }

    @Override
    public void hide() {
        // INVISIBLE rather than GONE keeps the handle's space in the layout, so its size and
        // coordinates stay meaningful.
        setVisibility(View.INVISIBLE);
        if (visibilityListener != null) {
            visibilityListener.onHide();
        }
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setTextSize(int size) {
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Touches are handled only after setupLayout, with at least one page and
     * pdfView.documentFitsView() returning false.
     */
    private boolean isPdfViewReady() {
        return pdfView != null && pdfView.getPageCount() > 0 && !pdfView.documentFitsView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the PDF is not ready, events fall through to the normal RelativeLayout handling.
        if (isPdfViewReady()) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A press stops any running fling and cancels a pending delayed show, so the
                    // handle does not reappear during the touch.
                    pdfView.stopFling();
                    handler.removeCallbacks(showPageScrollerRunnable);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // Move events are consumed but do nothing here, so dragging the handle neither
                    // moves it nor scrolls the document.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting or cancelling any pointer schedules show() after 500 ms.
                    hideDelayed();
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * This listener is optional, and when it is null show and hide only change visibility.
     */
    private VisibilityListener visibilityListener;

    public void setOnStatusLinsener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public interface VisibilityListener {
        void onShow();

        void onHide();
    }
}
