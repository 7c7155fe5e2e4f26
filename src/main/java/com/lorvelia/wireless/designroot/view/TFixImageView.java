/*
 * Overrides measuring to derive the height from the measured width whenever setImageSize has given
 * positive dimensions.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width in the ratio of the picture size given by
 * setImageSize, e.g. 1080 wide for a 800x600 picture measures 810 high.
 */
public class TFixImageView extends ImageView {

    private int imageWidth;
    private int imageHeight;

    public TFixImageView(Context context) {
        super(context);
    }

    public TFixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Remeasures so that the new ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            // Unset or non-positive sizes keep normal ImageView measuring, so the code never
            // divides by a zero width.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored, and the product is taken in long to avoid overflow.
        setMeasuredDimension(width, (int) ((long) width * imageHeight / imageWidth));
    }
}
