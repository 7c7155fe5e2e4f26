/*
 * Shrinks pages as they move away from the center, down to 0.85 of full size at one page width or
 * more away, with the pivot moved toward the center page.
 */
package com.lorvelia.wireless.designroot.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class CenterScalePageTransformer extends BasePageTransformer {

	private float minScale = 0.85f;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void applyTransform(View view, float position) {
		int pageWidth = view.getWidth();
		view.setPivotY(view.getHeight() / 2);
		view.setPivotX(pageWidth / 2);

		if (position < -1) {
			view.setScaleX(minScale);
			view.setScaleY(minScale);
			// A page more than one width to the left keeps minimum scale and pivots on its right
			// edge.
			view.setPivotX(pageWidth);
		} else if (position <= 1) {
			if (position < 0) {
				// At position -0.5 the scale is 0.85 + 0.15 * 0.5 = 0.925 and the pivot sits at
				// 0.75 of the width.
				float scaleFactor = minScale + (1 - minScale) * (1 + position);
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setPivotX(pageWidth * (0.5f + 0.5f * -position));
			} else {
				// At position 0.5 the scale is also 0.925 and the pivot sits at 0.25 of the width,
				// the side facing the center.
				float scaleFactor = minScale + (1 - minScale) * (1 - position);
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setPivotX(pageWidth * (0.5f * (1 - position)));
			}
		} else {
			view.setPivotX(0);
			view.setScaleX(minScale);
			view.setScaleY(minScale);
		}
	}
}
