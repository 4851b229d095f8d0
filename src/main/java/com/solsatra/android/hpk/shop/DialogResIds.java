/*
 * Holds the dialog layout resource ID, assigned once when the class first loads.
 */
package com.solsatra.android.hpk.shop;

public abstract class DialogResIds {
  public static int dialogLayoutRes;

  static {
    DialogResIds.dialogLayoutRes = 2131492945;
  }
}
