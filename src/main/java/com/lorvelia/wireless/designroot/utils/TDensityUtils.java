/*
 * Converts dp to whole pixels, adding 0.5 to round: 10.3 dp at density 1.5 gives 15.
 */
package com.lorvelia.wireless.designroot.utils;

import android.content.Context;

/**
 * dp to pixels for the screen's density.
 */
public class TDensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
