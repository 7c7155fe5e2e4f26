/*
 * An ImageView with a filled circular background that shows a shadow on every API level. From
 * Lollipop it uses view elevation; below that it draws a radial-gradient halo plus a paint shadow
 * layer in software and pads the view so the shadow fits. onMeasure enlarges the measured size by
 * the same padding on those older platforms. Animation start and end are forwarded to a listener
 * set through setAnimationListener.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Circle view that supports shadows on older platforms.
 */
class ShadowCircleView extends ImageView {

    /**
     * May be null; both animation hooks skip it then.
     */
    private Animation.AnimationListener listener;
    private int padding;

    /**
     * radius is in dp; radius 20 at density 2 gives an 80 px diameter, a 3 px vertical shadow
     * offset and 7 px padding.
     */
    public ShadowCircleView(Context context, int color, float radius) {
        super(context);
        ShapeDrawable circle;
        float density = getContext().getResources().getDisplayMetrics().density;
        final int diameter = (int) (radius * density * 2);
        final int shadowYOffset = (int) (1.75f * density);
        final int shadowXOffset = (int) (0.0f * density);
        padding = (int) (3.5f * density);
        // 判断api版本来决定是否支持阴影显示
        if (supportsElevation()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4f * density);// 0或更大 绘图z轴的高度
        } else {
            OvalShape oval = new ShadowOvalShape(padding, diameter);
            circle = new ShapeDrawable(oval);
            // Shadow layers on shape paint need software rendering, so the layer type is set
            // before setShadowLayer.
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(padding, shadowXOffset, shadowYOffset,
                    0x2E000000);
            final int padding = this.padding;
            // set padding so the inner image sits correctly within the shadow.
            setPadding(padding, padding, padding, padding);
        }
        circle.getPaint().setColor(color);
        setBackgroundDrawable(circle);
    }

    private boolean supportsElevation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!supportsElevation()) {
            // Adds the padding on both sides of each axis for the halo; padding 7 turns a measured
            // width of 80 into 94.
            setMeasuredDimension(getMeasuredWidth() + padding * 2, getMeasuredHeight() + padding
                    * 2);
        }
    }

    /**
     * 为了让onAnimationEnd()在我们想要的地方回调
     */
    public void setAnimationListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (listener != null) {
            listener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (listener != null) {
            listener.onAnimationEnd(getAnimation());
        }
    }

    /**
     * Update the background color of the circle image view.
     *
     * @param colorRes Id of a color resource.
     */
    @Override
    public void setBackgroundColor(int colorRes) {
        // Any background other than the constructor's ShapeDrawable is left untouched.
        if (getBackground() instanceof ShapeDrawable) {
            final Resources res = getResources();
            ((ShapeDrawable) getBackground()).getPaint().setColor(res.getColor(colorRes));
        }
    }

    /**
     * Modified ovalShape that allows there to be some padding.
     */
    private class ShadowOvalShape extends OvalShape {
        private Paint shadowPaint;
        private int shadowRadius;
        private int circleDiameter;
        private RadialGradient shadowGradient;

        /**
         * The gradient fades out over shadowRadius pixels from a point at half the circle
         * diameter.
         */
        public ShadowOvalShape(int shadowRadius, int circleDiameter) {
            this.shadowPaint = new Paint();
            this.shadowRadius = shadowRadius;
            this.circleDiameter = circleDiameter;
            shadowGradient = new RadialGradient(this.circleDiameter / 2,
                    this.circleDiameter / 2, this.shadowRadius, new int[]{
                    0x50000000, 0x00000000
            }, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(shadowGradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // Draws the halo shadowRadius larger than the fill, then the fill with the
            // ShapeDrawable's paint, which carries the color and shadow layer; both are centered
            // in the view's current size.
            final int viewWidth = ShadowCircleView.this.getWidth();
            final int viewHeight = ShadowCircleView.this.getHeight();
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (circleDiameter / 2 + shadowRadius),
                    shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (circleDiameter / 2), paint);
        }
    }
}
