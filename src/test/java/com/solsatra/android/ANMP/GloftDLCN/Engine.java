/*
 * A Robolectric shadow of JNIBridge that plays the native engine in tests: each shadowed native
 * method appends its name and arguments to the shared calls list and runs nothing else. Entries
 * read like "NativeSurfaceChanged[800, 480]", because call joins the name with Arrays.toString of
 * the arguments, and tests compare them as strings or filter them by prefix. Some arguments are
 * never recorded, such as the Surface and the key event time. The list is a CopyOnWriteArrayList,
 * so it can be appended to and iterated from different threads. Nothing here clears it; each test
 * clears it itself.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import android.view.Surface;

import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.JNIBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the engine in tests: records the calls that reach it through JNIBridge, as "Name[args]".
 */
@Implements(JNIBridge.class)
public class Engine {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Varargs box the primitives, so floats print as 10.0 and booleans as true. With no arguments
     * the entry ends in "[]", as in "NativeOnPause[]".
     */
    private static void call(String name, Object... args) {
        calls.add(name + Arrays.toString(args));
    }

    /** The recorded calls whose names start with prefix. */
    public static List<String> calls(String prefix) {
        // Matching is a plain startsWith, so the prefix "NativeOn" also takes NativeOnPause,
        // NativeOnResume, NativeOnTouch and NativeOnThermalStatusChanged. The result keeps
        // recording order, and an empty list means no match.
        List<String> found = new ArrayList<>();
        for (String call : calls) {
            if (call.startsWith(prefix)) {
                found.add(call);
            }
        }
        return found;
    }

    @Implementation
    protected static void NativeSurfaceChanged(Surface surface, int width, int height) { call("NativeSurfaceChanged", width, height); }

    @Implementation
    protected static void NativeOnTouch(int action, float x, float y, int pointerId) { call("NativeOnTouch", action, x, y, pointerId); }

    /**
     * eventTime is dropped, so a key entry holds only the code and the direction, e.g.
     * "NativeKeyAction[4, true]" for back pressed.
     */
    @Implementation
    protected static void NativeKeyAction(int keyCode, boolean down, long eventTime) { call("NativeKeyAction", keyCode, down); }

    @Implementation
    protected static void NativeVolumeAction(boolean up) { call("NativeVolumeAction", up); }

    @Implementation
    protected static void NativeAutoLogin() { call("NativeAutoLogin"); }

    @Implementation
    protected static void OnDeviceResolutionChanged(int widthDp, int heightDp) { call("OnDeviceResolutionChanged", widthDp, heightDp); }

    @Implementation
    protected static void NotifyTrimMemory(int level) { call("NotifyTrimMemory", level); }

    @Implementation
    protected static void NativeOnThermalStatusChanged(int status) { call("NativeOnThermalStatusChanged", status); }

    @Implementation
    protected static void NativeOnPause() { call("NativeOnPause"); }

    @Implementation
    protected static void NativeOnResume() { call("NativeOnResume"); }

    @Implementation
    protected static void NativeNetworkStateChanged(boolean connected, int type) { call("NativeNetworkStateChanged", connected, type); }

    @Implementation
    protected static void NativeBatteryStateChanged(int level, boolean charging) { call("NativeBatteryStateChanged", level, charging); }

    @Implementation
    protected static void NativeUserMusicIsPlaying(boolean playing) { call("NativeUserMusicIsPlaying", playing); }

    @Implementation
    protected static void NativeAudioFocusChanged(int focusChange) { call("NativeAudioFocusChanged", focusChange); }

    @Implementation
    protected static void NativeAppInForeground(boolean foreground) { call("NativeAppInForeground", foreground); }
}
