package com.solsatra.android.ANMP.GloftDLCN;

/**
 * Public and not final, so any code may reassign these values.
 */
public abstract class DrawableIds {
    public static int drawableId1 = 2131230836;
    public static int drawableId2 = 2131230847;
    public static int drawableId3 = 2131230924;
    public static int drawableId4 = 2131230972;
    public static int drawableId5 = 2131230978;
}
