/*
 * Draws a three-dot loading indicator whose middle dot and outer pair swap size and color in a
 * pulsing loop, or slide toward the center as a progress value changes. The host view runs an
 * infinite Animation whose applyTransformation passes the interpolated time to DotsRenderer as
 * growth, and each repeat flips the renderer's reverse flag so the pulse alternates direction.
 * setProgress sets travel instead, which only shows while the renderer is not expanding. draw
 * hands the drawable bounds to the renderer, and the renderer asks for a redraw through a Callback
 * whenever growth or travel change.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;

public class DotsLoadingDrawable extends Drawable implements Animatable {
    private final DotsRenderer renderer;
    private Animation animation;
    /**
     * isRunning scans this list; createAnimation adds the single pulse animation to it.
     */
    private ArrayList<Animation> animations = new ArrayList<>();

    /**
     * The renderer reads only entries 0 and 1, blending between them while expanding and using
     * entry 1 alone when idle.
     */
    private final int[] colors = new int[]{
            0xffdfc1b9,
            0xffdf3031,// 红
            0xff00ff00,
            0xff0000ff,// 蓝色
            0xff444444,// 深灰
            0xff00ff00,// 绿色
            0xffffffff
    };

    /**
     * All four sizes are pixels derived from screen density in initSizes.
     */
    private int dotSpacing;
    private int dotDiameter;
    private int intrinsicHeight;
    private int intrinsicWidth;

    private Callback callback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleDrawable(who, what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleDrawable(who, what);
        }
    };

    private View targetView;

    private Resources resources;

    /**
     * initSizes must run before the renderer is built because dotSpacing becomes its gap; reset
     * leaves the renderer not expanding, so nothing pulses until start.
     */
    public DotsLoadingDrawable(Context context, View refreshView) {
        this.targetView = refreshView;
        this.resources = context.getResources();
        initSizes();
        renderer = new DotsRenderer(callback, dotSpacing);
        renderer.setColors(colors);
        renderer.reset();
        createAnimation();
    }

    /**
     * At density 2 this gives spacing 12, diameter 20, intrinsic height 20 and intrinsic width 20
     * * 3 + 12 * 2 = 84.
     */
    private void initSizes() {
        float screenDensity = this.resources.getDisplayMetrics().density;
        dotSpacing = ((int) (6 * screenDensity));
        dotDiameter = ((int) (10 * screenDensity));
        intrinsicHeight = dotDiameter;
        intrinsicWidth = dotDiameter * 3 + dotSpacing * 2;
    }

    private void createAnimation() {
        DotsRenderer renderer = this.renderer;
        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // Each frame hands the 0 to 1 interpolated time to the renderer, and setGrowth
                // triggers the redraw.
                renderer.setGrowth(interpolatedTime);
            }
        };
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Flipping reverse on each repeat makes the next cycle run the size and color swap
                // the other way, so with RESTART mode the pulse alternates instead of jumping back
                // to its start.
                renderer.setReverse(!renderer.isReverse());
            }
        });
        this.animation = animation;
        this.animations.add(animation);
    }

    public void draw(Canvas canvas) {
        // Saving and restoring keeps any canvas state the renderer changes from reaching later
        // drawing.
        int saveCount = canvas.save();
        Rect bounds = getBounds();
        renderer.draw(canvas, bounds);
        canvas.restoreToCount(saveCount);
    }

    public void setAlpha(int alpha) {
        renderer.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        renderer.setColorFilter(cf);
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public void start() {
        // Both the animation and the renderer are reset before expanding is turned on; attaching
        // the animation to the host view is what makes applyTransformation run while that view
        // draws.
        this.animation.reset();
        renderer.reset();
        renderer.setExpanding(true);
        this.animation.setDuration(333L);
        this.targetView.startAnimation(this.animation);
    }

    @Override
    public void stop() {
        // Detaching the animation stops growth updates, and reset clears expanding so the next
        // draw shows the idle layout.
        this.targetView.clearAnimation();
        renderer.reset();
    }

    public void setProgress(float progress) {
        // Only visible while not expanding, since draw zeroes travel during the pulse; 0 places
        // the outer dots one full step from center and 1 places them on it.
        renderer.setTravel(progress);
    }

    @Override
    public boolean isRunning() {
        // Running means at least one animation in the list has started and not yet ended.
        ArrayList<Animation> animations = this.animations;
        int N = animations.size();
        for (int i = 0; i < N; i++) {
            Animation animation = animations.get(i);
            if ((animation.hasStarted()) && (!animation.hasEnded())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns pulse state (expanding, reverse, growth) and pull state (travel) into three circles;
     * it never schedules itself and depends on the Callback to request redraws.
     */
    private static class DotsRenderer {
        private final RectF bounds = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean expanding = true;
        private boolean reverse = false;
        private int[] colors;
        /**
         * Pixels removed from each side of the bounds before the dots are sized.
         */
        private float inset = 2.5f;
        private float growth;
        private float travel;
        /**
         * Spacing between dots in pixels, added to the dot height to get the center-to-center
         * step.
         */
        private float gap;

        @SuppressWarnings("UnusedDeclaration")
        private int colorIndex;
        private Callback callback;

        public DotsRenderer(Callback callback, float gap) {
            this.callback = callback;
            this.paint.setStyle(Paint.Style.FILL);
            this.gap = gap;
        }

        public void draw(Canvas c, Rect bounds) {
            RectF arcBounds = this.bounds;

            // Only one state applies per frame: growth counts while expanding and travel while
            // idle, so the other is cleared here.
            this.growth = (this.expanding ? this.growth : 0f);
            this.travel = (!this.expanding ? this.travel : 0f);

            arcBounds.set(bounds);
            arcBounds.inset(this.inset, this.inset);

            float radius = arcBounds.height() / 2f;

            // w is the step from the middle dot center to each outer one; bounds 84x20 at density
            // 2 give an inset height of 15 and gap 12, so w = 27, and travel 0.5 puts the outer
            // dots 13.5 px from center.
            float w = arcBounds.height() + this.gap;
            float nw = (1f - this.travel) * w;

            // While expanding, the middle dot goes from radius / 2 to radius as growth goes 0 to 1
            // (the other way when reverse) and rx does the opposite, so the sizes swap each cycle;
            // idle, all three use radius.
            float centerRadius = this.expanding ? (this.reverse ? radius / 2f * (2f - this.growth) : radius / 2f * (1f + this.growth)) : arcBounds.height() / 2f;

            float rx = this.expanding ? (this.reverse ? radius / 2f * (1f + this.growth) : radius / 2f * (2f - this.growth)) : arcBounds.height() / 2f;

            // blendColors weights its first color by growth, so the dot growing toward radius
            // fades toward colors[1] and the shrinking one toward colors[0], in either direction.
            int color = this.expanding ? (this.reverse ? blendColors(this.colors[0], this.colors[1], this.growth) : blendColors(this.colors[1], this.colors[0], this.growth)) : this.colors[1];

            this.paint.setColor(color);
            c.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), centerRadius, this.paint);

            color = this.expanding ? (this.reverse ? blendColors(this.colors[1], this.colors[0], this
                    .growth) : blendColors(this.colors[0], this.colors[1], this.growth)) : this.colors[1];

            this.paint.setColor(color);
            // The outer pair is mirrored around the center by nw.
            c.drawCircle(bounds.exactCenterX() - nw, bounds.exactCenterY(), rx, this.paint);
            c.drawCircle(bounds.exactCenterX() + nw, bounds.exactCenterY(), rx, this.paint);
        }

        public void setAlpha(int alpha) {
        }

        public void setColorFilter(ColorFilter colorFilter) {
        }

        public void setExpanding(boolean expanding) {
            this.expanding = expanding;
        }

        public void setReverse(boolean reverse) {
            this.reverse = reverse;
        }

        public boolean isReverse() {
            return this.reverse;
        }

        public void setColors(@NonNull int[] colors) {
            this.colors = colors;

            //Make sure we reset our color index when setting new colors.
            setColorIndex(0);
        }

        public void setColorIndex(int index) {
            this.colorIndex = index;
        }

        /**
         * Each call invalidates, which is how every animation frame becomes a redraw.
         */
        public void setGrowth(float growth) {
            this.growth = growth;
            invalidateCallback();
        }

        /**
         * @param travel 游标移动长度
         */
        public void setTravel(float travel) {
            this.travel = travel;
            invalidateCallback();
        }

        /**
         * Clearing expanding means the next draw shows the idle layout until setExpanding(true) is
         * called.
         */
        public void reset() {
            this.expanding = false;
            this.growth = 0f;
            this.travel = 0f;
        }

        private void invalidateCallback() {
            if (this.callback != null)
                this.callback.invalidateDrawable(null);
        }

        /**
         * ratio is the weight of color1; a red channel of 200 blended with 0 at ratio 0.25 gives
         * 50. Alpha is not carried over, so the result is always opaque.
         */
        private int blendColors(int color1, int color2, float ratio) {

            final float inverseRatio = 1f - ratio;

            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);

            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
