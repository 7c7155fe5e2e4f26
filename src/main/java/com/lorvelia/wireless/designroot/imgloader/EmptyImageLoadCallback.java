/*
 * Implements every ImageLoadCallback method as a no-op, so callers can subclass it and override
 * only the events they need, or pass it to displayImageWithCallback, which calls its callback
 * without a null check.
 */
package com.lorvelia.wireless.designroot.imgloader;

import android.graphics.Bitmap;
import android.view.View;

public class EmptyImageLoadCallback implements ImageLoadCallback {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {

    }
}
