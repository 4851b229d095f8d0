package com.solsatra.android.ANMP.GloftDLCN;

/**
 * Fields are listed in name order, not number order, so viewId10 follows viewId1. All are public
 * and non-final, so callers may overwrite them at runtime.
 */
public abstract class ViewIds {
    public static int viewId1 = 2131296365;
    public static int viewId10 = 2131296559;
    public static int viewId11 = 2131296560;
    public static int viewId12 = 2131296561;
    public static int viewId13 = 2131296562;
    public static int viewId14 = 2131296563;
    public static int viewId15 = 2131296564;
    public static int viewId16 = 2131296681;
    public static int viewId17 = 2131296695;
    public static int viewId18 = 2131296799;
    public static int viewId19 = 2131296824;
    public static int viewId2 = 2131296366;
    public static int viewId20 = 2131296839;
    public static int viewId21 = 2131296846;
    public static int viewId22 = 2131296847;
    public static int viewId3 = 2131296367;
    public static int viewId4 = 2131296372;
    public static int viewId5 = 2131296375;
    public static int viewId6 = 2131296427;
    public static int viewId7 = 2131296428;
    public static int viewId8 = 2131296459;
    public static int viewId9 = 2131296556;
}
