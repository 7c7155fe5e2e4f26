/*
 * Starts the camera screen or the picture-selection screen for a result. The camera uses request
 * code 200 and selection uses 1. The crop flag travels as the "shouldCatting" extra and the limit
 * as "maxcount".
 */
package com.lorvelia.media;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.media.selectpic.TSelectPicActivity;
import com.lorvelia.media.takephoto.TakePhotoActivity;

public class DefaultPicLauncher implements PicLauncher {

    public void startTakePhoto(Activity activity,boolean shouldCrop) {
        Intent intent=new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("shouldCatting",shouldCrop);
        activity.startActivityForResult(intent,200);
    }

    public void startSelectPic(Activity activity,int maxCount) {
        Intent i = new Intent(activity, TSelectPicActivity.class);
        i.putExtra("maxcount",maxCount);
        activity.startActivityForResult(i, 1);
    }

    @Override
    public void startPick(Activity activity,boolean shouldCrop) {
        // Single-picture pick with cropping; PicGridAdapter later reads shouldCatting from this
        // intent.
        Intent i = new Intent(activity, TSelectPicActivity.class);
        i.putExtra("maxcount",1);
        i.putExtra("shouldCatting",shouldCrop);
        activity.startActivityForResult(i, 1);
    }
}
