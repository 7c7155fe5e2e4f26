/*
 * Downloads one byte range with an HTTP Range request and writes it at the matching offset of the
 * shared temp file, through its own RandomAccessFile. The owning DownloadTask reads the volatile
 * downloaded and finished fields while it polls. The thread stops at end of stream, on task
 * cancellation or when the static allStopped flag is set. Any error also just ends it, with
 * finished set.
 */
package com.lorvelia.wireless.designroot.update;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class DownloadThread implements Runnable {

    public int threadId;
    private String url;
    private RandomAccessFile outputFile;

    //下载长度和结束长度
    public volatile int downloaded = 0;
    public int startOffset;
    private int endOffset;

    /**
     * Set on every exit path, normal or error, so that the task's poll loop can end.
     */
    public volatile boolean finished;
    private boolean cancelled = false;
    private final DownloadTask task;


    public DownloadThread(int threadId, File targetFile, int blockSize, String url, Integer downloadedLength, DownloadTask task) throws FileNotFoundException {
        //开始标记
        this.threadId = threadId;
        this.url = url;

        if(downloadedLength != null){
            downloaded = downloadedLength;
        }
        // In "rwd" mode, each write of content goes synchronously to the device.
        this.outputFile = new RandomAccessFile(targetFile, "rwd");
        this.task = task;
        // 每个线程负责下载文件的一个片段(起点---中间---终点)，终点含在片段内（Range 的结束位置含该字节）
        this.startOffset = threadId * blockSize + downloaded;
        this.endOffset = (threadId + 1) * blockSize - 1;
    }


    @Override
    public void run() {
        try {
            String encodedUrl = URLEncoder.encode(url, "UTF-8").replaceAll("%3A", ":").replaceAll("%2F", "/")
                    .replaceAll("%5B", "[").replaceAll("%5D", "]").replaceAll("\\+", "%20");
            // 打开连接
            HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");

            // Requests only the unfinished rest of the block.
            conn.setRequestProperty("Range", "bytes=" + startOffset + "-" + endOffset);

            InputStream inStream = conn.getInputStream();

            byte[] buff = new byte[1024];


            // 将下载文件指针置到startOffset
            outputFile.seek(startOffset);

            while (!DownloadTask.allStopped) {
                //如果全部停止,跳出循环,关闭流,线程结束.

                int len = inStream.read(buff);
                // Cancellation is checked after the read, so the chunk just read is not written.
                if (len == -1 || task.isCancelled()) {
                    break;
                }
                // A paused task blocks this thread on the url string's monitor until that monitor
                // is notified. The chunk already read is written after the thread wakes.
                if (task.isPaused()) {
                    synchronized (url) {
                        try {
                            url.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                outputFile.write(buff, 0, len);
                // Advanced only after the write, so the counter never exceeds what has been
                // written.
                downloaded += len;
            }


            outputFile.close();
            inStream.close();
            conn.disconnect();
            finished = true;
        } catch (Exception e) {
            // 出错（含已下完的片段再请求时的 416）：线程结束，未下完则任务报告暂停
            try {
                outputFile.close();
            } catch (IOException ignored) {
            }
            finished = true;
        }
    }
}
