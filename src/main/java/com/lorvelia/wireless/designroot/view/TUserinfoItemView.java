/*
 * Builds its three children in the constructor. A weighted title takes the spare width, then the
 * side text and the arrow keep their own widths, so the side text stays pinned against the arrow
 * on the right. Only the title reads layout attributes; the side text starts empty and is set
 * through the three setters. accessoryView is public so callers can reach the arrow directly.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of the user centre: icon and title (android:drawableLeft and android:text from the
 * layout), then a short text left of the arrow (e.g. a count badge) and the arrow itself
 * (accessoryView).
 */
public class TUserinfoItemView extends LinearLayout {

    /**
     * The array order fixes the TypedArray indexes: 0 is the text and 1 is the left drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.text, android.R.attr.drawableLeft};

    public View accessoryView;
    private final TextView leftOfArrowText;

    public TUserinfoItemView(Context context) {
        this(context, null);
    }

    public TUserinfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels, used for the row's side padding and the icon-to-text gap, with half of
        // it left of the arrow; e.g. 36px at density 3, and 18px before the arrow.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setCompoundDrawablePadding(padding);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Both reads give null when the layout leaves the attribute out, so the title stays empty
        // and has no icon.
        title.setText(a.getText(0));
        title.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(1), null, null, null);
        // Recycled once both values are read; the TypedArray must not be used after this.
        a.recycle();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        leftOfArrowText = new TextView(context);
        leftOfArrowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        leftOfArrowText.setTextColor(0xff999999);
        leftOfArrowText.setGravity(Gravity.CENTER);
        addView(leftOfArrowText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        arrow.setTextColor(0xffcccccc);
        arrow.setText("›");
        arrow.setPadding(padding / 2, 0, 0, 0);
        accessoryView = arrow;
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** 0 removes the background. */
    public void setLeftOfArrowTextViewBackground(int resId) {
        leftOfArrowText.setBackgroundResource(resId);
    }

    public void setLeftOfArrowTextViewText(String text) {
        leftOfArrowText.setText(text);
    }

    public void setLeftOfArrowTextColor(int color) {
        leftOfArrowText.setTextColor(color);
    }
}
