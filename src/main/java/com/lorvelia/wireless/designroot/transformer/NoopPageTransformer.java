/*
 * Default next transformer in BasePageTransformer; it sets each page's scaleX to 0.999, which a
 * subclass's applyTransform may then overwrite.
 */
package com.lorvelia.wireless.designroot.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NoopPageTransformer implements ViewPager.PageTransformer {
	public static final ViewPager.PageTransformer NOOP = new NoopPageTransformer();

	@Override
	public void transformPage(View page, float position) {
		page.setScaleX(0.999f);
	}
}
