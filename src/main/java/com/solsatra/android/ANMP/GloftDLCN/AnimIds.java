/*
 * Holds a single public, non-final animation resource id as a static int.
 */
package com.solsatra.android.ANMP.GloftDLCN;

public abstract class AnimIds {
    public static int loadingAnimId = 2131034118;
}
