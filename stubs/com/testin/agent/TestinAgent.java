/*
 * Stand-in for the Testin crash-reporting agent (not served by any registry): a no-op, so the
 * launcher's init call runs and nothing is sent anywhere.
 */
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

    /**
     * Does nothing; the real init starts crash reporting.
     */
    public static void init(Context context) {
    }
}
