/*
 * Each call returns a new DefaultPicLauncher.
 */
package com.lorvelia.media;

public class PicLauncherFactory {

    public static PicLauncher create() {
        return new DefaultPicLauncher();
    }
}
