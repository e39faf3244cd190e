package com.lorravan.emportal.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front, for the dialogs that a push opens outside any screen (the
 * application registers it with registerActivityLifecycleCallbacks).
 */
public class TestActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final TestActivityManager INSTANCE = new TestActivityManager();

    private WeakReference<Activity> current;

    public static TestActivityManager getInstance() {
        return INSTANCE;
    }

    /** The activity resumed last, null when none is shown. */
    public Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<Activity>(activity);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getCurrentActivity() == activity) {
            current = null;
        }
    }
}
