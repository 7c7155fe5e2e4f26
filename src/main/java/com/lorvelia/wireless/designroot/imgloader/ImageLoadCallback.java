/*
 * Receives the events of one image load; UniversalImageLoader forwards each library listener event
 * to the matching method, dropping the failure reason in onLoadingFailed.
 */
package com.lorvelia.wireless.designroot.imgloader;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadCallback {
    void onLoadingStarted(String imageUri,final View view);

    void onProgressUpdate(String imageUri, View view, int current, int total);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingFailed( String imageUri,final View view );

    void onLoadingCancelled(String imageUri, View view);
}
