package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the engine whether the device is online, and over what kind of network, whenever the
 * connectivity changes.
 */
public class UtilsNetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JNIBridge.NativeNetworkStateChanged(AndroidUtils.HasNetworkConnection(), CheckNetworkConnection.DetectConnectionType(context));
    }
}
