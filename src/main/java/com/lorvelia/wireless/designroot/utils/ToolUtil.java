/*
 * Static helpers, most of them reaching the app through the application context rather than the
 * caller's. Version and meta-data lookups ask the PackageManager on every call; nothing is cached.
 * isFastDoubleClick keeps one static timestamp shared by every caller. downloadImage finishes
 * asynchronously and reports its result by toast.
 */
package com.lorvelia.wireless.designroot.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvelia.wireless.designroot.application.TApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * Small app-wide helpers: the app context, screen and version facts, inflating, hashing, phone
 * numbers and saving a picture.
 */
public class ToolUtil {

    /**
     * The whole string must be 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
     * Spaces or a leading country code fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static long lastClickTime;

    public static Context getContext() {
        return TApplication.getInstance();
    }

    public static View inflate(int layoutId) {
        // With a null root, the layout's own root layout params are dropped. The application
        // context carries the app theme rather than an Activity's.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public static float clamp(float value, float min, float max) {
        // If min exceeds max, the result is always min.
        return Math.max(min, Math.min(max, value));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height that shows a width x height picture at the given width without distortion. */
    public static int calculateViewHeight(int width, int height, int viewWidth) {
        // The product is taken in long so that large sizes do not overflow before dividing. For
        // example, an 800x600 picture at 1080 wide gives 810, and a zero width gives 0.
        return width == 0 ? 0 : (int) ((long) viewWidth * height / width);
    }

    private static PackageInfo packageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so callers need not handle a failed lookup of the app's own
            // package.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersion() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    /** A meta-data value of the application element in the manifest, or null. */
    public static String getApplicationMeta(String key) {
        try {
            ApplicationInfo info = getContext().getPackageManager()
                    .getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Meta-data values may be numbers or booleans, so String.valueOf turns them into text;
            // an integer 100 becomes "100". A missing bundle or a missing key gives null.
            return meta == null || meta.get(key) == null ? null : String.valueOf(meta.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 keeps the digest positive, and %032x pads leading zeros, so the result is
            // always 32 characters. A null text fails inside the try and comes out as
            // IllegalStateException.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isMobileNO(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /** True for a tap within 500 ms of the one before. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The first call compares against 0 and returns false. The time is stored on every call,
        // so taps 300 ms apart keep counting as fast.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** Opens the dialer with the number. */
    public static void call(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets a non-Activity context start the dialer. ACTION_DIAL only fills in the
        // number and places no call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Loads the picture and saves it as name.jpg in the app's pictures folder. */
    public static void downloadImage(final Context context, String url, final String name) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // An existing file with the same name is overwritten.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    ToastUtils.show(context, "图片已保存到" + file.getAbsolutePath());
                } catch (Exception e) {
                    ToastUtils.show(context, "下载失败！");
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.show(context, "下载失败！");
            }
        });
    }
}
