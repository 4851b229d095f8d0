package com.solsatra.android.ANMP.GloftDLCN;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsatra.android.hpk.app.HpkApplication;

/**
 * A persistent key/value store for values the game keeps across launches, such as the shared
 * credential and the selected data centre.
 */
public class DataSharing {
    private static SharedPreferences store;

    public static void Init() {
        store = HpkApplication.getContext().getSharedPreferences("DataSharing", Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a key that was never set.
     */
    public static String getSharedValue(String key) {
        return store.getString(key, null);
    }

    public static void setSharedValue(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    public static void deleteSharedValue(String key) {
        store.edit().remove(key).apply();
    }
}
