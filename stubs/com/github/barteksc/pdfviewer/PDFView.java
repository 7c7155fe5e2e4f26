/*
 * Stand-in for AndroidPdfViewer's PDFView (not served by any registry): a plain RelativeLayout
 * with the members the app calls. It draws no pages: a loaded document shows as the lines of text
 * that its pages write (simple, uncompressed PDFs), and it counts the document's pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the library's PDFView, which renders page bitmaps in a background task, this stub does
 * its work at once in load(): it counts "/Type /Page" entries and shows the strings of Tj
 * operators as plain lines in one TextView.
 */
public class PDFView extends RelativeLayout {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern TEXT = Pattern.compile("\\(([^)]*)\\)\\s*Tj");

    private boolean swipeVertical = true;
    private int pageCount;
    private TextView textView;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Whether pages scroll vertically. */
    public boolean isSwipeVertical() {
        return swipeVertical;
    }

    /** Whether the whole document fits the view: this view never scrolls, so it does. */
    public boolean documentFitsView() {
        return true;
    }

    /** Stops a fling; this view never flings. */
    public void stopFling() {
    }

    private void show(File file, ScrollHandle scrollHandle) {
        String content;
        try {
            content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            // A read error gives no text and zero pages here, whereas the library passes it to its
            // error callback.
            content = "";
        }
        pageCount = 0;
        for (Matcher m = PAGE.matcher(content); m.find(); ) {
            pageCount++;
        }
        StringBuilder text = new StringBuilder();
        for (Matcher m = TEXT.matcher(content); m.find(); ) {
            text.append(m.group(1)).append('\n');
        }
        if (textView == null) {
            textView = new TextView(getContext());
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            textView.setBackgroundColor(0xffffffff);
            textView.setTextColor(0xff333333);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        textView.setText(text);
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
            scrollHandle.setPageNum(1);
        }
    }

    /** What to load and how; load() shows it. */
    public class Configurator {
        private final File file;
        private ScrollHandle scrollHandle;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public void load() {
            show(file, scrollHandle);
        }
    }
}
