/*
 * Every overload ends in Toast.makeText. The shortest one uses the application context and the
 * short duration, so it needs no Activity, but it must still run on a Looper thread.
 */
package com.lorvelia.wireless.designroot.utils;

import android.content.Context;
import android.widget.Toast;

import com.lorvelia.wireless.designroot.application.TApplication;

/**
 * Short messages to the user.
 */
public class ToastUtils {

    public static void show(String msg) {
        show(TApplication.getInstance(), msg);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
