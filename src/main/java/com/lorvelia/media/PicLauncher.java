package com.lorvelia.media;

import android.app.Activity;

/**
 * Opens a picker; the default implementation passes shouldCrop on as the shouldCatting extra.
 */
public interface PicLauncher {
    void startPick(Activity context,boolean shouldCrop);
}
