/*
 * Loads images directly through Glide, each request tied to the ImageView's context; pictures are
 * cached on disk in every form, and avatars are centre-cropped bitmaps drawn as circles.
 */
package com.lorvelia.wireless.designroot.imgloader.glide;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide-backed loader for the designer screens: plain pictures, with an optional placeholder,
 * and round avatars. Empty URLs are skipped, as in UniversalImageLoader.
 */
public class GlideImageLoader {

    public void load(String url, ImageView imageView) {
        // A null or empty URL returns without a request, leaving the view's current image as it
        // is.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public void load(String url, ImageView imageView, int placeholderRes) {
        if (!TextUtils.isEmpty(url)) {
            // The placeholder shows while loading; for an empty URL nothing is shown, not even the
            // placeholder.
            Glide.with(imageView.getContext()).load(url).placeholder(placeholderRes)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public void loadAvatar(String url, final ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // asBitmap yields a Bitmap that can be wrapped in a RoundedBitmapDrawable; this
            // request uses Glide's default disk caching.
            Glide.with(imageView.getContext()).load(url).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circle =
                                    RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                            // setCircular turns the cropped bitmap into a circle drawn within the
                            // view.
                            circle.setCircular(true);
                            imageView.setImageDrawable(circle);
                        }
                    });
        }
    }
}
