package com.solsatra.android.ANMP.GloftDLCN;

/**
 * Public and not final, so readers get whatever value was last assigned.
 */
public abstract class LayoutIds {
    public static int layoutId1 = 2131492893;
    public static int layoutId2 = 2131492894;
    public static int layoutId3 = 2131492922;
    public static int layoutId4 = 2131492924;
    public static int layoutId5 = 2131492945;
    public static int layoutId6 = 2131493000;
    public static int layoutId7 = 2131493001;
}
