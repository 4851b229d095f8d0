package com.solsatra.android.ANMP.GloftDLCN.GLUtils;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Hands the game's crash log lines and keys on to Crashlytics.
 */
public class CrashlyticsUtils {
    private static FirebaseCrashlytics crashlytics;

    public static void Init(Context context) {
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    public static void SetDeviceModel(String model) {
        SetKeyString("DeviceModel", model);
    }

    /**
     * Lines sent before Init are dropped.
     */
    public static void SendLog(String message) {
        if (crashlytics != null) {
            crashlytics.log(message);
        }
    }

    public static void SetKeyString(String key, String value) {
        if (crashlytics != null) {
            crashlytics.setCustomKey(key, value);
        }
    }
}
