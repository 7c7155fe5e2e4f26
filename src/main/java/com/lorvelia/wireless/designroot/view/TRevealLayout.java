/*
 * Adds no behaviour to FrameLayout; the two constructors let the class be built from code or
 * inflated from XML layouts.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Action-bar search entry: a clickable frame around the children its layout gives it.
 */
public class TRevealLayout extends FrameLayout {

    public TRevealLayout(Context context) {
        super(context);
    }

    public TRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
