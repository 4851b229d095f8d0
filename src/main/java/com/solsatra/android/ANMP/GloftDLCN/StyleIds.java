/*
 * Maps the four dialog styles to ids from the generated R class; the fields are public static and
 * not final, so a reassignment changes the style every later reader gets.
 */
package com.solsatra.android.ANMP.GloftDLCN;

/**
 * Style ids of the channel dialogs.
 */
public abstract class StyleIds {
    public static int notice_dialog_theme = R.style.notice_dialog_theme;
    public static int policyDialogStyle = R.style.policy_dialog_style;
    public static int ageAppropriateDialogStyle = R.style.age_appropriate_dialog_style;
    public static int deletionAccountDialog = R.style.deletion_account_dialog;
}
