/*
 * Shows local picture files through the Universal Image Loader singleton, which is set up with
 * default settings the first time any instance is built.
 */
package com.lorvelia.media.selectpic.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * LocalImageLoader on universal-image-loader; local files only.
 */
public class ImageLoaderImpl implements LocalImageLoader {
    private ImageLoader loader;

    public ImageLoaderImpl(Context ctx) {
        loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The application context keeps the global loader from holding on to an activity.
            loader.init(ImageLoaderConfiguration.createDefault(ctx.getApplicationContext()));
        }
    }

    /**
     * The same drawable shows while loading and on failure; only thumbnails go into the memory
     * cache, and RGB_565 uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions options(int defaultRes, boolean thumbnail) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(thumbnail)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void loadImage(ImageView view, String path, String fallbackPath, int defaultRes) {
        String p = path != null ? path : fallbackPath;
        // The path is wrapped into a file-scheme URI because the loader takes URIs, not plain
        // paths.
        loader.displayImage(ImageDownloader.Scheme.FILE.wrap(p), view, options(defaultRes, false));
    }

    @Override
    public void loadThumbnail(ImageView view, String path, int defaultRes) {
        loader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), view, options(defaultRes, true));
    }
}
