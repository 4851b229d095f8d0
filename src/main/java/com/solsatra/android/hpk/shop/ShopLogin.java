/*
 * Keeps the process-wide login state in one lazily created instance: the current LoginInfo, the
 * player data and the game's LoginCallback. login and logout check for an activity and a callback
 * and show a toast instead of going on. login hands off to ShopApi.loginSDK, whose handlers call
 * the stored callback and set the LoginInfo, so setLoginCallback must come first.
 */
package com.solsatra.android.hpk.shop;

import android.app.Activity;
import android.widget.Toast;

import com.solsatra.android.hpk.app.HpkApplication;

import login.LoginCallback;
import login.LoginInfo;
import login.PlayerInfo;

public class ShopLogin {
  private static ShopLogin instance = null;
  private LoginInfo loginInfo = null;
  private LoginCallback loginCallback;
  private PlayerInfo playerInfo = null;

  private ShopLogin() {}

  public static ShopLogin getInstance() {
    if (instance == null) {
      synchronized (ShopLogin.class) {
        instance = new ShopLogin();
      }
    }
    return instance;
  }

  public LoginInfo getLoginInfo() {
    return loginInfo;
  }

  public LoginCallback getLoginCallback() {
    return loginCallback;
  }

  /**
   * Clears the stored login and player data before telling the callback, so getLoginInfo already
   * returns null inside onLogout.
   */
  public void logout(Activity activity) {
    if (activity == null) {
      Toast.makeText(HpkApplication.getContext(), "Context cannot be empty", Toast.LENGTH_SHORT).show();
    } else if (loginCallback == null) {
      Toast.makeText(activity, "Logout callback cannot be empty", Toast.LENGTH_SHORT).show();
    } else {
      loginInfo = null;
      playerInfo = null;
      loginCallback.onLogout();
    }
  }

  public void login(Activity activity) {
    if (activity == null) {
      Toast.makeText(HpkApplication.getContext(), "Context cannot be empty", Toast.LENGTH_SHORT).show();
    } else if (loginCallback == null) {
      Toast.makeText(activity, "Login callback cannot be empty", Toast.LENGTH_SHORT).show();
    } else {
      ShopApi.loginSDK(activity);
    }
  }

  public void setLoginInfo(LoginInfo info) {
    loginInfo = info;
  }

  public void setLoginCallback(LoginCallback callback) {
    loginCallback = callback;
  }

  /**
   * Requires a prior successful login, then stores the data and passes it to
   * ShopApi.savePlayerInfo.
   */
  public void submitPlayerInfo(Activity activity, PlayerInfo info) {
    if (info == null) {
      Toast.makeText(activity, "User game data cannot be empty", Toast.LENGTH_SHORT).show();
    } else if (loginInfo == null) {
      Toast.makeText(activity, "You need to login first", Toast.LENGTH_SHORT).show();
    } else {
      playerInfo = info;
      ShopApi.savePlayerInfo(activity, info);
    }
  }
}
