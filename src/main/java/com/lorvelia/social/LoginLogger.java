/*
 * Thin wrapper over android Log; the string concatenation logs a null message as the text null.
 */
package com.lorvelia.social;

import android.util.Log;

public class LoginLogger {

    public static void error(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
