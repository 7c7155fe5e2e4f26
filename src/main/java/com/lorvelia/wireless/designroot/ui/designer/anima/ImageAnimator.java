/*
 * Zooms an image between a thumbnail's place on screen and its full size: showImage grows
 * imageView from the thumbnail's position and size while fading targetView in, and hideImage plays
 * the reverse. Both take their geometry from a TPicAnimInfo and report progress through an
 * optional AnimationCallback. The animating flag is shared by both methods; it is set on entry and
 * cleared only when an animation ends or is cancelled, or when a method returns without animating,
 * so calls made in between are ignored.
 */
package com.lorvelia.wireless.designroot.ui.designer.anima;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ImageAnimator {

    /**
     * The view that is moved and scaled; it is set to GONE when either animation finishes.
     */
    private ImageView imageView;

    /**
     * Faded in by showImage and out by hideImage; setTargetView must be called before showImage
     * animates, since its start listener calls setVisibility on this view.
     */
    private View targetView;

    private Context context;


    private int duration = 300;

    private AnimationCallback callback;

    private boolean animating;


    public ImageAnimator(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }


    public void setTargetView(View view) {
        this.targetView = view;
    }

    public void showImage(TPicAnimInfo animInfo, String imageUrl) {

        if (animating)
            return;

        animating = true;

        if (animInfo != null) {

            // The full image is loaded into imageView while the zoom runs; with
            // DiskCacheStrategy.ALL, Glide keeps both the source and the resized result on disk.
            Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

            // Start offset is the thumbnail center minus the screen center, e.g. a picture
            // centered at x 200 on a screen centered at x 540 starts at translationX -340 and
            // slides to 0.
            float translationX = animInfo.getPicCenterX() - animInfo.getScreenCenterX();
            float translationY = animInfo.getPicCenterY() - animInfo.getScreenCenterY();
            // Start scale is view size over real size, e.g. a view width of 270 against a real
            // width of 1080 starts at scaleX 0.25 and grows to 1.
            float scaleX = animInfo.getViewWidth() * 1f / animInfo.getRealWidth();
            float scaleY = animInfo.getViewHeight() * 1f / animInfo.getRealHeight();
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(imageView, "translationX", translationX, 0),
                    ObjectAnimator.ofFloat(imageView, "translationY", translationY, 0),
                    ObjectAnimator.ofFloat(imageView, "scaleX", scaleX, 1),
                    ObjectAnimator.ofFloat(imageView, "scaleY", scaleY, 1),
                    ObjectAnimator.ofFloat(targetView, "alpha", 0, 1)

            );
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    targetView.setVisibility(View.VISIBLE);

                    if (callback != null)
                        callback.onShowStart();

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    imageView.setVisibility(View.GONE);

                    if (callback != null)
                        callback.onShowEnd();

                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    imageView.setVisibility(View.GONE);

                    if (callback != null)
                        callback.onShowEnd();

                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animatorSet.setDuration(duration).start();

        } else {
            // Without geometry there is no zoom: imageView is made INVISIBLE, nothing is loaded
            // and onShowEnd is reported at once, while targetView is left as it was.
            imageView.setVisibility(View.INVISIBLE);
            if (callback != null)
                callback.onShowEnd();
            animating = false;
        }
    }


    public void hideImage(TPicAnimInfo animInfo, String imageUrl) {

        if (animating)
            return;
        animating = true;

        if (animInfo != null) {
            // Same offsets and scales as in showImage, but used as end values, so imageView
            // shrinks from full size back onto the thumbnail.
            float translationX = animInfo.getPicCenterX() - animInfo.getScreenCenterX();
            float translationY = animInfo.getPicCenterY() - animInfo.getScreenCenterY();
            float scaleX = animInfo.getViewWidth() * 1f / animInfo.getRealWidth();
            float scaleY = animInfo.getViewHeight() * 1f / animInfo.getRealHeight();

            final AnimatorSet set = new AnimatorSet();

            set.playTogether(
                    ObjectAnimator.ofFloat(imageView, "translationX", 0, translationX),
                    ObjectAnimator.ofFloat(imageView, "translationY", 0, translationY),
                    ObjectAnimator.ofFloat(imageView, "scaleX", 1, scaleX),
                    ObjectAnimator.ofFloat(imageView, "scaleY", 1, scaleY),
                    ObjectAnimator.ofFloat(targetView, "alpha", 1, 0)
            );
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    imageView.setVisibility(View.VISIBLE);
                    if (callback != null)
                        callback.onHideStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    imageView.setVisibility(View.GONE);
                    if (callback != null)
                        callback.onHideEnd();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    imageView.setVisibility(View.GONE);
                    if (callback != null)
                        callback.onHideEnd();
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // The animation starts only after Glide delivers the image into imageView, or after
            // the load fails; until then animating stays true.
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(context)
                        .load(imageUrl)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                System.out.println("SimpleTarget onResourceReady");
                                imageView.setImageDrawable(resource);
                                set.setDuration(duration).start();
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                System.out.println("SimpleTarget onLoadFailed");
                                set.setDuration(duration).start();
                            }
                        });
            } else {
                // With no URL to load there is no animation; imageView is hidden and onHideEnd is
                // reported, while targetView keeps its current alpha.
                imageView.setVisibility(View.GONE);
                if (callback != null)
                    callback.onHideEnd();
                animating = false;
            }
        } else {
            // Without geometry only onHideEnd is reported; neither view is touched.
            if (callback != null)
                callback.onHideEnd();
            animating = false;
        }
    }

    /**
     * Show events come from showImage and hide events from hideImage; a start event fires only
     * when its animation begins, while the end event also fires on the paths that skip animating.
     */
    public interface AnimationCallback {
        void onShowStart();

        void onShowEnd();

        void onHideStart();

        void onHideEnd();
    }
}
