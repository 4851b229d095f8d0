/*
 * Drives the device vibrator through one static Vibrator that Initialize fetches from the current
 * activity and Shutdown cancels and clears. Before Initialize or below API 26, Start, IsSupported
 * and IsCustomPatternSupported each return false. Start with timings and amplitudes plays them
 * once when the motor has amplitude control; otherwise it falls back to the named preset, which
 * builds a fixed one-shot or waveform effect.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;

public class Vibration {
    private static Vibrator vibrator;

    public static boolean IsCustomPatternSupported() {
        Vibrator current;
        // True only with amplitude control, the condition under which Start plays the caller's own
        // pattern.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (current = vibrator) != null && current.hasAmplitudeControl();
    }

    public static boolean IsSupported() {
        Vibrator current;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (current = vibrator) != null && current.hasVibrator();
    }

    public static void Shutdown() {
        Stop();
        vibrator = null;
    }

    public static void Stop() {
        Vibrator current = vibrator;
        if (current != null) {
            current.cancel();
        }
    }

    public static boolean Initialize() {
        // Uses the activity's getSystemService(Class) lookup; a null result leaves the vibrator
        // unset and returns false.
        Vibrator service = (Vibrator) SUtils.getActivity().getSystemService(Vibrator.class);
        vibrator = service;
        return service != null;
    }

    public static boolean Start(long[] timings, int[] amplitudes, String str) {
        VibrationEffect createWaveform;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || vibrator == null) {
            return false;
        }
        if (vibrator.hasAmplitudeControl()) {
            // Repeat index -1 plays the waveform once; createWaveform requires the timings and
            // amplitudes arrays to have the same length.
            createWaveform = VibrationEffect.createWaveform(timings, amplitudes, -1);
            vibrator.vibrate(createWaveform);
            return true;
        }
        return Start(str);
    }

    public static boolean Start(String str) {
        VibrationEffect effect;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || vibrator == null) {
            return false;
        }
        switch (str) {
            case "soft":
                // An amplitude of -1 is VibrationEffect.DEFAULT_AMPLITUDE, so {40, 60} with {-1,
                // 0} means 40 ms off, then 60 ms at default strength, since waveform timings start
                // with the motor off.
                effect = VibrationEffect.createWaveform(new long[]{40, 60}, new int[]{-1, 0}, -1);
                vibrator.vibrate(effect);
                return true;
            case "selection":
                // A 5 ms single pulse at default strength.
                effect = VibrationEffect.createOneShot(5L, -1);
                vibrator.vibrate(effect);
                return true;
            case "medium":
                effect = VibrationEffect.createWaveform(new long[]{40, 100}, new int[]{-1, 0}, -1);
                vibrator.vibrate(effect);
                return true;
            case "error":
                // Error, warning and success use explicit amplitudes of 50 and 100, so without
                // amplitude control they return false and nothing plays.
                if (vibrator.hasAmplitudeControl()) {
                    // Trace: 40 ms at amplitude 50, 170 ms off, then 40 ms at 50; the first 0 ms
                    // step adds no delay.
                    effect = VibrationEffect.createWaveform(new long[]{0, 40, 170, 40}, new int[]{0, 50, 0, 50}, -1);
                    vibrator.vibrate(effect);
                    return true;
                }
                return false;
            case "heavy":
                effect = VibrationEffect.createWaveform(new long[]{90, 100}, new int[]{-1, 0}, -1);
                vibrator.vibrate(effect);
                return true;
            case "light":
                effect = VibrationEffect.createWaveform(new long[]{3, 100}, new int[]{-1, 0}, -1);
                vibrator.vibrate(effect);
                return true;
            case "warning":
                if (vibrator.hasAmplitudeControl()) {
                    // Same shape as "error" but with a 100 ms gap between the pulses.
                    effect = VibrationEffect.createWaveform(new long[]{0, 40, 100, 40}, new int[]{0, 50, 0, 50}, -1);
                    vibrator.vibrate(effect);
                    return true;
                }
                return false;
            case "success":
                if (vibrator.hasAmplitudeControl()) {
                    // The second pulse is longer and stronger: 100 ms at amplitude 100.
                    effect = VibrationEffect.createWaveform(new long[]{0, 40, 170, 100}, new int[]{0, 50, 0, 100}, -1);
                    vibrator.vibrate(effect);
                    return true;
                }
                return false;
            case "rigid":
                effect = VibrationEffect.createWaveform(new long[]{90, 70}, new int[]{-1, 0}, -1);
                vibrator.vibrate(effect);
                return true;
            default:
                // Unknown names play nothing and return false.
                return false;
        }
    }
}
