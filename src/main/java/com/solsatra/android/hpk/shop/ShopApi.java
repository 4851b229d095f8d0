/*
 * Drives the HMS game SDK through static state that every caller shares. setupSDK stores an update
 * callback and runs init, whose success either records that the main activity is showing or marks
 * the SDK initialized, checks for an app update and shows the floating window. Login runs loginSDK
 * or touchToScreen, then startLoginSDK, which tries a silent sign-in and falls back to an
 * interactive one whose result returns through onActivityResult and handleSignInResult. Successful
 * paths end in getGamePlayer, which builds the LoginInfo and reports to the ShopLogin callback. A
 * string state moves from STATE_INIT to STATE_LOGIN to STATE_GAME, and loginSDK and touchToScreen
 * start nothing while loginInProgress is set.
 */
package com.solsatra.android.hpk.shop;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.solsatra.android.hpk.HpkProxy;
import com.solsatra.android.hpk.china.policy.PrivacyActivity;
import com.solsatra.android.hpk.utilities.Utils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Iterator;

import login.LoginInfo;
import login.PlayerInfo;

public class ShopApi {

  /**
   * Created by setupSDK and passed to checkUpdate, so setupSDK must run before any update check;
   * until then the field is null.
   */
  private static ShopApi.UpdateCallback updateCallback;
  /**
   * Set by a successful init on the main activity; loginSDK refuses to start a login until it is
   * true.
   */
  public static boolean onMainActivity = false;
  /**
   * Set once an update result arrives, so a later init success skips checkUpdate.
   */
  public static boolean updateChecked = false;
  /**
   * Set when the update check reports status 3 or delivers upgrade info; loginSDK also requires it
   * before logging in.
   */
  private static boolean updateAvailable = false;
  /**
   * Passed to showUpdateDialog as its cancelable flag.
   */
  private static boolean updateDialogCancelable = true;
  /**
   * Marks a login attempt as running: startLoginSDK sets it and the success and failure handlers
   * clear it.
   */
  private static boolean loginInProgress = false;
  /**
   * Login phase: STATE_INIT until loginSDK sets STATE_LOGIN, then STATE_GAME once the login
   * callback has been told of success; a failed login leaves it at STATE_LOGIN, which
   * touchToScreen relies on.
   */
  private static String state = "STATE_INIT";
  /**
   * Set by an init success on any activity other than the main one, and cleared when sign-in
   * returns status 7400; it gates the floating window and ShopManager's forwarding of activity
   * results.
   */
  public static boolean isInited = false;

  /**
   * Receives the app-update check result; the context is held weakly so the callback does not keep
   * the activity from being garbage collected, and a collected context simply skips the dialog.
   */
  private static class UpdateCallback implements CheckUpdateCallBack {
    private WeakReference contextRef;

    public UpdateCallback(Context context) {
      this.contextRef = new WeakReference(context);
    }

    /**
     * A null intent is ignored entirely, so updateChecked stays false and the next init success
     * runs the check again.
     */
    public void onUpdateInfo(Intent intent) {
      if (intent != null) {
        int status = intent.getIntExtra("status", -99);
        // Status 3 alone marks an update available, even when no upgrade info follows.
        if (status == 3) {
          ShopApi.updateAvailable = true;
        }
        int failCause = intent.getIntExtra("failcause", -99);
        String failReason = intent.getStringExtra("failreason");
        boolean compulsoryUpdateCancel = intent.getBooleanExtra("compulsoryUpdateCancel", false);
        Serializable updateInfo = intent.getSerializableExtra("updatesdk_update_info");
        // Upgrade info shows the update dialog on the still-live context and also marks an update
        // available.
        if (updateInfo instanceof ApkUpgradeInfo) {
          Context context = (Context)this.contextRef.get();
          if (context != null) {
            JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo)updateInfo, ShopApi.updateDialogCancelable);
            ShopApi.updateAvailable = true;
          }
        }
        // If the user cancelled a compulsory update, the process is killed here, before the
        // privacy dialog is shown.
        if (compulsoryUpdateCancel) {
          ShopApi.killApp();
        }
        // Runs after each non-null update result that does not kill the process, whether or not an
        // update was found, and only then is the check recorded as done.
        PrivacyActivity.showDialog();
        ShopApi.updateChecked = true;
      }
    }

    public void onMarketInstallInfo(Intent intent) {
    }

    public void onMarketStoreError(int errorCode) {
    }

    public void onUpdateStoreError(int errorCode) {
    }
  }

  /**
   * Reached from ShopManager.initWithActivity and from request code 1007: replaces the update
   * callback with one tied to this activity, then initializes the SDK.
   */
  public static void setupSDK(Activity activity) {
    updateCallback = new ShopApi.UpdateCallback(activity);
    init(activity);
  }

  public static void destroySDK() {}

  /**
   * Registers the application with HMS only in the process whose name equals the package name, so
   * secondary processes skip it.
   */
  public static void initApplication(Application application) {
    if (isMainProcess(application)) {
      HuaweiMobileServicesUtil.setApplication(application);
    }
  }

  public static void gamePlayExtra(Activity activity, boolean enabled) {}

  public static void onStart(Activity activity) {}

  public static void onStop(Activity activity) {}

  /**
   * Paired with onPause: the floating window is shown on resume, but only once init has set
   * isInited, and hidden again on pause.
   */
  public static void onResume(Activity activity) {
    showFloatWindowNewWay(activity);
  }

  public static void onPause(Activity activity) {
    hideFloatWindowNewWay(activity);
  }

  private static void killApp() {
    Process.killProcess(Process.myPid());
  }

  /**
   * Uses the callback stored by setupSDK; results arrive in UpdateCallback.onUpdateInfo.
   */
  public static void checkUpdate(Activity activity) {
    AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(activity);
    appUpdateClient.checkAppUpdate(activity, updateCallback);
  }

  /**
   * Initializes the game services with the default game auth params and an exit callback; the
   * outcome is handled asynchronously by the listeners below.
   */
  public static void init(final Activity activity) {
    AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
    JosAppsClient josAppsClient =
            JosApps.getJosAppsClient(activity);
    ResourceLoaderUtil.setmContext(activity);
    josAppsClient.init(
                    new AppParams(
                            params,
                            new AntiAddictionCallback() {
                              // When the SDK asks the game to exit, the activity stored in
                              // ShopManager is finished and the process is killed, so
                              // initWithActivity must have stored one.
                              @Override
                              public void onExit() {
                                ShopManager.getInstance().getActivity().finish();
                                Process.killProcess(Process.myPid());
                              }
                            }))
            .addOnSuccessListener(
            new OnSuccessListener<Void>() {
              // On the main activity only onMainActivity is set; any other activity marks the SDK
              // initialized and, if no update result has arrived yet, starts the update check. The
              // floating-window call then shows the window only in the second case, or if an
              // earlier init had already set isInited.
              public void onSuccess(Void result) {
                if (ShopApi.isRunOnMainActivity(activity)) {
                  ShopApi.onMainActivity = true;
                } else {
                ShopApi.isInited = true;
                  if (!ShopApi.updateChecked) {
                    ShopApi.checkUpdate(activity);
                  }
                }
                ShopApi.showFloatWindowNewWay(activity);
              }
            })
            .addOnFailureListener(
                    new OnFailureListener() {
                      @Override
                      public void onFailure(Exception exception) {
                        // Only ApiException status codes are acted on: 7401 kills the process,
                        // 907135003 calls init again with the same activity, and any other failure
                        // is dropped.
                        if (exception instanceof ApiException) {
                          int statusCode = ((ApiException) exception).getStatusCode();
                          if (statusCode == 7401) {
                            Process.killProcess(Process.myPid());
                          } else if (statusCode == 907135003) {
                            ShopApi.init(activity);
                          }
                        }
                      }
                    });
  }

  public static void hideFloatWindowNewWay(Activity activity) {
    BuoyClient buoyClient = Games.getBuoyClient(activity);
    buoyClient.hideFloatWindow();
  }

  private static void showFloatWindowNewWay(Activity activity) {
    if (ShopApi.isInited) {
      BuoyClient buoyClient = Games.getBuoyClient(activity);
      buoyClient.showFloatWindow();
    }
  }

  public static AccountAuthParams getHuaweiIdParams() {
    return new AccountAuthParamsHelper(
                    AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
            .createParams();
  }

  /**
   * Fetches the signed-in player and turns it into the LoginInfo that ShopLogin hands to the
   * game's callback; reached after either silent or interactive sign-in succeeds.
   */
  private static void getGamePlayer(final Activity activity) {

    Games.getPlayersClient(activity)
        .getGamePlayer(true)
        .addOnSuccessListener(
            new OnSuccessListener<Player>() {
              @Override
              public void onSuccess(Player player) {
                String accessToken = player.getAccessToken();
                String displayName = player.getDisplayName();
                String playerId = player.getPlayerId();
                String openId = player.getOpenId();
                Timestamp timestamp =
                    new Timestamp(System.currentTimeMillis());
                // LoginInfo takes the login-token string resource, the player ID, the display name
                // and the current time in Timestamp's text form.
                LoginInfo loginInfo =
                    new LoginInfo(
                        Utils.getString(StringResIds.loginTokenString),
                        playerId,
                        displayName,
                        timestamp.toString());
                ShopLogin.getInstance().setLoginInfo(loginInfo);
                ShopLogin.getInstance().getLoginInfo().setOpenId(openId);
                // If the installed com.huawei.hwid versionCode is below 30003300, success is
                // reported only after the user confirms a dialog on the UI thread. The 0 returned
                // when the package can't be read takes this path too. For example, versionCode
                // 30003299 gets the dialog, while 30003300 reports success straight away.
                if (ShopApi.getVersionHuawei(ShopManager.getInstance().getActivity()) < 30003300) {
                  ShopManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      showNotification(ShopManager.getInstance().getActivity());
                    }
                  });
                } else {
                  // Same order as the dialog's confirm handler: notify the callback, clear
                  // loginInProgress, then enter STATE_GAME.
                  ShopLogin.getInstance().getLoginCallback().onLoginSuccess(ShopLogin.getInstance().getLoginInfo());
                  ShopApi.loginInProgress = false;
                  state = "STATE_GAME";
                }
              }
            })
        .addOnFailureListener(
            new OnFailureListener() {
              @Override
              public void onFailure(Exception exception) {
                // The attempt is over; a later login or a touch on the screen starts another.
                ShopApi.loginInProgress = false;
                // Status 7400 or 7018 re-runs init with the same activity; the login itself is not
                // retried and no failure callback is made.
                if (exception instanceof ApiException) {
                  ApiException apiException = (ApiException) exception;
                  if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()) {
                    ShopApi.init(activity);
                  }
                }
              }
            });
  }

  /**
   * Returns the versionCode of the com.huawei.hwid package, or 0 when the lookup throws, for
   * example when the package is not installed.
   */
  private static int getVersionHuawei(Activity activity) {
    try {
      PackageManager packageManager = activity.getApplicationContext().getPackageManager();
      PackageInfo info = packageManager.getPackageInfo("com.huawei.hwid", 0);
      return info.versionCode;
    } catch (Exception exception) {
      return 0;
    }
  }

  /**
   * Launches the interactive sign-in screen with request code 1111, which onActivityResult routes
   * to handleSignInResult.
   */
  public static void signInNewWay(AccountAuthParams params, Activity activity) {
    AccountAuthService authService = AccountAuthManager.getService(activity, params);
    activity.startActivityForResult(authService.getSignInIntent(), 1111);
  }

  public static void savePlayerInfo(Activity activity, PlayerInfo playerInfo) {}

  /**
   * Every path except status 0 and 2012 ends in onLoginFailed with loginInProgress cleared; a null
   * intent, a missing or empty result string and a result that fails to parse all count as
   * failures.
   */
  private static void handleSignInResult(Activity activity, Intent data) {
    if (data == null) {
      loginInProgress = false;
      ShopLogin.getInstance().getLoginCallback().onLoginFailed("login failed ");
    } else {
      String signInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
      if (TextUtils.isEmpty(signInResult)) {
        loginInProgress = false;
        ShopLogin.getInstance().getLoginCallback().onLoginFailed("login failed ");
      } else {
        try {
          Result result = (new AccountAuthResult()).fromJson(signInResult);
          // Status 0 moves on to fetching the player, whose own listeners report success or clear
          // the flag.
          if (result.getStatus().getStatusCode() == 0) {
            getGamePlayer(activity);
          } else {
            // 2012 ends the attempt silently, with no callback, leaving state at STATE_LOGIN so
            // touchToScreen can start another attempt.
            if (result.getStatus().getStatusCode() == 2012) {
              loginInProgress = false;
              return;
            }
            // 7400 resets isInited and re-runs init, then still falls through to report the
            // failure.
            if (result.getStatus().getStatusCode() == 7400) {
              loginInProgress = false;
              ShopApi.isInited = false;
              ShopApi.init(activity);
            }
            loginInProgress = false;
            ShopLogin.getInstance().getLoginCallback().onLoginFailed("login failed ");
          }
        } catch (Exception exception) {
          loginInProgress = false;
          ShopLogin.getInstance().getLoginCallback().onLoginFailed("login failed ");
        }
      }
    }
  }

  /**
   * Marks a login as running and tries a silent sign-in; a silent success goes straight to
   * getGamePlayer, and an ApiException falls back to the interactive screen.
   */
  public static void startLoginSDK(final Activity activity) {
    loginInProgress = true;
    AccountAuthParams params = getHuaweiIdParams();
    AccountAuthService authService = AccountAuthManager.getService(activity, params);
    authService.silentSignIn()
            .addOnSuccessListener(
                    new OnSuccessListener<AuthAccount>() {
                      public void onSuccess(AuthAccount account) {
                        ShopApi.getGamePlayer(activity);
                      }
                    })
            .addOnFailureListener(
                    new OnFailureListener() {
                      @Override
                      public void onFailure(Exception exception) {
                        if (exception instanceof ApiException) {
                          ShopApi.signInNewWay(ShopApi.getHuaweiIdParams(), activity);
                        }
                      }
                    });
  }



  /**
   * Does nothing while a login runs. Otherwise it starts one only if init has run on the main
   * activity, an update has been reported available and HpkProxy has a server URL; if not, the
   * callback gets onLoginFailed at once. For example, if no update was reported, updateAvailable
   * stays false and each call fails immediately.
   */
  public static void loginSDK(Activity activity) {
    if (!loginInProgress) {
      if ((ShopApi.onMainActivity && ShopApi.updateAvailable && HpkProxy.getInstance().getServerUrl() != null)) {
        state = "STATE_LOGIN";
        startLoginSDK(activity);
      } else {
        ShopLogin.getInstance().getLoginCallback().onLoginFailed("login failed ");
      }
    }
  }

  /**
   * Reached through ShopManager's request code 20: restarts a login that ended without success
   * while the state is still STATE_LOGIN.
   */
  public static void touchToScreen(Activity activity) {
    if (state == "STATE_LOGIN") {
      if (!loginInProgress) {
        startLoginSDK(activity);
      }
    }
  }

  /**
   * Only request code 1111 is a sign-in result; any other code that reaches this method counts as
   * a failed login.
   */
  public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (1111 == requestCode) {
      handleSignInResult(activity, data);
    } else {
      ShopLogin.getInstance().getLoginCallback().onLoginFailed("login failed ");
    }
  }

  /**
   * False when the current process is not found among the running processes.
   */
  private static boolean isMainProcess(Context context) {
    String packageName = context.getPackageName();
    String processName = getCurProcessName(context);
    return processName != null && processName.equals(packageName);
  }

  private static boolean isRunOnMainActivity(Activity activity) {
    String className = activity.getClass().getName();
    return className.equals("com.solsatra.android.ANMP.GloftDLCN.MainActivity");
  }

  /**
   * Scans the running app processes for this process's pid and returns null if none matches.
   */
  private static String getCurProcessName(Context context) {
    int pid = Process.myPid();
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    Iterator iterator = activityManager.getRunningAppProcesses().iterator();

    while (iterator.hasNext()) {
      ActivityManager.RunningAppProcessInfo processInfo =
          (ActivityManager.RunningAppProcessInfo) iterator.next();
      if (processInfo.pid == pid) {
        return processInfo.processName;
      }
    }

    return null;
  }

  private static void promptExit() {
    AlertDialog.Builder builder = new AlertDialog.Builder(ShopManager.getInstance().getActivity());
    builder.setTitle("通知");
    builder.setMessage("未实名，请退出游戏");
    builder.setCancelable(false);
    builder.setPositiveButton(
        "同意",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
                ShopManager.getInstance().getActivity().finish();
                Process.killProcess(Process.myPid());
          }
        });
    builder.create().show();
  }

  /**
   * Shows a non-cancelable dialog whose Confirm button completes the login: the callback gets
   * success, loginInProgress is cleared and the state becomes STATE_GAME. getGamePlayer calls it
   * on the UI thread.
   */
  private static void showNotification(final Activity activity) {
    String message = activity.getString(StringResIds.notifyMessageString);
    String title = activity.getString(StringResIds.notifyTitleString);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setCancelable(false);
    builder.setPositiveButton(
            "Confirm",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ShopLogin.getInstance().getLoginCallback().onLoginSuccess(ShopLogin.getInstance().getLoginInfo());
                ShopApi.loginInProgress = false;
                state = "STATE_GAME";
              }
            });
    builder.create().show();
  }
}
