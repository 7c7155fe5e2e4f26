/*
 * Stand-in for AndroidPdfViewer's scroll-handle interface (see PDFView), under the name the app
 * calls.
 */
package com.github.barteksc.pdfviewer.c;

import com.github.barteksc.pdfviewer.PDFView;

public interface a {

    void setScroll(float position);

    void setupLayout(PDFView pdfView);

    /** Removes the handle from its view. */
    void a();

    void setPageNum(int pageNum);

    /** Whether the handle is shown. */
    boolean b();

    /** Shows the handle. */
    void c();

    /** Hides the handle. */
    void d();

    /** Hides the handle after a delay. */
    void e();
}
