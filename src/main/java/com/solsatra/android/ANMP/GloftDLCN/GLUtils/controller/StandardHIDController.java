/*
 * Turns gamepad and joystick input into engine key actions through JNIBridge.NativeKeyAction,
 * passing the event time along. Both motion and key paths first check the input source, and a
 * false return leaves the event to the caller.
 */
package com.solsatra.android.ANMP.GloftDLCN.GLUtils.controller;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.JNIBridge;

/**
 * Hands gamepad input to the engine as key actions: buttons as themselves, the left stick as the
 * D-pad. It consumes, and returns true for, events from a gamepad or joystick only.
 */
public class StandardHIDController {
    /**
     * Each test compares the full source mask, so a device matches only when every bit of that
     * source class is set.
     */
    private static boolean isGamepad(int source) {
        return (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    public static boolean HandleMotionEvent(MotionEvent event) {
        if (!isGamepad(event.getSource())) {
            return false;
        }
        float x = event.getAxisValue(MotionEvent.AXIS_X);
        float y = event.getAxisValue(MotionEvent.AXIS_Y);
        // The stick counts only past half deflection: x = 0.8 sends DPAD_RIGHT and x = -0.3 sends
        // nothing. A diagonal sends both axes.
        if (Math.abs(x) > 0.5f) {
            // The stick sends only presses (down = true); returning it to centre sends nothing.
            JNIBridge.NativeKeyAction(x > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, true, event.getEventTime());
        }
        if (Math.abs(y) > 0.5f) {
            // Positive y is downward on Android, so y = 0.7 sends DPAD_DOWN.
            JNIBridge.NativeKeyAction(y > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP, true, event.getEventTime());
        }
        // Returns true even when neither axis passed the threshold, so centred stick events are
        // still consumed.
        return true;
    }

    public static boolean HandleInputEventPressed(KeyEvent event) {
        return handleKey(event, true);
    }

    public static boolean HandleInputEventReleased(KeyEvent event) {
        return handleKey(event, false);
    }

    private static boolean handleKey(KeyEvent event, boolean pressed) {
        if (!isGamepad(event.getSource())) {
            return false;
        }
        // The Android key code is passed to the engine unchanged.
        JNIBridge.NativeKeyAction(event.getKeyCode(), pressed, event.getEventTime());
        return true;
    }
}
