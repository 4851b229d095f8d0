package com.solsatra.android.hpk.shop;

/**
 * Resource ids are assigned in the static initializer when the class first loads. The fields stay
 * writable.
 */
public abstract class NotificationResIds {
  public static int notifyMessageRes;
  public static int notifyTitleRes;
  public static int confirmButtonRes;
  public static int cancelButtonRes;
  public static int exitMessageRes;
  public static int exitTitleRes;

  static {
    NotificationResIds.notifyMessageRes = 2131296365;
    NotificationResIds.notifyTitleRes = 2131296366;
    NotificationResIds.confirmButtonRes = 2131296367;
    NotificationResIds.cancelButtonRes = 2131296681;
    NotificationResIds.exitMessageRes = 2131296839;
    NotificationResIds.exitTitleRes = 2131296846;
  }
}
