/*
 * Interface for showing local picture files in an ImageView.
 */
package com.lorvelia.media.selectpic.imageloader;

import android.widget.ImageView;

/**
 * 本地图片加载
 */
public interface LocalImageLoader {
    /**
     * Shows path, or fallbackPath when path is null; defaultRes (0 for none) shows while loading
     * and on failure.
     */
    void loadImage(ImageView view, String path, String fallbackPath, int defaultRes);

    /**
     * Shows path as a thumbnail; defaultRes works as it does in loadImage.
     */
    void loadThumbnail(ImageView view, String path, int defaultRes);
}
