/*
 * Exercises the APK updater against the test server. It covers the service's full download and
 * completion broadcast, one thread's ranged block, resuming from a saved record, a repeated start,
 * and a download paused after its last byte. setUp first asks TUpdateAPI for the update offered to
 * version 25; every test downloads that entry's URL and checks against its MD5 or the server's raw
 * bytes. Downloads run on their own threads, so the tests poll in real time with a 15 second
 * limit.
 */
package com.lorvelia.wireless.designroot.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorvelia.design.netsdk.api.TPicAPITest;
import com.lorvelia.design.netsdk.api.TUpdateAPI;
import com.lorvelia.design.netsdk.entity.update.TApkInfo;
import com.lorvelia.design.netsdk.entity.update.TDownloadRecode;
import com.lorvelia.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TUpdateServiceTest {
    /**
     * Used as the intent extra key under which the service takes the download URL.
     */
    private static final String URL_KEY = "http://pic.lorvelia.com/app/android/to8to.apk";
    @Rule
    public ServerRule rule = new ServerRule();
    private TApkInfo update;

    @Before
    public void setUp() {
        TApkInfo current = new TApkInfo();
        current.setApkUpdateToVersionId("25");
        current.setApkChannel("阿里云");
        TPicAPITest.Result<TApkInfo> r = new TPicAPITest.Result<>();
        TUpdateAPI.checkApkUpdateInfo(current, r);
        // Blocks until the API answers. The returned TApkInfo supplies the download URL and MD5
        // that every test uses.
        update = r.await().response.getData();
    }

    @Test
    public void downloadsTheApkAndBroadcastsTheCheckedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, TUpdateService.class);
        start.putExtra("update_action", "start_update");
        start.putExtra(URL_KEY, update.getApkDownloadUrl());
        TUpdateService service = Robolectric.buildService(TUpdateService.class, start).create().get();
        // buildService only creates the service, so the start intent is delivered by hand with
        // startId 1.
        service.onStartCommand(start, 0, 1);

        Intent complete = null;
        long end = System.currentTimeMillis() + 15000;
        while (complete == null && System.currentTimeMillis() < end) {
            // The service sends its next steps as started-service intents; they are drained here
            // until complete_download arrives.
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                Thread.sleep(50);
            } else if ("complete_download".equals(next.getStringExtra("update_action"))) {
                complete = next;
            }
        }
        assertNotNull(complete);
        // Handing the completion back to the service makes it broadcast the finished file.
        service.onStartCommand(complete, 0, 2);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent done = broadcasts.get(broadcasts.size() - 1);
        assertEquals("download_broad", done.getAction());
        String path = done.getStringExtra("filePath");
        // The broadcast file is named after the last path segment of the download URL.
        assertTrue(path.endsWith(update.getApkDownloadUrl().substring(update.getApkDownloadUrl().lastIndexOf('/') + 1)));
        assertTrue(update.getApkMD5().equalsIgnoreCase(Md5Utils.fileMd5(path)));
    }

    @Test
    public void secondThreadFetchesOnlyTheTailByRange() throws Exception {
        int size = new URL(update.getApkDownloadUrl()).openConnection().getContentLength();
        // block is half the size rounded up. For example, 1001 bytes gives 501 for thread 0 and
        // 500 for thread 1.
        int block = size % 2 == 0 ? size / 2 : size / 2 + 1;
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "split.apk.temp");
        DownloadTask task = new DownloadTask();
        DownloadThread tail = new DownloadThread(1, file, block, update.getApkDownloadUrl(), null, task);
        // The tail runs first, on an empty file, so it has to write at offset block by itself.
        tail.run();
        assertEquals(size - block, tail.downloaded);
        DownloadThread head = new DownloadThread(0, file, block, update.getApkDownloadUrl(), null, task);
        head.run();
        assertEquals(block, head.downloaded);
        // After the head has run, the two blocks make up the whole file with no overlap.
        assertEquals(size, file.length());
        assertTrue(update.getApkMD5().equalsIgnoreCase(Md5Utils.fileMd5(file.getPath())));
    }

    @Test
    public void resumesFromTheRecordedPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = update.getApkDownloadUrl();
        byte[] served = served(url);
        // kept is the length recorded as already downloaded by thread 0.
        int kept = 20000;
        // A paused download: its part on disk (zeros, so the result shows it is not fetched again) and its record.
        String name = url.substring(url.lastIndexOf('/') + 1);
        try (RandomAccessFile raf = new RandomAccessFile(new File(app.getFilesDir(), name + ".temp"), "rw")) {
            // The .temp file is sized to the full length but left zero-filled.
            raf.setLength(served.length);
        }
        File apk = resume(app, url, kept);
        byte[] got = Files.readAllBytes(apk.toPath());
        // The first 20000 bytes are still zero, so they were not downloaded again; the rest match
        // what the server sends.
        assertArrayEquals(new byte[kept], Arrays.copyOf(got, kept));
        assertArrayEquals(Arrays.copyOfRange(served, kept, served.length), Arrays.copyOfRange(got, kept, got.length));
    }

    @Test
    public void aSecondStartWhileTheFirstStartsRunsOneDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, TUpdateService.class);
        start.putExtra("update_action", "start_update");
        start.putExtra(URL_KEY, update.getApkDownloadUrl());
        TUpdateService service = Robolectric.buildService(TUpdateService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // The second start arrives before the first has begun its download.
        service.onStartCommand(start, 0, 2);

        int started = 0;
        boolean complete = false;
        long end = System.currentTimeMillis() + 15000;
        while (!complete && System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                Thread.sleep(50);
            } else if ("start_download".equals(next.getStringExtra("update_action"))) {
                // Counts start_download intents seen before the completion; exactly one must
                // appear.
                started++;
            } else {
                complete = "complete_download".equals(next.getStringExtra("update_action"));
            }
        }
        assertTrue(complete);
        assertEquals(1, started);
    }

    @Test
    public void completesADownloadPausedAfterItsLastByte() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = update.getApkDownloadUrl();
        byte[] served = served(url);
        // Paused as the last bytes came in: the whole file on disk and its record at the full length.
        String name = url.substring(url.lastIndexOf('/') + 1);
        // The whole file is already in the .temp file, and the record says every byte is in.
        Files.write(new File(app.getFilesDir(), name + ".temp").toPath(), served);
        File apk = resume(app, url, served.length);
        // The download still completes under the final name with its bytes unchanged.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void formatsGigabytes() {
        // 1.5 × 1024³ bytes prints as 1.50 with two decimals and the GB unit.
        assertEquals("1.50GB", UpdateUtils.formatSize(1.5f * 1024 * 1024 * 1024));
    }

    /** The APK's bytes as the server sends them. */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Records the paused download's one thread at the given length, starts it again and waits for the APK. */
    private static File resume(Application app, String url, int recorded) throws Exception {
        TDownloadRecode record = new TDownloadRecode();
        record.setDownloadPath(url);
        record.setThreadId(0);
        record.setDownloadLength(recorded);
        // The record is saved before startDownload, which is expected to resume from it.
        record.save();

        new DownloadManager(app).startDownload(url);
        // The finished APK has the URL's file name without the .temp suffix.
        File apk = new File(app.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
        long end = System.currentTimeMillis() + 15000;
        while (!apk.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Returns after 15 s even if the file never appeared, in which case the caller's read
        // fails.
        return apk;
    }
}
