/*
 * Single entry point the game calls, forwarding each request to ShopLogin, ShopPay, ShopConfigs or
 * ShopApi. Its only state is the activity given to initWithActivity, which ShopApi reads through
 * getActivity for dialogs, exit handling and the version check. So initWithActivity must run
 * before login, and initPay must run before purchases. Lifecycle and activity-result hooks pass
 * through to ShopApi or ShopPay, and the empty ones have no effect.
 */
package com.solsatra.android.hpk.shop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import callback.ActivityResultListener;
import callback.ExitCallback;
import info.GameInfo;
import info.ShopInfo;
import payment.HelperListener;
import payment.PayCallback;
import login.LoginCallback;
import login.LoginInfo;
import login.PlayerInfo;

public class ShopManager {
  private static ShopManager instance = null;
  private Activity activity;

  private ShopManager() {}

  /**
   * Creates the instance on the first call, without locking.
   */
  public static ShopManager getInstance() {
    if (instance == null) {
      instance = new ShopManager();
    }
    return instance;
  }

  public void setLoginCallback(LoginCallback callback) {
    ShopLogin.getInstance().setLoginCallback(callback);
  }

  public void setPayCallback(PayCallback payCallback) {
    ShopPay.getInstance().setPayCallback(payCallback);
  }

  public void setPayInfo(HelperListener payInfo) {
    ShopPay.getInstance().setPayInfo(payInfo);
  }

  /**
   * Stores the activity before setupSDK so the SDK callbacks it starts can reach it through
   * getActivity.
   */
  public void initWithActivity(Activity activity) {
    this.activity = activity;
    ShopApi.setupSDK(activity);
  }

  public void initApplication(Application application) {
    ShopApi.initApplication(application);
  }

  public void initConfigs(Context context) {
    ShopConfigs.Init(context);
  }

  public boolean startPurchase(String itemId) {
    return ShopPay.getInstance().purchase(itemId);
  }

  public boolean isPayAvailable() {
    return ShopPay.getInstance().isPayAvailable();
  }

  public boolean isRestoreMode() {
    return ShopPay.getInstance().isRestoreMode();
  }

  /**
   * Reports to the callback at once with false; no exit dialog is shown.
   */
  public void exitGame(Activity activity, ExitCallback exitCallback) {
    exitCallback.onExit(activity, false);
  }

  public boolean checkPendingOrders() {
    return ShopPay.getInstance().checkPendingOrders();
  }

  public void login(Activity activity) {
    ShopLogin.getInstance().login(activity);
  }

  public void logout(Activity activity) {
    ShopLogin.getInstance().logout(activity);
  }

  public void submitPlayerInfo(Activity activity, PlayerInfo playerInfo) {
    ShopLogin.getInstance().submitPlayerInfo(activity, playerInfo);
  }

  public boolean handlePayResult(int requestCode, int resultCode, Intent data) {
    return ShopPay.getInstance().handlePayIntent(requestCode, resultCode, data);
  }

  public GameInfo getGameInfo() {
    return ShopConfigs.getGameInfo();
  }

  public ShopInfo getShopInfo() {
    return ShopConfigs.getShopInfo();
  }

  public String getPayToken() {
    return ShopPay.getInstance().getOrderToken();
  }

  public LoginInfo getLoginInfo() {
    return ShopLogin.getInstance().getLoginInfo();
  }

  public void onApplicationCreate(Application application) {}

  public void onActivityCreate(Activity activity) {}

  public void onActivityConfigChanged(Activity activity, Configuration configuration) {}

  public void onActivityDestroy(Activity activity) {}

  public void onActivityNewIntent(Activity activity, Intent intent) {}

  public void onActivityRestart(Activity activity) {}

  public void onActivityStart(Activity activity) {}

  public void onSdkStop(Activity activity) {
      ShopApi.onStop(activity);
  }

  public void onSdkPause(Activity activity) {
      ShopApi.onPause(activity);
 }

  public void onActivityFinish(Activity activity) {}

  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, Intent data) {}

  /**
   * Results are dropped unless ShopApi.isInited is true, so after a 7400 sign-in reset they are
   * ignored until init succeeds again off the main activity.
   */
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (ShopApi.isInited) {
        ShopApi.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onSdkResume(Activity activity) {
    ShopApi.onResume(activity);
  }

  public void onSdkStart(Activity activity) {
      ShopApi.onStart(activity);
  }

  public void onApplicationTerminate(Application application) {}

  /**
   * Must run before purchases: it sets the pay callback and the item source and creates the
   * billing helper that ShopPay's result handling uses.
   */
  public void initPay(PayCallback payCallback, HelperListener payInfo) {
    ShopPay.getInstance().init(payCallback, payInfo);
  }

  /**
   * Routes by request code: 1005 goes to gamePlayExtra, 1007 re-runs setupSDK with this activity,
   * 20 retries the login through touchToScreen, and every other code goes to ShopPay.
   */
  public void onSdkActivityResult(Activity activity, ActivityResultListener listener, int requestCode, Intent data) {
    if (requestCode == 1005) {
      ShopApi.gamePlayExtra(activity, false);
    } else if (requestCode == 1007) {
        ShopApi.setupSDK(activity);
    } else if (requestCode == 20) {
        ShopApi.touchToScreen(activity);
    } else {
      ShopPay.getInstance().handleActivityResult(activity, listener, requestCode, data);
    }
  }

  public Activity getActivity() {
      return this.activity;
  }
}
