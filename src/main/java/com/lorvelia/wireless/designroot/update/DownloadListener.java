/*
 * Callbacks that DownloadTask fires as a download starts, reports progress every half second,
 * stops early or completes. Each one receives the task so sizes and paths can be read from it.
 */
package com.lorvelia.wireless.designroot.update;

public interface DownloadListener {
    public void onDownloadProgress(DownloadTask task);

    public void onDownloadStarted(DownloadTask task);

    public void onDownloadPaused(DownloadTask task);

    public void onDownloadComplete(DownloadTask task);
}
