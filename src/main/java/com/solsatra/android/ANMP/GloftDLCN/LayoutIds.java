/*
 * Collects layout resource ids as public non-final static ints, used as layout handles for popups,
 * toasts, dialogs and policy screens.
 */
package com.solsatra.android.ANMP.GloftDLCN;

public abstract class LayoutIds {
    public static int customPopup = 2131492893;
    public static int customToast = 2131492894;
    public static int layoutId3 = 2131492922;
    public static int layoutId4 = 2131492924;
    public static int iabDialog = 2131492945;
    public static int messageDialog = 2131493000;
    public static int layoutId7 = 2131493001;
    /**
     * From here on the ids are taken from the generated R class; the seven fields above hold fixed
     * numbers.
     */
    public static int activity_privacy = R.layout.activity_privacy;
    public static int notice_dialog = R.layout.notice_dialog;
    public static int mainPolicyDialog = R.layout.main_policy_dialog;
    public static int policy_page_content = R.layout.policy_page_content;
    public static int ageAppropriateDialog = R.layout.age_appropriate_dialog;
    public static int deletionAccountDialog = R.layout.deletion_account_dialog;
}
