/*
 * Tracks activities through lifecycle callbacks: each is added on creation and removed on
 * destruction, so the list holds the ones still alive, and release finishes them all.
 */
package com.lorvelia.wireless.designroot.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities, so that leaving the app can close them all (release).
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private final List<Activity> activities = new ArrayList<>();

    /** Finishes every open activity. */
    public void release() {
        // Loops over a copy so that removals by onActivityDestroyed cannot change the list being
        // walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Clearing empties the list at once; later onActivityDestroyed calls for these activities
        // remove nothing.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
