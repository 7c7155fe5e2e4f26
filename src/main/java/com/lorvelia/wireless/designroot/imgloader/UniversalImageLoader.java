/*
 * Serves image requests through the shared loader that BaseImageLoader configures, building it
 * with the application object from TApplication. Each display method ignores a null or empty uri,
 * then hands the uri, the view and one of the prepared option sets to the loader; the WithType
 * variants first add a scheme prefix through toUri. Rounded display picks the plain, circle or
 * per-call rounded options from the radius, and the callback variants adapt the library's
 * listeners to ImageLoadCallback.
 */
package com.lorvelia.wireless.designroot.imgloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.lorvelia.wireless.designroot.application.TApplication;
import com.lorvelia.wireless.designroot.imgloader.displayer.RoundedDisplayer;

import java.io.File;

/**
 * UIL 图片加载类
 */
public class UniversalImageLoader extends BaseImageLoader implements TIImageLoader {

    /**
     * Uses the application object as the context, so the loader is not tied to any single screen.
     */
    public UniversalImageLoader() {
        super(TApplication.getInstance());
    }

    /**
     * 显示图片，如果url为空则不显示
     */
    @Override
    public void displayImage(String uri, ImageView imageView) {
        if (!TextUtils.isEmpty(uri)) {
            imageLoader.displayImage(uri, imageView, fadeOptions);
        }
    }

    @Override
    public void displayImageWithType(String path, ImageView imageView, LoadType loadType) {
        if (!TextUtils.isEmpty(path)) {
            // The empty check runs on the bare path, because once toUri adds a prefix the result
            // is never empty for a prefixing type.
            displayImage(toUri(path, loadType), imageView);
        }
    }

    /**
     * 显示图片的同时，加入回调{@link ImageLoadCallback}
     */
    @Override
    public void displayImageWithCallback(String uri, ImageView imageView, final ImageLoadCallback callback) {
        // Unlike the other display methods, this one has no empty-uri check and calls callback
        // without a null check, so callback must be non-null; EmptyImageLoadCallback serves when
        // no events are wanted.
        imageLoader.displayImage(uri, imageView, fadeOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        callback.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // The library's FailReason is not passed on, so callers only learn that
                        // the load failed.
                        callback.onLoadingFailed(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        callback.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        callback.onLoadingCancelled(imageUri, view);
                    }
                },
                new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current,
                                                 int total) {
                        callback.onProgressUpdate(imageUri, view, current, total);
                    }
                });
    }

    /**
     * 显示圆形图片
     */
    @Override
    public void displayCircleImage(String uri, ImageView imageView) {
        if (!TextUtils.isEmpty(uri)) {
            imageLoader.displayImage(uri, imageView, circleOptions);
        }
    }

    @Override
    public void displayCircleImageWithType(String path, ImageView imageView, LoadType loadType) {
        if (!TextUtils.isEmpty(path)) {
            displayCircleImage(toUri(path, loadType), imageView);
        }
    }

    /**
     * 显示圆角图片
     * @param radius 圆角大小，0为普通图片，360为圆形图片
     */
    @Override
    public void displayRoundedImage(String uri, ImageView imageView, int radius) {
        if (!TextUtils.isEmpty(uri)) {
            // The radius picks the options. A value of 0 shows the image with the fade options and
            // square corners, and 360 shows a circle. Any other value, for example 16, builds
            // rounded options with a corner radius of 16, so a literal 360 corner radius cannot be
            // requested here.
            if(radius == 0){
                displayImage(uri, imageView);
            }else if(radius == 360){
                displayCircleImage(uri, imageView);
            }else{
                displayRounded(uri, imageView, radius);
            }
        }

    }

    /**
     * 显示圆角图片
     */
    private void displayRounded(String uri, ImageView imageView, int rounded) {
        if (!TextUtils.isEmpty(uri)) {
            // A null callback is allowed here because every forwarding call below checks it first.
            displayRoundedWithCallback(uri,imageView,rounded,null);
        }
    }

    /**
     * 显示圆角图片，并回调{@link ImageLoadCallback}
     */
    private void displayRoundedWithCallback(String uri, ImageView imageView, int rounded, final ImageLoadCallback callback) {
        // Each call gets its own displayer with its radius, read when the bitmap is displayed, so
        // loads still pending keep the radius they were asked with.
        RoundedDisplayer displayer = new RoundedDisplayer();
        displayer.setCornerRadius(rounded);
        // cloneFrom keeps the caching and RGB_565 settings of roundedOptions and only swaps in
        // this call's displayer, so the shared roundedDisplayer itself is not used here.
        imageLoader.displayImage(uri, imageView,
                new DisplayImageOptions.Builder().cloneFrom(roundedOptions).displayer(displayer).build(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (callback != null)
                            callback.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (callback != null)
                            callback.onLoadingFailed(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (callback != null)
                            callback.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (callback != null)
                            callback.onLoadingCancelled(imageUri, view);
                    }
                },
                new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current,
                                                 int total) {
                        if (callback != null)
                            callback.onProgressUpdate(imageUri, view, current, total);
                    }
                });
    }

    /**
     * 获取缓存图片文件
     */
    @Override
    public File getCachedFile(String uri) {
        // The disk cache is keyed by the full uri as passed to the loader, so a path shown through
        // a WithType method must go through toUri with the same type before lookup.
        return imageLoader.getDiskCache().get(uri);
    }

}
