/*
 * Stand-in for AndroidPdfViewer's unit helper (see PDFView), with the library's names.
 */
package com.github.barteksc.pdfviewer.util;

import android.content.Context;

public class Util {

    /** Density-independent pixels to pixels. */
    public static int getDP(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
