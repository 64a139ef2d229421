/*
 * Tracks whether any activity is started by counting start and stop callbacks. It logs the move to
 * foreground when the count goes 0 to 1, and to background when it goes 1 to 0. The other
 * lifecycle callbacks do nothing. The counting only happens once the object is registered with the
 * Application.
 */
package com.dalnezo.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities: the app is in the foreground while at least one is started.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    private int startedCount;

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value: the first start (0 to 1) logs, while a second
        // activity starting (1 to 2) does not.
        if (startedCount++ == 0) {
            LogUtil.i("C7SDK@ForegroundCallbacks", "app to foreground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement compares the new value, so only the last stop (1 to 0) logs.
        if (--startedCount == 0) {
            LogUtil.i("C7SDK@ForegroundCallbacks", "app to background");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
