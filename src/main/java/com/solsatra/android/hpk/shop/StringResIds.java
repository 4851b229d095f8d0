/*
 * Holds string resource IDs fixed when the class loads; ShopApi reads the notify message and title
 * for its confirmation dialog, and loginTokenString for each LoginInfo.
 */
package com.solsatra.android.hpk.shop;

public abstract class StringResIds {
  public static int notifyMessageString;
  public static int notifyTitleString;
  public static int exitMessageString;
  public static int exitTitleString;
  public static int loginTokenString;

  static {
    StringResIds.notifyMessageString = 2131755473;
    StringResIds.notifyTitleString = 2131755474;
    StringResIds.exitMessageString = 2131755479;
    StringResIds.exitTitleString = 2131755557;
    StringResIds.loginTokenString = 2131755563;
  }
}
