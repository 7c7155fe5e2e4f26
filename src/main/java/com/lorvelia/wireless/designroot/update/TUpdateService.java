/*
 * Relays update work between the update dialog and DownloadManager, which both send it Intents
 * carrying an update_action. Each start builds one broadcast with that same update_action, fills
 * in extras according to the action code and sends it. downloadUrl persists between starts, so a
 * resume that carries no URL reuses the last one. Starting a download runs on a new thread and
 * returns without broadcasting; a pause is reported only if the download throws.
 */
package com.lorvelia.wireless.designroot.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用更新下载服务：更新对话框发来开始（start_update）和暂停（pause_download），交给 DownloadManager；
 * DownloadManager 发来的下载进度、暂停和完成以广播 "download_broad" 转给对话框
 */
public class TUpdateService extends Service {
    private static final String URL_KEY = "http://pic.lorvelia.com/app/android/to8to.apk";
    private DownloadManager downloadManager;
    private String downloadUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = new DownloadManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent does nothing. START_NOT_STICKY keeps the system from recreating the
        // service after it is killed.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String updateAction = intent.getStringExtra("update_action");
        Intent broadcast = new Intent("download_broad");
        broadcast.putExtra("update_action", updateAction);
        switch (UpdateActions.getActionCode(updateAction)) {
            case 0:// 开始或继续下载：连接在下载线程里
                if (intent.getStringExtra(URL_KEY) != null) {
                    downloadUrl = intent.getStringExtra(URL_KEY);
                }
                // Copied to a final local, so the thread uses the URL current when this start ran,
                // even if a later start changes downloadUrl.
                final String url = downloadUrl;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadManager.startDownload(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent paused = new Intent("download_broad");
                            paused.putExtra("update_action", "pause_download");
                            sendBroadcast(paused);
                        }
                    }
                }).start();
                return START_NOT_STICKY;
            case 4:// 暂停：对话框的暂停带着下载地址；DownloadManager 报告“已暂停”时不带，不可再停掉随后继续的下载
                if (downloadUrl != null && intent.getStringExtra(URL_KEY) != null) {
                    downloadManager.cancelTask(downloadUrl);
                }
                // Whether or not a task was cancelled, the pause itself is still broadcast to the
                // dialog.
                break;
            case 1:
            case 2:// 下载进度
                broadcast.putExtra("download_value", intent.getSerializableExtra("TDownloadInfo"));
                break;
            case 3:// 下载完成
                broadcast.putExtra("filePath", intent.getStringExtra("filePath"));
                break;
            default:
                // Unknown actions send no broadcast.
                return START_NOT_STICKY;
        }
        sendBroadcast(broadcast);
        return START_NOT_STICKY;
    }
}
