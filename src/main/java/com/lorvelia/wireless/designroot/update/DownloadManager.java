/*
 * Runs at most one download per URL on a background thread and relays its events to TUpdateService
 * as intents. startDownload builds a DownloadTask whose listener copies sizes, speed and percent
 * into a shared TDownloadInfo and starts the service with an "update_action" extra. It then adds
 * the task to the list and starts a thread that executes run(). run() takes currentTask through a
 * semaphore hand-off, runs the task to its end and removes it from the list, so the same URL can
 * be started again. The task list is guarded by this object's monitor.
 */
package com.lorvelia.wireless.designroot.update;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.design.netsdk.entity.update.TDownloadInfo;
import com.lorvelia.wireless.designroot.application.TApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DownloadManager implements Runnable {

    private String currentUrl =  null;
    /**
     * Hand-off slot between startDownload and the thread it starts. It is written under the lock
     * and read once, at the top of run().
     */
    private DownloadTask currentTask = null;
    /**
     * Number of DownloadThreads per task. It is always 1 here, so a single range request covers
     * the whole file.
     */
    private int threadCount;
    private List<DownloadTask> tasks;
    private List<DownloadTask> pausedTasks;
    private Context context = null;
    /**
     * A single info object is reused for every event and every task. Each event overwrites its
     * fields before putting it into the intent.
     */
    private TDownloadInfo downloadInfo;
    /**
     * Starts with no permits, so startDownload blocks until run() has copied currentTask.
     */
    private final Semaphore taskTaken = new Semaphore(0);


    public DownloadManager(Context context) {
        threadCount = 1;
        this.context = context;
        tasks = new ArrayList<>();
        pausedTasks = new ArrayList<>();
        downloadInfo = new TDownloadInfo();
        downloadInfo.setDownloadName("设计本");

    }

    /*
     * 开始下载任务，如果该任务已存在，则直接返回。
     */
    public synchronized void startDownload(String url) throws IOException {
        if (isDownloading(url)) {
            return;
        } else {
            // The task constructor opens a connection, sizes the temp file and fires
            // onDownloadStarted before it returns, all on the caller's thread while the lock is
            // held. Any exception thrown there propagates, and nothing is added to the list.
            currentTask = new DownloadTask(context, url, this.threadCount, new DownloadListener() {
                @Override
                public void onDownloadProgress(DownloadTask task) {
                    // A cancelled task sends no progress update.
                    if (task.isCancelled()) {

                    } else {

                        downloadInfo.setDownloadSize(task.getDownloadedLength());
                        downloadInfo.setFileSize(task.getFileSize());
                        // getSpeed also moves the task's last-downloaded marker forward, so it is
                        // called exactly once per progress tick.
                        downloadInfo.setDownloadSpeed(task.getSpeed());
                        downloadInfo.setPercent(task.getPercent());

                        Intent intent = new Intent(TApplication.getInstance(), TUpdateService.class);
                        intent.putExtra("update_action", "update_download");

                        intent.putExtra("TDownloadInfo", downloadInfo);
                        TApplication.getInstance().startService(intent);
                    }
                }

                @Override
                public void onDownloadStarted(DownloadTask task) {
                    // At start, the size and percent come from the saved per-thread lengths rather
                    // than from live counters, and the speed is zero.
                    downloadInfo.setDownloadSize(task.getLastDownloaded());
                    downloadInfo.setFileSize(task.getFileSize());
                    downloadInfo.setDownloadSpeed(0);
                    downloadInfo.setPercent(task.getSavedPercent());

                    Intent intent = new Intent(TApplication.getInstance(), TUpdateService.class);
                    intent.putExtra("update_action", "start_download");
                    intent.putExtra("TDownloadInfo", downloadInfo);

                    TApplication.getInstance().startService(intent);

                }

                @Override
                public void onDownloadPaused(DownloadTask task) {
                    Intent intent = new Intent(TApplication.getInstance(), TUpdateService.class);
                    // The pause intent carries no TDownloadInfo.
                    intent.putExtra("update_action", "pause_download");

                    TApplication.getInstance().startService(intent);
                }

                @Override
                public void onDownloadComplete(DownloadTask task) {

                    // Removing the task first lets the URL be started again while the service
                    // handles the finished file.
                    removeTask(task.getUrl());
                    Intent intent = new Intent(TApplication.getInstance(), TUpdateService.class);
                    // filePath is the target file's path; start() has already attempted the rename
                    // of the temp file to it.
                    intent.putExtra("filePath", task.getTargetFile().getPath());
                    intent.putExtra("update_action", "complete_download");

                    TApplication.getInstance().startService(intent);
                }
            });

            tasks.add(currentTask);
            // run() reads currentTask on this new thread.
            new Thread(this).start();
            // run() releases the permit before it takes any lock, so waiting here while holding
            // the monitor does not stall it.
            taskTaken.acquireUninterruptibly(); // 等 run() 取走 currentTask，下一次开始才能改它
        }

    }

    /**
     * Compares URLs exactly, and only against tasks still in the list. Finished and cancelled
     * tasks have already been removed, so they no longer count.
     */
    public synchronized boolean isDownloading(String url) {
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.get(i);
            if (task != null && task.getUrl().equals(url))
                return true;
        }

        return false;
    }

    /**
     * Removes every entry with this URL. The completion callback calls it from the task's own
     * thread.
     */
    public synchronized void removeTask(String url) {
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.get(i);
            if (task != null && task.getUrl().equals(url)) {
                try {
                    tasks.remove(task);
                } catch (Exception e) {

                }
            }
        }
    }

    //根据url找到对应的task并停止.
    public synchronized void cancelTask(String url) {
        // Sets the cancel flag. The task's poll loop sees it within one 500 ms tick, and its
        // threads stop after their next read.
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.get(i);
            if (task != null && task.getUrl().equals(url)) {
                stopTask(task);
            }
        }
    }

    /*
     * 取消任务，并从列表中移除。
     */
    public synchronized void stopTask(DownloadTask task) {
        if (task != null) {
            task.setCancelled(true);

            try {
                tasks.remove(task);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void run() {
        // The copy is taken before the release, because once released, startDownload returns and a
        // later call may replace currentTask.
        DownloadTask task = currentTask;
        taskTaken.release();
        try {
            // Blocks this thread for the whole download; exceptions are only printed.
            task.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopTask(task); // 任务已结束（完成、暂停或出错）：移出列表，以便重新开始
    }


}
