/*
 * Static bridge methods the engine calls on the game activity. SetActivityRef stores the activity
 * weakly here and strongly in SUtils, and getActivity reads the weak one first. onPause and
 * onResume carry the native pause and resume, while the pre and post hooks are empty. Permission
 * bookkeeping is handed to PermissionPlugin.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;

import java.lang.ref.WeakReference;

/**
 * The game activity's helpers for the engine: the native pause and resume, leaving the app,
 * permissions, network and manifest meta-data.
 */
public class AndroidUtils {
    /**
     * Weak, so this class does not keep a finished activity alive.
     */
    private static WeakReference<Activity> activityRef;

    public static void SetActivityRef(Activity activity) {
        activityRef = new WeakReference<>(activity);
        SUtils.setActivity(activity);
    }

    private static Activity getActivity() {
        // SUtils is used only while SetActivityRef has never run; once it has run, a collected
        // activity yields null rather than the SUtils copy.
        return activityRef != null ? activityRef.get() : SUtils.getActivity();
    }

    /**
     * The pre and post hooks do nothing here, so only onPause and onResume reach the engine.
     */
    public static void onPreNativePause() {
    }

    public static void onPause() {
        JNIBridge.NativeOnPause();
    }

    public static void onPostNativePause() {
    }

    public static void onPreNativeResume() {
    }

    public static void onResume() {
        JNIBridge.NativeOnResume();
    }

    public static void onPostNativeResume() {
    }

    public static void MinimizeApplication() {
        // moveTaskToBack(true) sends the whole task back, whichever activity of it is current.
        getActivity().moveTaskToBack(true);
    }

    /**
     * Ends the game; resetServer is passed on by the callers but not used.
     */
    public static void ExitApplication(boolean resetServer) {
        getActivity().finish();
        // Killing the process right after finish means later lifecycle callbacks such as onDestroy
        // may never run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean HasNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) SUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        // A network counts only when one is active and the system still has capabilities for it.
        return network != null && cm.getNetworkCapabilities(network) != null;
    }

    /**
     * Returns the raw API level, not a comparison.
     */
    public static int isCheckVersionSDK() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isPermissionEnabled(String permission) {
        return SUtils.getApplicationContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean AreNotificationsEnabled() {
        // getSystemService(Class) needs API 23 or later.
        return SUtils.getApplicationContext().getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public static void SetFirstTimeAskingForPermission(String permission) {
        PermissionPlugin.SetAskedForPermission(permission);
    }

    public static boolean IsNeverAskAgainTicked(String permission) {
        return PermissionPlugin.IsNeverAskAgainTicked(permission);
    }

    /**
     * Returns null when the application declares no such meta-data.
     */
    public static String GetMetaDataValue(String name) {
        try {
            Context context = SUtils.getApplicationContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.getString returns null for meta-data that is not a string, such as an integer
            // value.
            return metaData != null ? metaData.getString(name) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
