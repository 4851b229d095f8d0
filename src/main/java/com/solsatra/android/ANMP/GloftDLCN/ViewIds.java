/*
 * Gathers view identifiers as public static ints under names for dialogs, toasts, menus, policy
 * pages and input forms, as one place to look them up.
 */
package com.solsatra.android.ANMP.GloftDLCN;

/**
 * Fields given as numbers keep the ids the code holds; the others come from R. All are public and
 * non-final, so callers may overwrite them at runtime.
 */
public abstract class ViewIds {
    /**
     * The three dialog button ids are consecutive numbers, 2131296365 to 2131296367, though the
     * fields are declared apart.
     */
    public static int dialogFirstButton = 2131296365;
    public static int negativeButton = 2131296559;
    public static int popupIcon = 2131296560;
    public static int popupText = 2131296561;
    public static int positiveButton = 2131296562;
    public static int viewId14 = 2131296563;
    public static int viewId15 = 2131296564;
    public static int dialogProgressBar = 2131296681;
    public static int viewId17 = 2131296695;
    public static int titleText = 2131296799;
    public static int toastMessage = 2131296824;
    public static int dialogSecondButton = 2131296366;
    public static int dialogMessage = 2131296839;
    public static int dialogTitle = 2131296846;
    public static int toastTitle = 2131296847;
    public static int dialogThirdButton = 2131296367;
    public static int toastRoot = 2131296372;
    public static int viewId5 = 2131296375;
    public static int viewId6 = 2131296427;
    public static int viewId7 = 2131296428;
    public static int viewId8 = 2131296459;
    public static int messageText = 2131296556;
    /**
     * Each value from here down is whatever the generated R class holds when this class is
     * compiled, so these fields follow the resource table instead of fixed numbers.
     */
    public static int loading_animation = R.id.loading_animation;
    public static int notice_text = R.id.notice_text;
    public static int notice_image = R.id.notice_image;
    public static int menuScrollView = R.id.menu_scroll_view;
    public static int menuLayout = R.id.menu_layout;
    public static int policyViewPager = R.id.policy_view_pager;
    public static int disagreeButton = R.id.disagree_button;
    public static int agreeButton = R.id.agree_button;
    public static int agreeCheckBox = R.id.agree_check_box;
    public static int web_view = R.id.web_view;
    public static int ageAppropriateLayout = R.id.age_appropriate_layout;
    public static int ageAppropriateImage = R.id.age_appropriate_image;
    public static int closeButton = R.id.close_button;
    public static int sendButton = R.id.send_button;
    public static int inputField = R.id.input_field;
    public static int confirmField = R.id.confirm_field;
    public static int messageView = R.id.message_view;
}
