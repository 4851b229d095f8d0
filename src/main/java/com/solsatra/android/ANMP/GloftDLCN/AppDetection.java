/*
 * Counts started activities across the whole application in one static counter and reports only
 * the edges to the engine: 0 to 1 as foreground, 1 to 0 as background. init must run once per
 * application before the activities it should count reach onStart.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.JNIBridge;

/**
 * Detects when the game goes to the background and comes back, by counting its started
 * activities, and tells the engine.
 */
public class AppDetection {
    /**
     * Shared by all callbacks; reset only when a different application is registered.
     */
    private static int startedActivities = 0;
    private static Application application;

    /**
     * Watches the activity's application, once.
     */
    public static void init(Activity activity) {
        // Calling init again from another activity of the same application registers nothing more,
        // so each start and stop is counted once.
        if (activity.getApplication() == application) {
            return;
        }
        application = activity.getApplication();
        startedActivities = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity a) {
                // Post-increment compares the old value, so only the first start reports true;
                // with two activities started the count is 2 and nothing more is sent.
                if (startedActivities++ == 0) {
                    JNIBridge.NativeAppInForeground(true);
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
                // Pre-decrement compares the new value: stopping the second of two activities
                // leaves 1 and sends nothing, and stopping the last leaves 0 and sends false.
                if (--startedActivities == 0) {
                    JNIBridge.NativeAppInForeground(false);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {}

            @Override
            public void onActivityResumed(Activity a) {}

            @Override
            public void onActivityPaused(Activity a) {}

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity a) {}
        });
    }
}
