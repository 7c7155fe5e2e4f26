/*
 * Runs TCountdownView inside a live activity on Robolectric's main looper clock. It checks the
 * hh:mm:ss text, that the finish listener fires exactly once, and that a stopped countdown never
 * fires it. finished counts listener calls; JUnit creates a new instance for each test, so it
 * starts at 0.
 */
package com.lorvelia.wireless.designroot.ui.user.ordersfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorvelia.design.netsdk.entity.order.TOrderList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TCountdownViewTest {

    private int finished;

    private TCountdownView attachedView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TCountdownView view = new TCountdownView(activity);
        activity.setContentView(view);
        view.setOnFinishListener(new TCountdownView.OnFinishListener() {
            @Override
            public void onFinish(TOrderList order) {
                finished++;
            }
        });
        return view;
    }

    @Test
    public void countsDownToZeroAndFinishesOnce() {
        TCountdownView view = attachedView();
        // 3 601 500 ms is 3601.5 s. The text rounds this up to 3602 s and shows 01:00:02.
        view.start(3_601_500);
        assertEquals("01:00:02", view.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        // After 1000 ms, 3600.5 s remain, which rounds up to 01:00:01.
        assertEquals("01:00:01", view.getText().toString());
        assertEquals(0, finished);

        // Two hours is far past the end, so this also checks that no second finish comes while
        // idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals("00:00:00", view.getText().toString());
        assertEquals(1, finished);
    }

    @Test
    public void stoppedCountdownNeverFinishes() {
        TCountdownView view = attachedView();
        view.start(2_000);
        view.stop();
        // The countdown was stopped right after a 2 s start, and 5 s is past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, finished);
    }
}
