/*
 * Holds resource IDs for three buttons, a progress bar, a message and a title, assigned as fixed
 * integers when the class first loads; the fields are public and non-final, so any code may
 * reassign them.
 */
package com.solsatra.android.hpk.shop;

public abstract class NotificationResIds {
  public static int firstButtonRes;
  public static int secondButtonRes;
  public static int thirdButtonRes;
  public static int progressBarRes;
  public static int messageRes;
  public static int titleRes;

  static {
    NotificationResIds.firstButtonRes = 2131296365;
    NotificationResIds.secondButtonRes = 2131296366;
    NotificationResIds.thirdButtonRes = 2131296367;
    NotificationResIds.progressBarRes = 2131296681;
    NotificationResIds.messageRes = 2131296839;
    NotificationResIds.titleRes = 2131296846;
  }
}
