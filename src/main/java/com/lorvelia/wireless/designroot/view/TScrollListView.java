/*
 * Adds no behaviour to ListView; the two constructors let it be created in code or inflated from a
 * layout file.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The home page's list (header, cases, footer); a plain ListView.
 */
public class TScrollListView extends ListView {

    public TScrollListView(Context context) {
        super(context);
    }

    public TScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
