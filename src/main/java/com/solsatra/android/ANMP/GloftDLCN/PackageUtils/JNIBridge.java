/*
 * Declares the native methods that Java code calls to pass events and queries to the engine. Every
 * method is static, so no instance is needed, but calling one before the native library is loaded
 * throws UnsatisfiedLinkError. The callers shown here send input, pause and resume, battery, audio
 * focus and foreground changes.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.app.Activity;
import android.view.Surface;

/**
 * The engine's entry points (libDML).
 */
public class JNIBridge {
    public static native void NativeInit();

    public static native void SetActivity(Activity activity);

    public static native void NativeOnThermalStatusChanged(int status);

    public static native void NativeAutoLogin();

    public static native void OnDeviceResolutionChanged(int widthDp, int heightDp);

    public static native void NotifyTrimMemory(int level);

    public static native double NativeGetCurrentAvailableRamInMegaBytes();

    public static native void NativeManualResume();

    public static native void NativeSurfaceChanged(Surface surface, int width, int height);

    /**
     * StandardHIDController passes the Android key code, press state and the event's uptime in
     * milliseconds.
     */
    public static native void NativeKeyAction(int keyCode, boolean down, long eventTime);

    public static native void NativeVolumeAction(boolean up);

    public static native void NativeOnTouch(int action, float x, float y, int pointerId);

    public static native void NativeUserMusicIsPlaying(boolean playing);

    /**
     * AndroidUtils.onPause and onResume are the Java callers of this pair.
     */
    public static native void NativeOnPause();

    public static native void NativeOnResume();

    public static native void NativeNetworkStateChanged(boolean connected, int connectionType);

    /**
     * The level comes already scaled to percent by UtilsBatteryStateReceiver.
     */
    public static native void NativeBatteryStateChanged(int level, boolean charging);

    /**
     * The raw AudioManager focus-change constant from AudioFocusListener.
     */
    public static native void NativeAudioFocusChanged(int focusChange);

    /**
     * AppDetection calls this only when the started-activity count moves between 0 and 1.
     */
    public static native void NativeAppInForeground(boolean foreground);
}
