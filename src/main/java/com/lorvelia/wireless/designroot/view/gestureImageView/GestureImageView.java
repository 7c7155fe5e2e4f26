/*
 * The view's whole state is one Matrix plus a zoom factor relative to the fitted size. fit resets
 * both, the scale detector multiplies the matrix about the focus, and finger moves translate it.
 * After each change, applyMatrix finds where the drawable lands and adds the per-axis translation
 * from correction, then hands the matrix to the ImageView. A new drawable or a size change always
 * returns the picture to 1x.
 */
package com.lorvelia.wireless.designroot.view.gestureImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen picture that fits the view, zooms with two fingers between 1x and 4x of the fitted
 * size around the fingers' focus, and drags while zoomed. The picture never leaves a gap at an
 * edge it covers, and stays centered along an axis where it is smaller than the view. While
 * zoomed it keeps the touch from the parent (e.g. a ViewPager).
 */
public class GestureImageView extends ImageView {

    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted picture, kept between MIN_SCALE and MAX_SCALE; it leaves out the
     * fit scale held in the matrix.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped target: at 3.5x a factor of 1.5 would give 5.25, so the target becomes 4
                // and the matrix is scaled by 4/3.5, about 1.14.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Back to 1x: the whole picture centered in the view. */
    private void fit() {
        if (matrix == null) {
            // Called from ImageView's constructor (android:src) before this class's fields exist.
            return;
        }
        Drawable d = getDrawable();
        scale = 1f;
        matrix.reset();
        // Without a sized drawable and a laid-out view, the matrix stays identity; onSizeChanged
        // calls fit again once the size is known.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio, e.g. a 1000x500 picture in a 1080x1920 view is scaled
            // by 1.08 to 1080x540 and moved down 690px.
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is up to date for the drag test
        // below.
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        // The drag follows the average of all pointers; the pointer-count check below skips the
        // move on an event where the count changed.
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && count == lastPointerCount && scale > MIN_SCALE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(x - lastX, y - lastY);
            applyMatrix();
        }
        lastX = x;
        lastY = y;
        // On POINTER_UP the event still includes the lifting finger, so the stored count is one
        // lower to match the moves that follow.
        lastPointerCount = action == MotionEvent.ACTION_POINTER_UP ? count - 1 : count;
        if (getParent() != null) {
            // Parents may intercept only at 1x with one finger, so a single-finger swipe at 1x can
            // go to the parent while zoomed drags and pinches stay here.
            getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE || count > 1);
        }
        return true;
    }

    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(bounds);
            // Applied after every move or zoom and before the matrix is set, so the picture is
            // snapped back before it is drawn.
            matrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
                    correction(bounds.top, bounds.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, int size) {
        // Smaller than the view: center it, e.g. a 540px-high picture with its top at 100 in a
        // 1920px view moves by (1920-540)/2-100 = 590.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // Larger than the view: a gap at the start is closed by moving back to 0, otherwise a gap
        // at the end is closed; e.g. a right edge at 1000 in a 1080px view moves by 80.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
