/*
 * Drives the picture picker end to end under Robolectric against a fake media store. Each test
 * first has a launcher start the picker from a plain caller activity. openPicker then builds the
 * picker from the intent that call left on the caller, and click taps list rows once they are
 * bound. The tests check the paths the picker returns, that a closed picker can be collected, and
 * that selection stops at the maximum count.
 */
package com.lorvelia.media.selectpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.lorvelia.media.DefaultPicLauncher;
import com.lorvelia.media.PicLauncherFactory;
import com.lorvelia.media.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TSelectPicActivityTest {
    private Activity caller;

    /** The device's pictures, newest first: two folders. */
    public static class FakeMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers only the external images URI and returns null for any other. Each row is [id,
         * path], so the picker's projection must name exactly two columns; MatrixCursor rejects a
         * row whose length differs from its column count.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return null;
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1, "/sdcard/DCIM/Camera/a.jpg"});
            c.addRow(new Object[]{2, "/sdcard/Download/b.jpg"});
            c.addRow(new Object[]{3, "/sdcard/DCIM/Camera/c.jpg"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Grants the image read permission before anything starts, so the picker's permission
        // check passes and it goes on to query.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Routes every resolver query under the media store authority to the fake, so the picker
        // sees a.jpg, b.jpg and c.jpg.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FakeMediaStore());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TSelectPicActivity openPicker() {
        // Takes the intent the launcher left on the caller, so a start call must come first; with
        // none this is null.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TSelectPicActivity picker = Robolectric.buildActivity(TSelectPicActivity.class, intent).setup().get();
        // Runs what the picker queued on the main looper, such as its media load, so the lists are
        // filled on return.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static void click(RecyclerView list, int position, int viewId) {
        // Scrolls and then idles so a holder is bound; without this,
        // findViewHolderForAdapterPosition returns null for a row not laid out and the click
        // throws. A viewId of 0 clicks the whole row; any other id clicks that child of it.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        (viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksAPictureFromAFolderAndReturnsItsPath() {
        PicLauncherFactory.create().startPick(caller, false);
        TSelectPicActivity picker = openPicker();

        picker.findViewById(R.id.folder_name).performClick();
        // By the assertion below, folder row 1 followed by grid position 1 selects b.jpg, the only
        // picture under Download.
        click((RecyclerView) picker.findViewById(R.id.folder_list), 1, 0);
        click((RecyclerView) picker.findViewById(R.id.grid), 1, R.id.checkbox);
        picker.findViewById(R.id.done).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("/sdcard/Download/b.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("pics"));
    }

    @Test
    public void closedPickerIsLetGo() {
        new DefaultPicLauncher().startSelectPic(caller, 1);
        ActivityController<TSelectPicActivity> picker = Robolectric.buildActivity(TSelectPicActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle(); // its grid drawn
        // Once the controller variable is cleared, only this weak reference remains here, so the
        // activity is collected only if nothing else holds it.
        WeakReference<TSelectPicActivity> closed = new WeakReference<>(picker.get());
        picker.pause().stop().destroy(); // closed, as by back
        picker = null;
        // Drains messages still posted on the main looper, which could keep the destroyed activity
        // reachable.
        shadowOf(Looper.getMainLooper()).idle();
        // System.gc is only a request, so it is repeated up to ten times until the reference
        // clears.
        for (int i = 0; i < 10 && closed.get() != null; i++) {
            System.gc();
        }
        assertNull(closed.get());
    }

    @Test
    public void refusesToSelectMoreThanMaxCount() {
        // The second argument sets the maximum selection to 1.
        new DefaultPicLauncher().startSelectPic(caller, 1);
        TSelectPicActivity picker = openPicker();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.grid);

        click(grid, 1, R.id.checkbox);
        // This second pick exceeds the limit of 1: it shows the toast checked below and leaves
        // only a.jpg selected.
        click(grid, 2, R.id.checkbox);

        assertEquals("最多可选1张", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.done).performClick();
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("pics"));
    }
}
