/*
 * Static logging front that forwards messages to android.util.Log, either under a fixed default
 * tag or a caller-supplied one, and drops every message while isDebug is false.
 */
package com.lorvelia.wireless.designroot.utils;

import android.util.Log;

/**
 * 日志单元
 */
public class TLog {
    private TLog() {
        // Throwing here blocks even reflective instantiation, keeping the class purely static.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Public and mutable, so any caller can switch all logging off or on at runtime; it starts
     * enabled.
     */
    public static boolean isDebug = true;// 是否需要打印日志
    private static final String TAG = "#设计本#";

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    // 下面四个是自定义tag的函数
    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }
}
