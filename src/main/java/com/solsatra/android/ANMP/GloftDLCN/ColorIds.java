package com.solsatra.android.ANMP.GloftDLCN;

/**
 * Colour ids of the policy dialog.
 */
public abstract class ColorIds {
    public static int menuTextSelected = R.color.menu_text_selected;
    public static int menuTextNormal = R.color.menu_text_normal;
    public static int buttonStroke = R.color.button_stroke;
}
