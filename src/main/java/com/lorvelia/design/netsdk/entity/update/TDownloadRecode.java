/*
 * One LitePal row per download thread: the download path, the thread index and how much that
 * thread has already written, so each part of a restarted download can resume from its own offset.
 */
package com.lorvelia.design.netsdk.entity.update;

import org.litepal.crud.DataSupport;

/**
 * 断点下载记录：每个下载线程已下载的长度（LitePal 表）
 */
public class TDownloadRecode extends DataSupport {
    /**
     * It has no setter; LitePal fills it when the row is saved or loaded.
     */
    private long id;
    private String downloadPath;
    private int threadId;
    private int downloadLength;

    public long getId() {
        return id;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public int getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(int downloadLength) {
        this.downloadLength = downloadLength;
    }
}
