/*
 * Tests asking a question. One test picks a device picture through the media picker, submits, and
 * checks both the result handed back and what reached the fake server, including the uploaded
 * bytes. The other checks that text made only of spaces is refused without any request.
 * DeviceImages is registered under the MediaStore authority and answers every query with one row
 * that points at a temporary file, whose path the test puts in devicePicture before any screen
 * queries. click idles the main looper around a RecyclerView click so that view holders exist and
 * posted work runs.
 */
package com.lorvelia.wireless.designroot.ui.ask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.media.selectpic.TSelectPicActivity;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.UserSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TAskQuestionActivityTest {
    @Rule public ServerRule server = new ServerRule();
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Static because the static nested DeviceImages can read no instance field of the test.
     */
    private static String devicePicture;

    /** The device's pictures: one real file. */
    public static class DeviceImages extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and sort and returns one row (1, devicePicture) under the
         * caller's projection; addRow throws unless that projection names exactly two columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1, devicePicture});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":2,\"nick\":\"业主2\"}", TUser.class));
    }

    /**
     * A viewId of 0 clicks the whole item view instead of a child of it.
     */
    private static void click(RecyclerView list, int position, int viewId) {
        // findViewHolderForAdapterPosition finds no holder before layout, so the looper is idled
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        (viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksWithAPicturePickedFromTheDevice() throws Exception {
        File file = folder.newFile("room.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        devicePicture = file.getPath();
        // Granted before any screen starts, so a check for READ_MEDIA_IMAGES passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceImages());
        TAskQuestionActivity ask = Robolectric.buildActivity(TAskQuestionActivity.class).setup().get();

        // Item 0 of the picture list opens the picker for result; its intent is replayed into a
        // real TSelectPicActivity.
        click((RecyclerView) ask.findViewById(R.id.id_ask_question_pics), 0, 0);
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        TSelectPicActivity picker = Robolectric.buildActivity(TSelectPicActivity.class, pick).setup().get();
        // Ticks the checkbox at grid position 1 and then confirms with done.
        click((RecyclerView) picker.findViewById(com.lorvelia.media.R.id.grid), 1, com.lorvelia.media.R.id.checkbox);
        picker.findViewById(com.lorvelia.media.R.id.done).performClick();
        // Robolectric does not pass results between these two activities, so the picker's result
        // code and intent are delivered to the ask screen by hand with the original request.
        shadowOf(ask).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((EditText) ask.findViewById(R.id.id_ask_question_content)).setText("卧室用什么地板？");
        ask.findViewById(R.id.id_ask_question_submit).performClick();
        // Finishing the screen is the sign that the submit has completed.
        ServerRule.idleUntil(ask::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        List<JsonObject> asks = server.server.store.table("asks");
        JsonObject posted = asks.get(asks.size() - 1);
        // The result intent must carry the id the server gave the new ask and the text that was
        // typed.
        assertEquals(posted.get("id").getAsInt(), shadowOf(ask).getResultIntent().getIntExtra("QUESTION_ID", 0));
        assertEquals("卧室用什么地板？", shadowOf(ask).getResultIntent().getStringExtra("QUESTION_CONTENT"));
        assertEquals("2", posted.get("uid").getAsString());
        // The first imgList URL must serve exactly the four bytes written to room.jpg, which shows
        // the picked file itself was uploaded.
        try (InputStream in = new URL(posted.getAsJsonArray("imgList").get(0).getAsString()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, in.readAllBytes());
        }
    }

    @Test
    public void refusesAnEmptyQuestion() {
        // Counting first keeps the check independent of how many asks the store starts with.
        int before = server.server.store.table("asks").size();
        // Started with imageId and imageUrl extras instead of going through the picker.
        TAskQuestionActivity ask = Robolectric.buildActivity(TAskQuestionActivity.class,
                new Intent().putExtra("imageId", 1).putExtra("imageUrl", "http://x/pic1.png")).setup().get();

        ((EditText) ask.findViewById(R.id.id_ask_question_content)).setText("   ");
        ask.findViewById(R.id.id_ask_question_submit).performClick();
        // Idling once lets the toast and any posted work run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ask.getString(R.string.ask_empty_content), ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        assertEquals(before, server.server.store.table("asks").size());
        // The submit button stays enabled, so the user can correct the text and send again.
        assertTrue(ask.findViewById(R.id.id_ask_question_submit).isEnabled());
    }
}
