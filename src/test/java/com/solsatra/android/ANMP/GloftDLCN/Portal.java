package com.solsatra.android.ANMP.GloftDLCN;

import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtilsPlugin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the engine's side of the portal pages: it names the portal and records what the pages
 * tell it.
 */
@Implements(AndroidUtilsPlugin.class)
public class Portal {
    public static String url = "";
    public static final List<String> told = new CopyOnWriteArrayList<>();

    @Implementation
    protected static String nativeGetPortalUrl() { return url; }

    @Implementation
    protected static void nativeAcceptPrivacyPolicy() { told.add("accept"); }

    @Implementation
    protected static void NativeClosePortalPage(String pageName) { told.add("closed " + pageName); }
}
