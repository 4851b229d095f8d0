package com.solsatra.android.ANMP.GloftDLCN.GLUtils;

import android.os.Build;

public class Device {
    /**
     * The model name, with spaces as "+", as the device lists below compare it.
     */
    public static String getPhoneModel() {
        return Build.MODEL.replace(' ', '+');
    }
}
