/*
 * Holds one dialog style resource ID, assigned once when the class first loads.
 */
package com.solsatra.android.hpk.shop;

public abstract class StyleResIds {
  public static int dialogStyleRes;

  static {
    StyleResIds.dialogStyleRes = 2131821008;
  }
}
