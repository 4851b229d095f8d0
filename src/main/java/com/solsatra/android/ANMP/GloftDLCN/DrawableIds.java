/*
 * Collects drawable resource ids as public non-final static ints; five are fixed numbers and two
 * are read from the generated R class.
 */
package com.solsatra.android.ANMP.GloftDLCN;

public abstract class DrawableIds {
    public static int ageAppropriateIcon = 2131230836;
    public static int buttonDisabled = 2131230847;
    public static int noSupportIcon = 2131230924;
    public static int selectedBackground = 2131230972;
    public static int surfaceBackground = 2131230978;
    public static int menuItemBackground = R.drawable.menu_item_background;
    public static int sendButtonDisabled = R.drawable.send_button_disabled;
}
