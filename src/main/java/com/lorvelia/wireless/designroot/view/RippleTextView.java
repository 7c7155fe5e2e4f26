/*
 * A TextView that, while custom drawing is on, paints a ripple that grows from the touch point and
 * drifts toward the view center, plus an optional marker dot beside the text. ACTION_DOWN seeds
 * the ripple from the touch position and the measured bounds; each onDraw advances radius and
 * center by one step and posts another frame until the radius passes half the diagonal. ACTION_UP
 * or CANCEL multiplies the steps by five so the ripple finishes quickly. performClick delays the
 * real click by 100 ms and drops clicks while one is pending or when ToolUtil reports a fast
 * double click.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class RippleTextView extends TextView {
    private final int rippleDuration = 150;
    private final int minRippleRadius = 10;
    /**
     * Measured size, set in onMeasure; all ripple geometry is computed from it.
     */
    private final Rect bounds = new Rect();
    private int touchX;
    private int touchY;
    private float rippleX;
    private float rippleY;
    private float rippleMaxRadius;
    private float rippleSpeed;
    private float rippleStepX;
    private float rippleStepY;
    private float rippleRadius;
    /**
     * Number of frames a ripple takes, 15 times density; at density 2 a ripple spans 30 frames.
     */
    private float rippleScale;
    private boolean rippleFinished;
    /**
     * Set on finger up so the frame that ends the ripple asks for one more redraw, which removes
     * the final circle.
     */
    private boolean pendingInvalidate = false;
    private boolean useCustomDraw = true;
    private boolean drawPoint = false;
    private Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint measurePaint = new Paint();
    private float pointRadius = 4.0f;
    private float pointOffset = 8.5f;
    private boolean clickPending = false;

    public RippleTextView(final Context context) {
        super(context);
        init(context);
    }

    public void setDrawPoint(boolean drawPoint) {
        this.drawPoint = drawPoint;
        invalidate();
    }

    /**
     * pointRadius and pointOffset start in dp and are scaled here; rippleFinished starts true so
     * no ripple is drawn before the first touch.
     */
    private void init(final Context context) {
        pointPaint.setColor(0xffdf3031);
        if (useCustomDraw) {
            ripplePaint.setColor(0x10000000);// 透明波纹
            rippleScale = 15.0f;
            float density = getResources().getDisplayMetrics().density;
            rippleScale *= density;
            pointRadius *= density;
            pointOffset *= density;
            rippleFinished = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!useCustomDraw) {
            super.onDraw(canvas);
        }
        if (drawPoint) {
            // The text is measured with a plain paint at the view's text size, so the dot position
            // is computed for a single line of centered text.
            measurePaint.setTextSize(this.getTextSize());
            float measureText = measurePaint.measureText((String) this.getText());
            // 文字右上角开始画的圆，偏移量为pointOffset
            canvas.drawCircle(measureText + (getWidth() - measureText) / 2 + pointOffset, (getHeight() - getLineHeight()) / 2 + pointOffset / 2, pointRadius, pointPaint);
        }
        // With no ripple in progress the text is drawn normally and no further frames are posted.
        if (this.rippleFinished) {
            super.onDraw(canvas);
            return;
        }
        // A faint tint covers the view while a ripple runs.
        canvas.drawColor(0x05000000);// 透明半灰色
        super.onDraw(canvas);
        // rippleSpeed stays zero until the first touch has run initRipple.
        if (this.rippleSpeed != 0.0f) {
            this.rippleRadius += this.rippleSpeed;
            this.rippleX += this.rippleStepX;
            this.rippleY += this.rippleStepY;
            // Past half the diagonal the ripple ends with one full circle centered in the view,
            // which stays until the next redraw if the finger is still down.
            if (this.rippleRadius > this.rippleMaxRadius) {
                this.rippleRadius = 0.0f;
                canvas.drawCircle(this.bounds.width() / 2, this.bounds.height() / 2, this.rippleMaxRadius, this.ripplePaint);
                this.rippleFinished = true;
                if (this.pendingInvalidate) {
                    this.invalidate();
                }
            } else {
                canvas.drawCircle(this.rippleX, this.rippleY, this.rippleRadius, this.ripplePaint);
                // Schedules the next step on the next animation frame.
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.useCustomDraw) {
            this.bounds.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        }
    }

    private void initRipple() {
        // Max radius is half the diagonal: a 200x100 view gives sqrt(100 * 100 + 50 * 50) ≈ 111.8,
        // and with rippleScale 30 each frame adds about 3.7 to the radius and moves the center
        // 1/30 of the way toward the middle, so both finish together.
        this.rippleMaxRadius = (float) Math.sqrt(this.bounds.width() / 2 * this.bounds.width() / 2 + this.bounds.height() / 2 * this.bounds.height() / 2);
        this.rippleSpeed = this.rippleMaxRadius / this.rippleScale;
        this.rippleStepX = (this.bounds.width() / 2 - this.touchX) / this.rippleScale;
        this.rippleStepY = (this.bounds.height() / 2 - this.touchY) / this.rippleScale;
        this.rippleX = this.touchX;
        this.rippleY = this.touchY;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!this.useCustomDraw) {
            return super.onTouchEvent(event);
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                // A new press clears pendingInvalidate and restarts the ripple even if one is
                // still running.
                this.pendingInvalidate = false;
                this.rippleFinished = false;
                final int actionIndex = MotionEventCompat.getActionIndex(event);
                if (MotionEventCompat.getPointerId(event, actionIndex) != MotionEvent.INVALID_POINTER_ID) {
                    this.touchX = (int) MotionEventCompat.getX(event, actionIndex);
                    this.touchY = (int) MotionEventCompat.getY(event, actionIndex);
                    this.initRipple();
                    this.invalidate();
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Five times the step finishes the rest of the ripple in about a fifth of the
                // frames; the products are cut to whole numbers, so a speed of 3.7 becomes 18.
                this.rippleSpeed = (int) (this.rippleSpeed * 5.0f);
                this.rippleStepX = (int) (this.rippleStepX * 5.0f);
                this.rippleStepY = (int) (this.rippleStepY * 5.0f);
                this.pendingInvalidate = true;
                this.invalidate();
                break;
            }
        }
        // Always passes on to TextView so click and press handling still run.
        return super.onTouchEvent(event);
    }

    public boolean performClick() {
        // Returning true swallows the click without calling the listener.
        if (ToolUtil.isFastDoubleClick() || clickPending) {
            return true;
        }
        if (!this.useCustomDraw) {
            return super.performClick();
        }
        // The listener runs 100 ms later so the ripple can play; clickPending blocks further
        // clicks until then.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                RippleTextView.super.performClick();
                clickPending = false;
            }
        }, 100L);
        clickPending = true;
        return true;
    }
}
