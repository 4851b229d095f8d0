package com.solsatra.android.ANMP.GloftDLCN.iab.utils;

import android.content.Context;

/**
 * The game's helpers as billing uses them, with the billing context.
 */
public class SUtils extends com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils {
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns null for a key that was never set.
     */
    public static String getPreferenceString(String key, String file) {
        return getPreferenceString(key, null, file);
    }
}
