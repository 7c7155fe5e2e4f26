/*
 * Process-wide application object: onCreate stores the instance for getInstance, registers
 * AppManager and starts the network SDK, the LitePal database and the image loader.
 */
package com.lorvelia.wireless.designroot.application;

import android.app.Application;

import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.wireless.designroot.di.ServiceLocator;

import org.litepal.LitePalApplication;

/**
 * The app: sets up networking, the image loader and the local database at start, and keeps
 * the open activities.
 */
public class TApplication extends Application {

    private static TApplication instance;
    private final AppManager appManager = new AppManager();

    public static TApplication getInstance() {
        return instance;
    }

    public AppManager getAppManager() {
        return appManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because ServiceLocator reads getInstance when it builds the location
        // provider; before onCreate it returns null.
        instance = this;
        // Registered before any activity is created, so AppManager sees every one.
        registerActivityLifecycleCallbacks(appManager);
        // The server address is TNetSdk's setting (TNetSdk.getServerUrl()).
        TNetSdk.init(this);
        LitePalApplication.initialize(this);
        // Creating the loader initialises Universal Image Loader.
        ServiceLocator.getInstance().getImageLoader();
    }
}
