/*
 * Stand-in for AndroidPdfViewer's scroll-handle interface (see PDFView), with the library's
 * names.
 */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {

    void setScroll(float position);

    void setupLayout(PDFView pdfView);

    /** Removes the handle from its view. */
    void destroyLayout();

    void setPageNum(int pageNum);

    /** Whether the handle is shown. */
    boolean shown();

    /** Shows the handle. */
    void show();

    /** Hides the handle. */
    void hide();

    /** Hides the handle after a delay. */
    void hideDelayed();
}
