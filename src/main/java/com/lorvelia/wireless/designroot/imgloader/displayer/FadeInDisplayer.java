/*
 * Sets the loaded bitmap straight on the target. Then, if fading is enabled for the source it was
 * loaded from, it fades the wrapped view in from fully transparent to opaque with a decelerating
 * curve over durationMillis. It has no ImageView check and sets a bitmap rather than a drawable.
 */
package com.lorvelia.wireless.designroot.imgloader.displayer;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 渐变显示图片的类
 */
public class FadeInDisplayer implements BitmapDisplayer {

    private final int durationMillis;

    private final boolean animateFromNetwork;
    private final boolean animateFromDisc;
    private final boolean animateFromMemory;

    /**
     * Enables the fade for network, disk and memory loads alike.
     */
    public FadeInDisplayer(int durationMillis) {
        this(durationMillis, true, true, true);
    }

    public FadeInDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisc,
                           boolean animateFromMemory) {
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisc = animateFromDisc;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);

        // Each flag gates only its own source: new FadeInDisplayer(250, true, false, false) fades
        // network loads and shows cached ones at once.
        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK) ||
                (animateFromDisc && loadedFrom == LoadedFrom.DISC_CACHE) ||
                (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            animateFadeIn(imageAware.getWrappedView(), durationMillis);
        }
    }

    /**
     * 渐变动画
     */
    public static void animateFadeIn(View view, int durationMillis) {
        // A null wrapped view skips the animation; the bitmap has already been set.
        if (view != null) {
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(durationMillis);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeImage);
        }
    }

}
