/*
 * Shows a loaded bitmap as a circle and fades its view in. display wraps the bitmap in
 * CircleDrawable, which paints through a bitmap shader. Whenever the drawable's bounds change, the
 * shader is rescaled to fill them and the circle's radius is set to half the shorter side; draw
 * then fills a circle centred in the bounds.
 */
package com.lorvelia.wireless.designroot.imgloader.displayer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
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

/**
 * 圆形显示图片的类
 */

public class CircleDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only targets backed by an ImageView are accepted; any other fails at once with
        // IllegalArgumentException, before anything is set.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new CircleDrawable(bitmap));

        if (loadedFrom == LoadedFrom.NETWORK || loadedFrom == LoadedFrom.DISC_CACHE ||
                loadedFrom == LoadedFrom.MEMORY_CACHE) {
            // The 250 ms fade matches the duration used by the fade options.
            animateFadeIn(imageAware.getWrappedView(), 250);
        }
    }

    /**
     * 渐变动画
     */
    public static void animateFadeIn(View view, int durationMillis) {
        if (view != null) {
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(durationMillis);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeImage);
        }
    }

    /**
     * 圆形渲染图片的Drawable
     */
    static public class CircleDrawable extends Drawable {

        private final Paint paint;
        private final BitmapShader shader;
        private final RectF bounds = new RectF();
        private final RectF bitmapRect;
        /**
         * Zero until the first onBoundsChange, so the circle has no size before bounds are set.
         */
        private int radius;

        public CircleDrawable(Bitmap bitmap) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            this.bounds.set(bounds);
            Matrix matrix = new Matrix();
            // FILL scales width and height separately, so a 200x100 bitmap in 100x100 bounds is
            // squeezed to half its width rather than cropped.
            matrix.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
            // The cast binds before the shift, so the shorter side is truncated and then halved
            // with the remainder dropped: bounds of 120 by 81 give a radius of 40.
            this.radius = (int) Math.min(this.bounds.height(),this.bounds.width())>>1;
        }

        @Override
        public void draw(Canvas canvas) {
            // The circle is centred in the bounds, where the shader maps the bitmap.
            canvas.drawCircle(bounds.centerX(),bounds.centerY(),radius,paint);
        }

        @Override
        public void setAlpha(int i) {
            paint.setAlpha(i);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because everything outside the circle is left transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
