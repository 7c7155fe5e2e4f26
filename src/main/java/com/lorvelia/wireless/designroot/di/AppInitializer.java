/*
 * Logs the package name with the current uid as the alias; without a logged-in user the uid part
 * prints "null".
 */
package com.lorvelia.wireless.designroot.di;

import android.app.Application;

import com.lorvelia.wireless.designroot.utils.TLog;

/**
 * Work done once a user has logged in. setPushAlias names this device in the push service by the
 * user's uid; there is no push service here, so this is a plain stand-in that logs the alias.
 */
public class AppInitializer {

    private final Application application;

    public AppInitializer(Application application) {
        this.application = application;
    }

    public void setPushAlias() {
        // Reads UserSession at call time, so call it after the user is set.
        TLog.i("push", application.getPackageName() + " alias=" + UserSession.getInstance().getUidString());
    }
}
