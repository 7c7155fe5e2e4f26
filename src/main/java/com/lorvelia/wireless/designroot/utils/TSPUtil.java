/*
 * Wraps one private SharedPreferences file reached through the application instance, so callers
 * pass no Context. Reads fall back to 0, null or false when a key is missing. Writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.lorvelia.wireless.designroot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvelia.wireless.designroot.application.TApplication;

/**
 * The app's settings and small saved values, in one SharedPreferences file.
 */
public class TSPUtil {

    private static final String FILE_NAME = "designroot";

    private static SharedPreferences sp() {
        // Fetched on every call; Android returns the same cached instance for a given file name.
        return TApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
