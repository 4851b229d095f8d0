package com.google.firebase.crashlytics;

import android.util.Log;

/*
 * Plain stand-in for Firebase, which the project cannot have here: only the members the game
 * calls. It keeps nothing beyond the process.
 */
/** Writes the crash log lines and keys to the device log. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
    }

    public void setCustomKey(String key, String value) {
        Log.i("Crashlytics", key + "=" + value);
    }
}
