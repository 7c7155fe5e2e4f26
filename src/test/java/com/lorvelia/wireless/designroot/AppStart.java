/*
 * The single test passes the first-start guide by paging to its end and pressing enter, then
 * builds the main screen from the intent that the press started. It gives the screen's network
 * loads three seconds of looper time before rendering the decor view. The configured qualifiers
 * fix the screen size and density, so the PNG's size follows them.
 */
package com.lorvelia.wireless.designroot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvelia.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (run on request: mvn -B test -Dtest=AppStart): starts the stub server, launches
 * the manifest's launcher activity against it under Robolectric and saves the screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class AppStart {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class is read from the manifest, so the test follows whatever activity the
        // manifest names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(launcher, launch).setup().get();
        // The first start shows the guide: page to its end and leave it for the main screen.
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2, false);
        // Item 2 is the last of the guide's three pages, where the enter button is pressed.
        guide.findViewById(R.id.guide_enter).performClick();
        // The enter button starts the main screen; its intent is taken from the guide and run
        // here.
        Activity activity = Robolectric.buildActivity(TMainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        long until = System.currentTimeMillis() + 3000;
        // The condition turns true only after three seconds, so this simply runs the main looper
        // that long and lets the screen's network answers arrive.
        ServerRule.idleUntil(() -> System.currentTimeMillis() > until);

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing the decor captures the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + png);
    }
}
