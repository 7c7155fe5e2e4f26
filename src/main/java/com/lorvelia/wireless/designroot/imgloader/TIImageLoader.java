/*
 * The image-loading contract screens use: plain, circular and rounded display by URI or by typed
 * path, a variant with an ImageLoadCallback, and a lookup of an image's cached file.
 */
package com.lorvelia.wireless.designroot.imgloader;

import android.widget.ImageView;

import java.io.File;

/**
 * The app's image loader, as ServiceLocator hands it out. UniversalImageLoader implements it.
 */
public interface TIImageLoader {

    /** Where a path points: the net, a local file, a drawable, the assets or a content provider. */
    enum LoadType {
        LOADING_NET, LOADING_LOCAL, LOADING_RES, LOADING_ASSETS, LOADING_PROVIDER
    }

    void displayImage(String uri, ImageView imageView);

    /**
     * loadType tells which kind of source the path names.
     */
    void displayImageWithType(String path, ImageView imageView, LoadType loadType);

    void displayImageWithCallback(String uri, ImageView imageView, ImageLoadCallback callback);

    void displayCircleImage(String uri, ImageView imageView);

    void displayCircleImageWithType(String path, ImageView imageView, LoadType loadType);

    void displayRoundedImage(String uri, ImageView imageView, int radius);

    File getCachedFile(String uri);
}
