/*
 * A progress snapshot for one download: name, downloaded size, total file size, speed and percent.
 * All fields are primitives or a String, so default serialization covers the whole object. Sizes
 * are int, so each must stay at or below Integer.MAX_VALUE, about 2 GB if the sizes count bytes.
 */
package com.lorvelia.design.netsdk.entity.update;

import java.io.Serializable;

/**
 * 下载进度，随广播传给更新对话框
 */
public class TDownloadInfo implements Serializable {
    private String downloadName;
    private int downloadSize;
    private int fileSize;
    private float downloadSpeed;
    private int percent;

    public void setDownloadName(String downloadName) {
        this.downloadName = downloadName;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
