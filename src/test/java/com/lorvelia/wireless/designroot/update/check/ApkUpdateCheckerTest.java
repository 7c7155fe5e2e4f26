/*
 * Drives the update check against the rule's server and the download it hands to TUpdateService,
 * reading results from Robolectric's shadows. checkOn opens a screen and waits for the check's
 * dialog or toast. The tests then press dialog buttons, and run forwards every service intent
 * those presses start to one TUpdateService instance until a condition holds. Rows seeded into the
 * apk_versions table and the count TSPUtil keeps under cancel_update_count decide which dialog
 * appears. The download tests end on the install intent, the dialog's labels and the file written
 * under getFilesDir.
 */
package com.lorvelia.wireless.designroot.update.check;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.entity.update.TDownloadRecode;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.TMainActivity;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.update.TUpdateService;
import com.lorvelia.wireless.designroot.utils.TSPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The update check at start, its dialog, and the download it drives through TUpdateService. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateCheckerTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the first run call and reused, so pause and resume intents from later clicks reach
     * the instance that holds the running download; JUnit makes a new test object per test, so it
     * never carries over.
     */
    private TUpdateService service;

    /** A screen other than the main one. */
    public static class OtherScreen extends TBaseActivity {
        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }
    }

    /**
     * Returns the update dialog the check showed, or null when it showed none; taking the latest
     * dialog first and comparing against it keeps an older dialog from counting as the answer.
     */
    private AlertDialog checkOn(Class<? extends TBaseActivity> screen) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        TBaseActivity activity = Robolectric.buildActivity(screen).setup().get();
        // The main screen gets no explicit call: the tests expect its own setup to start the
        // check, while any other screen needs it.
        if (!(activity instanceof TMainActivity)) {
            ApkUpdateChecker.checkUpdate(activity);
        }
        // Waiting stops at a new dialog, at any toast, or after 2000 ms, so a check that stays
        // silent, as after five cancels, costs the full two seconds before null comes back.
        long end = System.currentTimeMillis() + 2000;
        ServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                || ShadowToast.getLatestToast() != null || System.currentTimeMillis() > end);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == before ? null : dialog;
    }

    /** Plays the system: intents started for the update service go to one service instance. */
    private void run(BooleanSupplier until) {
        if (service == null) {
            service = Robolectric.buildService(TUpdateService.class).create().get();
        }
        ServerRule.idleUntil(() -> {
            Intent next;
            // Robolectric only records startService intents, so each poll hands every queued one
            // to onStartCommand before testing the condition; intents started while the download
            // runs are picked up on later polls.
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                service.onStartCommand(next, 0, 0);
            }
            return until.getAsBoolean();
        });
    }

    private static String text(AlertDialog dialog, int which) {
        return dialog.getButton(which).getText().toString();
    }

    /**
     * versionName comes from the code's digits, so 30 gives 30 / 10 = 3 and 30 % 10 = 0, "3.0";
     * updateType "1" is the value forcedUpdateExitsOnCancel expects to force the update.
     */
    private static void version(ServerRule rule, int code, String type) {
        JsonObject v = new JsonObject();
        v.addProperty("versionCode", code);
        v.addProperty("versionName", code / 10 + "." + code % 10);
        v.addProperty("channel", "");
        v.addProperty("updateType", type);
        v.addProperty("info", "new");
        rule.server.store.insert("apk_versions", v);
    }

    @Test
    public void saysUpToDateOffTheMainScreen() {
        // With no newer version, a check on a screen other than the main one ends in the
        // up-to-date toast and no dialog.
        rule.server.store.table("apk_versions").clear();
        assertNull(checkOn(OtherScreen.class));
        assertEquals("您的应用已经是最新！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalUpdateOnTheMainScreenStopsAfterFiveCancels() {
        // Each cancel on the main screen's optional dialog adds one to cancel_update_count; after
        // the fifth, the check shows neither a dialog nor a toast.
        for (int i = 1; i <= 5; i++) {
            AlertDialog dialog = checkOn(TMainActivity.class);
            assertEquals("取消", text(dialog, AlertDialog.BUTTON_NEGATIVE));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(app.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(i, TSPUtil.getInt("cancel_update_count", 0));
        }
        assertNull(checkOn(TMainActivity.class));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void forcedUpdateExitsOnCancel() {
        // The count that silences optional updates is already reached, yet a forced version 30
        // still shows a dialog, with an exit button and no way to dismiss it.
        TSPUtil.putInt("cancel_update_count", 5);
        version(rule, 30, "1");
        AlertDialog dialog = checkOn(TMainActivity.class);
        assertEquals("退出", text(dialog, AlertDialog.BUTTON_NEGATIVE));
        assertFalse(shadowOf(dialog).isCancelable());
        // System.exit would end the test JVM, so this manager turns it into a SecurityException
        // carrying the status; checkPermission allows everything else, including restoring the old
        // manager in finally.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(app.getMainLooper()).idle();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
    }

    @Test
    public void downloadsChecksAndInstalls() {
        AlertDialog dialog = checkOn(OtherScreen.class);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install points at the finished 2.6 file in the app's files directory, not at the
        // .temp part file the download writes first.
        assertEquals(new File(app.getFilesDir(), "designroot_2.6.apk").getPath(), install.getData().getPath());
        assertEquals("马上安装", text(dialog, AlertDialog.BUTTON_POSITIVE));
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.download_percent)).getText().toString());
    }

    @Test
    public void installsWhenTheServerGivesNoChecksum() {
        // Sets md5 to JSON null on the stored version 26 row, so the client has no checksum to
        // compare and must install without one.
        rule.server.store.find("apk_versions", "versionCode", 26).add("md5", JsonNull.INSTANCE);
        AlertDialog dialog = checkOn(OtherScreen.class);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void pausesMidDownloadAndContinuesToTheCheckedInstall() {
        AlertDialog dialog = checkOn(OtherScreen.class);
        TextView percent = dialog.findViewById(R.id.download_percent);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The pattern takes one digit from 1 to 9 and at most one more, so only 1% to 99% match
        // and the pause click lands mid-download.
        run(() -> percent.getText().toString().matches("[1-9]\\d?%"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView status = dialog.findViewById(R.id.download_speed_statue);
        run(() -> "已暂停".equals(status.getText().toString()));
        String paused = percent.getText().toString();
        assertTrue(paused, paused.matches("[1-9]\\d?%"));
        assertEquals("继续", text(dialog, AlertDialog.BUTTON_POSITIVE));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("100%", percent.getText().toString());
    }

    @Test
    public void resumesFromTheRecordedPartAndRefusesAWrongMd5() throws Exception {
        AlertDialog dialog = checkOn(OtherScreen.class);
        String url = rule.server.getOrigin() + "/apk/designroot_2.6.apk";
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        // A paused download: its part on disk (zeros, unlike the server's bytes) and the recorded position.
        int kept = 20000;
        try (RandomAccessFile raf = new RandomAccessFile(new File(app.getFilesDir(), "designroot_2.6.apk.temp"), "rw")) {
            raf.setLength(served.length);
        }
        // The record says thread 0 of this URL already holds 20000 bytes, so the service is
        // expected to fetch only the rest and write it after the zeros.
        TDownloadRecode record = new TDownloadRecode();
        record.setDownloadPath(url);
        record.setThreadId(0);
        record.setDownloadLength(kept);
        record.save();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The mixed file cannot match the server's md5: the check refuses it with a toast, starts
        // no install and relabels the button.
        run(() -> "重新下载".equals(text(dialog, AlertDialog.BUTTON_POSITIVE)));
        byte[] got = Files.readAllBytes(new File(app.getFilesDir(), "designroot_2.6.apk").toPath());
        // The first kept bytes stayed zero and the rest equal the server's tail, which also shows
        // the finished file has the served length.
        assertArrayEquals(new byte[kept], Arrays.copyOf(got, kept));
        assertArrayEquals(Arrays.copyOfRange(served, kept, served.length), Arrays.copyOfRange(got, kept, got.length));
        assertEquals("校验码错误，请重新下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Pressing again downloads from the start and, with the right bytes, installs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }
}
