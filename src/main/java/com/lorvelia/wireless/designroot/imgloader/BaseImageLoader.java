/*
 * Sets up the process-wide Universal Image Loader instance and keeps three ready-made display
 * option sets, for a fade-in, a circle and rounded corners, that subclasses pass with each
 * request. The option fields are built by field initializers, which run before the constructor
 * body, so they exist before the loader is configured; createRoundedOptions also fills
 * roundedDisplayer in that step. The to*Uri helpers and toUri prefix a bare path with the scheme
 * the loader uses to choose where to read from.
 */
package com.lorvelia.wireless.designroot.imgloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.lorvelia.wireless.designroot.imgloader.displayer.CircleDisplayer;
import com.lorvelia.wireless.designroot.imgloader.displayer.FadeInDisplayer;
import com.lorvelia.wireless.designroot.imgloader.displayer.RoundedDisplayer;

import java.io.File;

public abstract class BaseImageLoader {
    public ImageLoaderConfiguration loaderConfig;
    public ImageLoader imageLoader;

    public RoundedDisplayer roundedDisplayer;

    public DisplayImageOptions fadeOptions = createFadeOptions();
    public DisplayImageOptions circleOptions = createCircleOptions();
    public DisplayImageOptions roundedOptions = createRoundedOptions();

    protected BaseImageLoader(Context context) {
        loaderConfig = buildLoaderConfig(context);
        // getInstance returns one loader for the whole process, so every instance of any subclass
        // configures and uses the same object.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(loaderConfig);
    }

    public String toFileUri(String path) {
        return "file://" + path;
    }

    public String toDrawableUri(String path) {
        return "drawable://" + path;
    }

    public String toContentUri(String path) {
        return "content://" + path;
    }

    public String toAssetsUri(String path) {
        return "assets://" + path;
    }

    public String toUri(String path, TIImageLoader.LoadType loadType) {

        if (loadType != TIImageLoader.LoadType.LOADING_NET) {
            if (loadType == TIImageLoader.LoadType.LOADING_LOCAL) {
                path = toFileUri(path);
            } else if (loadType == TIImageLoader.LoadType.LOADING_RES) {
                path = toDrawableUri(path);
            } else if (loadType == TIImageLoader.LoadType.LOADING_ASSETS) {
                path = toAssetsUri(path);
            }else if(loadType == TIImageLoader.LoadType.LOADING_PROVIDER){
                path = toContentUri(path);
            }
        }
        return path;
    }

    private ImageLoaderConfiguration buildLoaderConfig(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);

        // Two worker threads, one step below normal priority, take requests in arrival order. The
        // memory cache is a 2 MB LRU (2 * 1024 * 1024 = 2,097,152 bytes), and disk files go to the
        // app cache directory under names hashed from the URI.
        return new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(2)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(4 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving decoded size at the
     * cost of the alpha channel; images fade in over 250 ms.
     */
    public DisplayImageOptions createFadeOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInDisplayer(250))
                .build();
    }

    /**
     * Same caching and pixel format as the fade options, but drawn as a circle by CircleDisplayer.
     */
    public DisplayImageOptions createCircleOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleDisplayer())
                .build();
    }

    /**
     * 创建有圆角的options
     */
    public DisplayImageOptions createRoundedOptions() {
        // Kept in a field; each rounded display copies these options with a displayer of its own
        // radius.
        roundedDisplayer = new RoundedDisplayer();
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(roundedDisplayer)
                .build();
    }
}
