/*
 * Holds the selected-picture store, the folder store and the image loader for the whole process.
 * Each getter creates its object on the first call and returns the same one after. The image
 * loader is built with the context of its first caller.
 */
package com.lorvelia.media;

import android.content.Context;

import com.lorvelia.media.selectpic.imageloader.LocalImageLoader;
import com.lorvelia.media.selectpic.imageloader.ImageLoaderImpl;
import com.lorvelia.media.selectpic.data.FolderStore;
import com.lorvelia.media.selectpic.data.SelectedStore;

/**
 * 媒体管理
 */
public class MediaManager {
   /**
    * Public and assigned only by the first getInstance call.
    */
   public static MediaManager instance;
    public static MediaManager getInstance(){
        if(instance==null){
            instance=new MediaManager();
        }
        return instance;
    }
    private SelectedStore picStore;//选中的
    public LocalImageLoader imageLoader;
    public FolderStore folderStore;

    public SelectedStore getPicStore() {
        if(picStore==null){
            picStore=new SelectedStore();
        }
        return picStore;
    }
    public FolderStore getFolderStore(){
        if(folderStore==null){
            folderStore=new FolderStore();
        }
        return folderStore;
    }
    /**
     * ctx is used only when the loader is first created; later contexts are ignored.
     */
    public LocalImageLoader getImageLoader(Context ctx){
        if(imageLoader==null){
            imageLoader=new ImageLoaderImpl(ctx);
        }
        return imageLoader;
    }

}
