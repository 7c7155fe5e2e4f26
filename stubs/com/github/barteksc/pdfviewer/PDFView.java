/*
 * Stand-in for AndroidPdfViewer's PDFView (not served by any registry): a plain RelativeLayout
 * with the members the app calls. It renders no document, so it holds no pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {

    private boolean swipeVertical = true;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageCount() {
        return 0;
    }

    /** Whether pages scroll vertically. */
    public boolean k() {
        return swipeVertical;
    }

    /** Whether the whole document fits the view: with no pages it does. */
    public boolean f() {
        return true;
    }

    /** Stops a fling; this view never flings. */
    public void a() {
    }
}
