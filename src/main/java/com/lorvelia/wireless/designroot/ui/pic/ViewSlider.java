/*
 * Animates a view's horizontal translation with a linear Scroller, either moving it out by its
 * width or returning it to translationX 0. Each slide call seeds the scroller and posts run on the
 * view's animation timeline. run then applies the current X and posts itself again until the
 * scroller is done. The measured size is read at construction, or at the first pre-draw if the
 * view is not measured yet.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class ViewSlider implements Runnable {
	/**
	 * Time in ms for a full slide.
	 */
	private final int duration = 250;
	private Scroller scroller;
	private int screenHeight;
	private int viewHeight, viewWidth;
	private View view;

	public ViewSlider(Context context, View view) {
		this.screenHeight = ToolUtil.getScreenHeight(context);
		this.scroller = new Scroller(context, new LinearInterpolator());
		this.view = view;
		this.viewWidth = this.view.getMeasuredWidth();
		this.viewHeight = this.view.getMeasuredHeight();
		// Measured sizes are 0 before layout, so they are read again just before the first draw.
		if (viewWidth == 0 || viewHeight == 0) {
			this.view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					ViewSlider.this.view.getViewTreeObserver().removeOnPreDrawListener(this);
					viewWidth = ViewSlider.this.view.getMeasuredWidth();
					viewHeight = ViewSlider.this.view.getMeasuredHeight();
					return false;
				}
			});
		}
	}

	public void slideTo(boolean toLeft) {
		int dx = (int) ViewCompat.getTranslationX(view) + viewWidth;
		// With toLeft false the end point is translationX = width; with width 400, starting from
		// 0, dx is -400 and X runs from 0 to 400.
		if (!toLeft) {
			dx = (int) ViewCompat.getTranslationX(view) - viewWidth;
		}

		// Duration grows with the current offset: width 400 at translationX 200 gives 125 ms, and
		// at translationX 0 the result is 0, so the full 250 ms is used.
		int dur = (int) Math.abs(duration * ViewCompat.getTranslationX(view) * 1f / viewWidth);
		if (dur == 0) {
			dur = duration;
		}
		int dy = screenHeight - viewHeight;
		// X runs from translationX on to a full width out, so a partly moved view continues from
		// where it is.
		scroller.startScroll((int) ViewCompat.getTranslationX(view), dy, -dx, 0, dur);
		ViewCompat.postOnAnimation(view, this);
	}

	public void slideBack() {
		int dx = (int) ViewCompat.getTranslationX(view);
		int dur = Math.abs(duration);
		// X runs from translationX down to 0, from fully hidden (translationX equals width) or
		// from partway.
		scroller.startScroll(dx, screenHeight - viewHeight, -dx, 0, dur);
		ViewCompat.postOnAnimation(view, this);
	}

	@Override
	public void run() {
		// computeScrollOffset returns false once the scroll has finished, which ends the repost
		// loop.
		if (scroller.computeScrollOffset()) {
			ViewCompat.postOnAnimation(view, this);
			ViewCompat.setTranslationX(view, scroller.getCurrX());
		}
	}
}
