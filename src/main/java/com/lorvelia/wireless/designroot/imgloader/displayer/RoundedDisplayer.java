/*
 * Shows a loaded bitmap inside a rounded rectangle and fades its view in. The radius set through
 * setCornerRadius is copied into each new RoundedDrawable when display runs, so changing it later
 * affects only later displays. RoundedDrawable keeps its radius and color filter and hands drawing
 * to RoundedState, which owns the bitmap, a shader paint and a rectangle the size of the bitmap.
 */
package com.lorvelia.wireless.designroot.imgloader.displayer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedDisplayer implements BitmapDisplayer {
    /**
     * Defaults to 0, which draws plain square corners.
     */
    private int cornerRadius;

    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        } else {
            // The radius is read here, at display time, and fixed in the new drawable.
            imageAware.setImageDrawable(new RoundedDisplayer.RoundedDrawable(bitmap, this.cornerRadius));
            if (loadedFrom == LoadedFrom.NETWORK || loadedFrom == LoadedFrom.DISC_CACHE || loadedFrom == LoadedFrom.MEMORY_CACHE) {
                animateFadeIn(imageAware.getWrappedView(), 250);
            }

        }
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public static void animateFadeIn(View view, int durationMillis) {
        if (view != null) {
            AlphaAnimation fadeImage = new AlphaAnimation(0.0F, 1.0F);
            fadeImage.setDuration(durationMillis);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeImage);
        }

    }

    public static class RoundedDrawable extends Drawable {
        private RoundedState state;
        private int cornerRadius;
        private ColorFilter colorFilter;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius) {
            this(new RoundedState(bitmap), cornerRadius);
        }

        private RoundedDrawable(RoundedState state, int cornerRadius) {
            this.state = state;
            this.cornerRadius = cornerRadius;
        }

        public void draw(Canvas canvas) {
            // A bitmap with zero width or height draws nothing.
            if (this.getIntrinsicHeight() != 0 && this.getIntrinsicWidth() != 0) {
                this.state.drawRounded(canvas, this.cornerRadius, this.colorFilter);
            }
        }

        public void setAlpha(int i) {
        }

        /**
         * The filter is only stored here; invalidateSelf asks for a redraw, and drawRounded
         * applies the filter then.
         */
        public void setColorFilter(ColorFilter cf) {
            this.colorFilter = cf;
            this.invalidateSelf();
        }

        public int getOpacity() {
            // Translucent, because the corners outside the rounded rectangle are transparent.
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * Reporting the bitmap's size lets the ImageView scale the drawable, because drawRounded
         * always draws in bitmap coordinates and never uses the drawable's bounds.
         */
        public int getIntrinsicWidth() {
            return this.state.bitmapWidth;
        }

        public int getIntrinsicHeight() {
            return this.state.bitmapHeight;
        }
    }

    static final class RoundedState extends Drawable.ConstantState {
        final RectF bounds;
        Bitmap bitmap = null;
        final Paint paint;
        int bitmapHeight;
        int bitmapWidth;

        public RoundedState(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Anti-aliasing smooths the curved corners.
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            this.bitmapHeight = bitmap.getHeight();
            this.bitmapWidth = bitmap.getWidth();
            this.bounds = new RectF(0.0F, 0.0F, this.bitmapWidth, this.bitmapHeight);
        }

        public void drawRounded(Canvas canvas, int cornerRadius, ColorFilter colorFilter) {
            // Set on every draw, so a filter cleared with null no longer tints the image.
            this.paint.setColorFilter(colorFilter);

            // The same radius is used for x and y, in bitmap pixels: radius 20 on a 100x100 bitmap
            // rounds each corner with a 20-pixel arc before any view scaling.
            canvas.drawRoundRect(this.bounds, cornerRadius, cornerRadius, this.paint);
        }

        /**
         * Drawables made from this state share its bitmap and paint and start with a corner radius
         * of 0.
         */
        public Drawable newDrawable() {
            return new RoundedDisplayer.RoundedDrawable(this, 0);
        }

        /**
         * Reports no configuration-dependent state.
         */
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
