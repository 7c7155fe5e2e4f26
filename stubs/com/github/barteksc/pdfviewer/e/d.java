/*
 * Stand-in for AndroidPdfViewer's unit helper (see PDFView), under the name the app calls.
 */
package com.github.barteksc.pdfviewer.e;

import android.content.Context;

public class d {

    /** Density-independent pixels to pixels. */
    public static int a(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
