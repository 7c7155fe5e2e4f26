/*
 * Adds nothing to GridView: both constructors pass straight through, so it inflates and behaves
 * exactly like one.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of filter parameters on the picture page; a plain GridView.
 */
public class TGridView extends GridView {

    public TGridView(Context context) {
        super(context);
    }

    public TGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
