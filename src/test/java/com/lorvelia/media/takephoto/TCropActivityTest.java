/*
 * Checks that the crop screen, given a picture path in the picPath extra, returns a square picture
 * whose side is the source's shorter side. NATIVE graphics mode makes bitmaps really encode and
 * decode, so the JPEG written here and the one read back have real sizes.
 */
package com.lorvelia.media.takephoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvelia.media.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TCropActivityTest {
    @Test
    public void cropsAPickedPictureToASquare() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The source is 480 by 640, so a square that keeps the shorter side is 480 by 480, as
            // asserted below.
            Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().putExtra("picPath", picked.getPath());
        TCropActivity crop = Robolectric.buildActivity(TCropActivity.class, intent).setup().get();

        crop.findViewById(R.id.ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result carries the cropped file's path under the same picPath key.
        Bitmap square = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("picPath"));
        assertEquals(480, square.getWidth());
        assertEquals(480, square.getHeight());
    }
}
