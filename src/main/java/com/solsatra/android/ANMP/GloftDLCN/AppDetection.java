package com.solsatra.android.ANMP.GloftDLCN;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Detects when the game goes to the background and comes back, by counting its started
 * activities.
 */
public class AppDetection {
    private static int startedActivities = 0;
    private static boolean registered = false;

    public static void init(Activity activity) {
        if (registered) {
            return;
        }
        registered = true;
        startedActivities = 1;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity a) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity a) {
                startedActivities--;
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

    public static boolean isInBackground() {
        return startedActivities <= 0;
    }
}
