/*
 * Turns each battery broadcast into a percentage and a charging flag for the engine. Register it
 * with getIntentFilter.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Tells the engine the battery level in percent and whether the device is charging.
 */
public class UtilsBatteryStateReceiver extends BroadcastReceiver {
    public static IntentFilter getIntentFilter() {
        return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // Integer division truncates: level 45 on scale 50 gives 90, and a missing level gives -1.
        // A full battery counts as charging.
        JNIBridge.NativeBatteryStateChanged(level * 100 / scale, charging);
    }
}
