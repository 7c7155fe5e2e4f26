/*
 * One directory of pictures: its name, its files newest first as FolderStore adds them, and
 * whether it is the folder on display.
 */
package com.lorvelia.media.selectpic.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片所在的文件夹
 */
public class PicFolder {
    private String name;
    private List<TPicFile> files = new ArrayList<>();
    private boolean selected;

    public PicFolder(String name) {
        this.name = name;
    }

    /**
     * Returns the live list; FolderStore adds to it directly.
     */
    public List<TPicFile> getFiles() {
        return files;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return files.size();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
