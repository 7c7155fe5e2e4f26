/*
 * Animates a view's translationY with a linear Scroller by posting itself to the view's animation
 * loop: run applies the scroller's current Y and reposts until the scroll ends. slide moves the
 * view by its own height, reset returns it to zero translation, and stop aborts a running scroll.
 * The height is read at construction, or on the first pre-draw if the view was not yet measured.
 */
package com.lorvelia.wireless.designroot.transformer;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class TranslationScroller implements Runnable {
  private final int duration = 250; // ms
  private Scroller scroller;
  private View view;
  private int height;

  public TranslationScroller(Context context, final View view) {
    scroller = new Scroller(context, new LinearInterpolator());
    this.view = view;

    height = this.view.getMeasuredHeight();
    if (height == 0) {
      this.view.getViewTreeObserver()
          .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              view.getViewTreeObserver().removeOnPreDrawListener(this);
              height = TranslationScroller.this.view.getMeasuredHeight();
              // The listener removes itself so it runs once; returning false cancels the draw of
              // that one frame.
              return false;
            }
          });
    }
  }

  public void slide(boolean isHide) {
    // The scroll ends at translation minus slideHeight. With height 200 and translation 0,
    // slide(true) ends at -200 and slide(false) ends at 200.
    int slideHeight = height + (int) ViewCompat.getTranslationY(view);
    if (!isHide) {
      slideHeight = -height + (int) ViewCompat.getTranslationY(view);
    }

    // Duration is proportional to the current offset: a translation of -100 with height 200 gives
    // 125ms, and a translation of 0 falls back to the full 250ms.
    int duration =
        (int) Math.abs(this.duration * ViewCompat.getTranslationY(view) * 1.0f / height);
    if (duration == 0) {
      duration = this.duration;
    }
    scroller.startScroll(0, (int) ViewCompat.getTranslationY(view), 0, -slideHeight, duration);

    ViewCompat.postOnAnimation(view, this);
  }

  public void reset() {
    int over = (int) ViewCompat.getTranslationY(view);
    int duration =
        (int) Math.abs(this.duration * ViewCompat.getTranslationY(view) * 1.0f / height);
    // When the view is already at zero, the duration and the distance are both 0.
    scroller.startScroll(0, over, 0, -over, duration);

    ViewCompat.postOnAnimation(view, this);
  }

  public void stop() {
    // Aborting finishes the scroller, so the next run sees no offset and stops reposting.
    if (scroller.computeScrollOffset()) {
      scroller.abortAnimation();
    }
  }

  @Override
  public void run() {
    // computeScrollOffset turns false once the scroll has finished, which ends the repost loop.
    if (scroller.computeScrollOffset()) {
      ViewCompat.setTranslationY(view, scroller.getCurrY());
      ViewCompat.postOnAnimation(view, this);
    }
  }
}
