/*
 * Downloads one URL into a temp file in the app's files directory using ranged DownloadThreads,
 * and resumes from per-thread lengths stored with LitePal. The constructor fetches the size with a
 * GET, preallocates the temp file, splits it into equal blocks and loads the saved lengths, then
 * fires onDownloadStarted. start() launches one thread per block and polls every 500 ms to report
 * progress and save each thread's length. When the file is full, it renames the temp file to the
 * target and fires onDownloadComplete; otherwise it fires onDownloadPaused. Counters are read from
 * the threads' volatile fields, so no lock is shared.
 */
package com.lorvelia.wireless.designroot.update;

import android.content.Context;

import com.lorvelia.design.netsdk.entity.update.TDownloadRecode;
import com.lorvelia.wireless.designroot.application.TApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.crud.DataSupport;

public class DownloadTask {

    private String url;
    private int blockSize;
    public int fileSize;
    private File tempFile;
    private DownloadThread[] threads;
    private TDownloadRecode record;
    private File saveDir;
    private File targetFile;
    private int downloadedTotal;//所有线程下载了多少数据
    /**
     * Saved byte counts keyed by thread id. A missing id yields null, and that thread then starts
     * at zero.
     */
    private Map<Integer, Integer> threadLengths = new ConcurrentHashMap<>();

    private DownloadListener listener = null;
    private volatile boolean cancelled = false;
    /**
     * Static, so one flag is shared by every task and checked by every DownloadThread. Each new
     * task resets it to false.
     */
    public static boolean allStopped = false;
    private float speed;
    /**
     * Byte count at the previous getSpeed call. It starts as the sum of saved lengths, so the
     * first speed counts only bytes from this session.
     */
    private int lastDownloaded;
    private int percent;


    /**
     * Set to false in the constructor and not changed in this class. DownloadThread checks it
     * after each read.
     */
    private boolean paused;

    public boolean isPaused() {
        return paused;
    }


    public File getTargetFile() {
        return targetFile;
    }

    /*
     * 获取当前速度
     */
    public float getSpeed() {
        int downloaded = getDownloadedLength();
        // Assumes one call per 500 ms poll. For example, 102400 new bytes gives 102400 / 1024 =
        // 100, then 100 / 0.5 = 200 KB/s.
        this.speed = (downloaded - lastDownloaded) / 1024 / 0.5f;
        lastDownloaded = downloaded;
        return speed;
    }

    /*
     * 本地存储的下载大小
     */
    public int getLastDownloaded() {
        return lastDownloaded;
    }


    /*
     * 获取最新文件大小
     */
    public int getFileSize() {
        return fileSize;
    }

    /*
     * download完成百分比
     */
    public int getPercent() {
        // Float division, then truncation: 300 of 1000 bytes gives 30. The result is capped at
        // 100.
        percent = (int) (((float) getDownloadedLength() / getFileSize()) * 100f);

        if (percent > 100) {
            percent = 100;
        }
        return percent;
    }

    public int getSavedPercent() {
        // Same formula applied to the saved bytes, for the start event sent before any thread
        // runs.
        percent = (int) (((float) getLastDownloaded() / getFileSize()) * 100f);
        if (percent > 100) {
            percent = 100;
        }
        return percent;
    }

    /*
     * 获取当前下载长度
     */
    public int getDownloadedLength() {
        // Reads the live per-thread counters, so it reflects progress only once start() has
        // created the threads.
        downloadedTotal = 0;
        for (DownloadThread t : threads) {
            downloadedTotal += t.downloaded;
        }
        return downloadedTotal;
    }


    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getUrl() {
        return url;
    }


    public DownloadTask() {
    }

    /**
     * @param context
     * @param url     下载链接
     * @param threads 线程数量
     * @throws IOException ioexception
     */
    public DownloadTask(Context context, String url, int threads, DownloadListener listener) throws IOException {
        record = new TDownloadRecode();
        saveDir = new File(TApplication.getInstance().getFilesDir().getAbsolutePath());
        this.threads = new DownloadThread[threads];
        this.url = url;
        this.listener = listener;
        paused = false;
        // Resets the shared stop flag so that this task's threads are not stopped by an earlier
        // one.
        allStopped = false;

        String tempFileName = getTempFileName(url);
        String targetFileName = getFileName(url);

        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // A temp file that is absent has length 0, so its saved records for this URL are deleted
        // below before they are loaded.
        if (tempFile == null) {
            tempFile = new File(saveDir, tempFileName);
        }
        //如果文件刚创建
        if (tempFile.length() == 0) {
            //清理对应的数据库记录.
            TDownloadRecode.deleteAll(TDownloadRecode.class, "downloadPath = ?", url);
        }
        targetFile = new File(saveDir, targetFileName);


        // Percent-encodes the URL, then restores ':', '/', '[' and ']' and turns '+' into %20. For
        // example, "a b/c" becomes "a+b%2Fc" and then "a%20b/c".
        String encodedUrl = URLEncoder.encode(url, "UTF-8").replaceAll("%3A", ":").replaceAll("%2F", "/")
                .replaceAll("%5B", "[").replaceAll("%5D", "]").replaceAll("\\+", "%20");
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        // Only a 200 response is accepted; any other code throws, and the exception reaches the
        // caller of startDownload.
        if (conn.getResponseCode() == 200) {
            fileSize = conn.getContentLength();
            // An unknown length arrives as -1, so it throws here as well.
            if (fileSize <= 0)
                throw new RuntimeException("file is incorrect!");


            // Preallocating the full size lets each thread seek to its own offset and write
            // independently.
            RandomAccessFile raf = new RandomAccessFile(tempFile, "rwd");

            raf.setLength(fileSize);
            raf.close();
            conn.disconnect();

            // Ceiling division: 1001 bytes over 2 threads gives 501, so the blocks start at 0 and
            // 501.
            blockSize = fileSize % this.threads.length == 0 ? fileSize / this.threads.length
                    : fileSize / this.threads.length + 1;
            threadLengths = loadThreadLengths(this.url);

            // Sums the saved lengths for ids 0 to size-1 to get the resume point used by
            // onDownloadStarted and the first getSpeed.
            for (int j = 0; j < threadLengths.size(); j++) {
                lastDownloaded += threadLengths.get(j);
            }

            if (this.listener != null) {
                // Fires on the constructing thread, before start() is called.
                this.listener.onDownloadStarted(this);
            }

        } else {
            throw new RuntimeException("server no response!");
        }
    }

    public void start() throws FileNotFoundException, InterruptedException {
        for (int i = 0; i < threads.length; i++) {
            // Each thread resumes at its block start plus its saved length.
            threads[i] = new DownloadThread(i, tempFile, blockSize, url, threadLengths.get(i), this);
            new Thread(threads[i]).start();
        }
        // Records are created only when none exist for this URL, so on a resume the saved records
        // are kept and updated.
        createRecords(threads, url);
        while (!allThreadsDone(threads) && !cancelled) {
            Thread.sleep(500);
            sumLengths(threads);
            if (this.listener != null) {
                this.listener.onDownloadProgress(this);
            }
            //存进数据库
            saveProgress(threads, url);

        }

        if (!cancelled) {
            // The download counts as complete only when the summed bytes reach the constructor's
            // size. A thread that ended on an error leaves the sum short, so the task reports a
            // pause and keeps its saved lengths for the next start.
            if (sumLengths(threads) >= fileSize) {
                // Deletes every download record, not only the records for this URL.
                DataSupport.deleteAll(TDownloadRecode.class);
                tempFile.renameTo(targetFile);
                if (this.listener != null) {
                    this.listener.onDownloadComplete(this);
                }
                return;
            }
        }
        if (this.listener != null) {
            this.listener.onDownloadPaused(this);
        }

    }

    /*
     * save the current progress.
     */
    public void saveProgress(DownloadThread[] threads, String url) {
        // Updates the first matching record of each thread; a thread without a record is skipped.
        for (DownloadThread t : threads) {

            List<TDownloadRecode> findlist = DataSupport
                    .where("threadId = ? and downloadPath = ?", "" + t.threadId, url)
                    .find(TDownloadRecode.class);
            if (findlist == null || findlist.isEmpty())
                continue;

            TDownloadRecode record = findlist.get(0);
            record.setDownloadLength(t.downloaded);
            record.update(record.getId());

        }
    }


    /*
     * create the records at the first time.
     */
    public void createRecords(DownloadThread[] threads, String url) {
        if (!hasRecords(url)) {
            for (DownloadThread t : threads) {
                TDownloadRecode record = new TDownloadRecode();
                record.setDownloadPath(url);
                record.setThreadId(t.threadId);
                record.setDownloadLength(0);
                record.save();
            }
        }
    }

    /**
     * 查询数据库中是否已添加该下载地址
     */
    public boolean hasRecords(String downloadPath) {
        // True as soon as any record exists for the URL.
        List<TDownloadRecode> findlist = DataSupport
                .where("downloadPath = ?", downloadPath)
                .find(TDownloadRecode.class);

        Iterator<TDownloadRecode> iterator = findlist.iterator();
        if (iterator.hasNext()) {
            return true;
        }
        return false;

    }

    /**
     * 获取每条线程已经下载的文件长度
     */
    public Map<Integer, Integer> loadThreadLengths(String downloadPath) {
        // A later record with the same thread id overwrites an earlier one.
        Map<Integer, Integer> lengths = new HashMap<>();
        List<TDownloadRecode> findlist = DataSupport
                .where("downloadPath = ?", downloadPath)
                .find(TDownloadRecode.class);


        for (TDownloadRecode record : findlist) {
            lengths.put(record.getThreadId(), record.getDownloadLength());
        }

        return lengths;
    }

    /**
     * 得到下载内容的完整法长度
     */
    private int sumLengths(DownloadThread[] threads) {
        int sum = 0;
        for (DownloadThread t : threads) {
            sum += t.downloaded;
        }

        return sum;
    }

    /**
     * Returns false at the first unfinished thread; an exception during the check also counts as
     * unfinished.
     */
    private boolean allThreadsDone(DownloadThread[] threads) {
        try {

            for (DownloadThread t : threads) {
                if (!t.finished) {
                    return false;
                }
            }
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    //获取文件名
    private String getFileName(String url) {
        // Takes the text after the last '/': ".../app.apk" gives "app.apk".
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private String getTempFileName(String url) {
        // Same name with ".temp" appended, so the temp and target files sit side by side.
        return url.substring(url.lastIndexOf("/") + 1) + ".temp";
    }
}
