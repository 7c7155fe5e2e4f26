/*
 * One device picture: its file path, an optional thumbnail path and a selection flag.
 */
package com.lorvelia.media.selectpic.data;

/**
 * 设备上的一张图片
 */
public class TPicFile {
    private String path;
    private String thumpath;//缩略图路径，没有时为null
    /**
     * Set together with adding the picture to the selection store or removing it.
     */
    public boolean haselected;

    public TPicFile(String path, String thumpath) {
        this.path = path;
        this.thumpath = thumpath;
    }

    public String getPath() {
        return path;
    }

    public String getThumpath() {
        return thumpath;
    }

    public void setHaselected(boolean haselected) {
        this.haselected = haselected;
    }
}
