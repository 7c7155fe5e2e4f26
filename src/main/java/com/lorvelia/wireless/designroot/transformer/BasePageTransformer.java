/*
 * Chains page transformers: transformPage first runs the next transformer, the no-op one by
 * default, and then the subclass's applyTransform, so the subclass wins for any property both of
 * them set.
 */
package com.lorvelia.wireless.designroot.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
	protected ViewPager.PageTransformer next = NoopPageTransformer.NOOP;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void transformPage(View view, float position) {
		if (null != next) {
			next.transformPage(view, position);
		}
		applyTransform(view, position);
	}

	protected abstract void applyTransform(View view, float position);
}
