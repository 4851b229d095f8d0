package com.solsatra.antihack;

import android.app.Activity;

/*
 * Plain stand-in for the publisher's SDK of this name, which is not part of the project: only the
 * members the game calls.
 */
/** The anti-tamper SDK; here it checks nothing. */
public class AntihackUtils {
    public static void Initialize(Activity activity) {
    }
}
