/*
 * Feeds GestureImageView two-finger pinches built from MotionEvents and reads the scale from its
 * image matrix, checking that zoom stays between fitting the picture and four times that.
 */
package com.lorvelia.wireless.designroot.view.gestureImageView;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureImageViewTest {

    private long time = SystemClock.uptimeMillis();

    /**
     * One pointer per x, ids 0 upward, all at y = 500; each call moves the clock 20 ms on, so
     * events arrive in order.
     */
    private MotionEvent event(int action, float... xs) {
        int n = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 500;
        }
        time += 20;
        return MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Pinches from span 'from' to span 'to' around x = 500. */
    private void pinch(GestureImageView view, float from, float to) {
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 500 - from / 2));
        // The pointer-index bits name pointer 1 as the second finger going down; the same encoding
        // marks it going up below.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500 - from / 2, 500 + from / 2));
        for (int step = 1; step <= 10; step++) {
            // Ten linear steps, e.g. 100 to 900 gives 180, 260 and so on to 900.
            float span = from + (to - from) * step / 10;
            view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 500 - span / 2, 500 + span / 2));
        }
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500 - to / 2, 500 + to / 2));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 500 - to / 2));
    }

    private float scale(GestureImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void pinchZoomStaysBetweenFitAndFourTimesFit() {
        GestureImageView view = new GestureImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1000, 1000);
        GradientDrawable picture = new GradientDrawable();
        picture.setSize(100, 100);
        view.setImageDrawable(picture);
        // A 100 by 100 picture in a 1000 by 1000 view fits at scale 10.
        assertEquals(10f, scale(view), 0.01f);

        pinch(view, 100, 900);
        pinch(view, 100, 900);
        // Each pinch is nine times wider, so two would reach 81 times fit, scale 810; it stops at
        // 40, four times fit.
        assertEquals(40f, scale(view), 0.01f);

        pinch(view, 900, 100);
        pinch(view, 900, 100);
        // Pinching in by the same amounts returns to the fit scale of 10 and no lower.
        assertEquals(10f, scale(view), 0.01f);
    }
}
