/*
 * Builds the device picture folders from MediaStore. One query maps image ids to thumbnail paths,
 * and a second groups image paths by parent directory. The result replaces the contents of the
 * public folders list in place.
 */
package com.lorvelia.media.selectpic.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备图片按文件夹分组，来自MediaStore
 */
public class FolderStore {
    public List<PicFolder> folders = new ArrayList<>();

    /**
     * Folders come in the order of their newest picture.
     */
    public void load(ContentResolver resolver) {
        // Thumbnail path per image id; when an image has several thumbnails, the last one read
        // wins.
        Map<String, String> thumbs = new HashMap<>();
        Cursor c = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                thumbs.put(c.getString(0), c.getString(1));
            }
            c.close();
        }
        // Insertion order puts the folder of the newest picture first: newest-first rows a/1, b/2,
        // a/3 give a with [1, 3], then b with [2].
        Map<String, PicFolder> byDir = new LinkedHashMap<>();
        c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(1);
                if (path == null) continue;
                File dir = new File(path).getParentFile();
                // Pictures with no parent directory share one group named "/".
                String key = dir == null ? "" : dir.getPath();
                PicFolder folder = byDir.get(key);
                if (folder == null) {
                    folder = new PicFolder(dir == null ? "/" : dir.getName());
                    byDir.put(key, folder);
                }
                folder.getFiles().add(new TPicFile(path, thumbs.get(c.getString(0))));
            }
            c.close();
        }
        // The list is cleared and refilled rather than replaced, because adapters hold this same
        // list.
        folders.clear();
        folders.addAll(byDir.values());
    }
}
