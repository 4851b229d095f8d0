package com.solsatra.android.ANMP.GloftDLCN;

import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.HpkUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the engine's side of the channel layer: records what HpkUtils tells it.
 */
@Implements(HpkUtils.class)
public class Channel {
    public static final List<String> told = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void nativeOnRelogin() { told.add("relogin"); }

    @Implementation
    protected static void nativeShowExitPopup() { told.add("exit popup"); }
}
