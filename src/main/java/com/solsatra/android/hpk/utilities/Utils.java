/*
 * Reads strings and string arrays by resource id, from the given context or else from
 * HpkApplication.getContext(); if that returns null, the forms without a context argument throw
 * NullPointerException.
 */
package com.solsatra.android.hpk.utilities;

import android.content.Context;

import com.solsatra.android.hpk.app.HpkApplication;

/**
 * Reads the channel's string resources.
 */
public class Utils {
    public static String getString(int id) {
        return getString(HpkApplication.getContext(), id);
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    public static String[] getStringArray(int id) {
        return HpkApplication.getContext().getResources().getStringArray(id);
    }
}
