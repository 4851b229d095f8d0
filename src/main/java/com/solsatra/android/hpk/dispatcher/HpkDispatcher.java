/*
 * Forwards lifecycle, payment, login and shop calls from the host game to the ShopManager
 * singleton, and holds no state of its own beyond its lazily created instance. handleActivityEvent
 * turns an integer event code into the matching ShopManager call. For the player-info codes,
 * parseRoleData first turns the intent's extras into a PlayerInfo. The static age and real-name
 * helpers read the login info that ShopManager returns, so they expect one to be available
 * already.
 */
package com.solsatra.android.hpk.dispatcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;

import com.solsatra.android.hpk.shop.ShopManager;

import callback.ActivityResultListener;
import callback.ExitCallback;

import info.GameInfo;
import info.ShopInfo;

import payment.HelperListener;
import payment.PayCallback;

import login.LoginCallback;
import login.LoginInfo;
import login.PlayerInfo;

public class HpkDispatcher {
    /**
     * Created on the first getInstance call and reused after that; the private constructor keeps
     * other classes from creating another.
     */
    private static HpkDispatcher instance;

    private HpkDispatcher() {
    }

    public static HpkDispatcher getInstance() {
        if (instance == null) {
            instance = new HpkDispatcher();
        }
        return instance;
    }

/**
 * Age is returned as decimal text; getLoginInfo must not return null here, since getAge is called
 * on it.
 */
public static String getUserAge() {
        return String.valueOf(getInstance().getLoginInfo().getAge());
}

/**
 * Like getUserAge, this dereferences the result of getLoginInfo directly, so a null login info
 * ends in a NullPointerException.
 */
public static boolean getUserRealNameStatus() {
        return getInstance().getLoginInfo().isRealNameVerified();
}

    public void init(Context context) {
        ShopManager.getInstance().initConfigs(context);
    }

    public void initApplication(Application app) {
        ShopManager.getInstance().initApplication(app);
    }

    public void startApplication(Application app) {
        ShopManager.getInstance().onApplicationCreate(app);
    }

    /**
     * Returns null when the intent or its extras are missing, and the callers below pass that null
     * straight to submitPlayerInfo. Extras read with getInt or getLong default to 0 when the key
     * is absent, and string extras default to null.
     */
    public PlayerInfo parseRoleData(Intent intent) {
        if (intent == null) {
            return null;
        }
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        PlayerInfo data = new PlayerInfo();
        data.setRoleId(bundle.getString("roleId"));
        data.setRoleName(bundle.getString("roleName"));
        // Integer fields are stored as decimal text, so a roleLevel of 12 becomes "12" and a
        // missing roleLevel becomes "0".
        data.setRoleLevel("" + bundle.getInt("roleLevel"));
        data.setRoleCreateTime(bundle.getLong("roleCreateTime"));
        data.setRoleLevelUpTime(bundle.getLong("roleLevelUpTime"));
        data.setBalance("" + bundle.getInt("balance"));
        data.setVipLevel("" + bundle.getInt("vipLevel"));
        data.setServerId("" + bundle.getInt("serverId"));
        data.setServerName(bundle.getString("serverName"));
        data.setPartyName(bundle.getString("partyName"));
        data.setFriendCode(bundle.getString("friendCode"));
        data.setCurrentTime(bundle.getString("currentTime"));
        data.setDataType(bundle.getString("dataType"));
        return data;
    }

    /**
     * Codes 0 to 3 and 10 to 18 map one to one onto ShopManager lifecycle calls, and codes 14, 19
     * and 20 do nothing when the intent is null. Codes 1001 to 1004 and 1008 submit parsed player
     * data. Every other code, including 4 to 9, goes to onSdkActivityResult with the intent as
     * given, which may be null.
     */
    public void handleActivityEvent(Activity activity, ActivityResultListener helper, int type, Intent intent) {
        switch (type) {
            case 0:
                ShopManager.getInstance().initWithActivity(activity);
                return;
            case 1:
                ShopManager.getInstance().onActivityNewIntent(activity, intent);
                return;
            case 2:
                ShopManager.getInstance().onSdkStart(activity);
                return;
            case 3:
                ShopManager.getInstance().onActivityRestart(activity);
                return;
            case 10:
                ShopManager.getInstance().onSdkResume(activity);
                return;
            case 11:
                ShopManager.getInstance().onSdkPause(activity);
                return;
            case 12:
                ShopManager.getInstance().onSdkStop(activity);
                return;
            case 13:
                ShopManager.getInstance().onActivityDestroy(activity);
                return;
            case 14:
                if (intent != null) {
                    // The request and result codes come from intent extras rather than from
                    // parameters, and each defaults to 0 when absent.
                    int reqCode = intent.getIntExtra("requestCode", 0);
                    int resCode = intent.getIntExtra("resultCode", 0);
                    ShopManager.getInstance().onActivityResult(activity, reqCode, resCode, intent);
                }
                return;
            case 15:
                ShopManager.getInstance().onActivityFinish(activity);
                return;
            case 16:
                ShopManager.getInstance().onActivityStart(activity);
                return;
            case 17:
                ShopManager.getInstance().onActivityCreate(activity);
                return;
            case 18:
                ShopManager.getInstance().onApplicationTerminate(activity.getApplication());
                return;
            case 19:
                if (intent != null) {
                    int reqCode2 = intent.getIntExtra("requestCode", 0);
                    // Permissions are read from the "permission" key and grant results from
                    // "paramArrayOfInt"; either array is null if its extra is missing.
                    String[] permissions = intent.getStringArrayExtra("permission");
                    int[] grantResults = intent.getIntArrayExtra("paramArrayOfInt");
                    ShopManager.getInstance().onRequestPermissionsResult(activity, reqCode2, permissions, grantResults, intent);
                }
                return;
            case 20:
                if (intent != null) {
                    // Passes the event code itself, 20, as the type argument.
                    ShopManager.getInstance().onSdkActivityResult(activity, helper, type, intent);
                }
                return;
            case 1008:
                ShopManager.getInstance().submitPlayerInfo(activity, parseRoleData(intent));
                return;
            default:
                // This inner switch only separates 1001 to 1004 from all remaining codes, which
                // fall through to onSdkActivityResult.
                switch (type) {
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                        ShopManager.getInstance().submitPlayerInfo(activity, parseRoleData(intent));
                        return;
                    default:
                        ShopManager.getInstance().onSdkActivityResult(activity, helper, type, intent);
                        return;
                }
        }
    }

    /**
     * Only type 5 forwards the new configuration; every other type returns without doing anything.
     */
    public void onConfigurationChanged(Activity activity, ActivityResultListener helper, int type, Intent intent, Configuration newConfig) {
        if (type == 5) {
            ShopManager.getInstance().onActivityConfigChanged(activity, newConfig);
        }
    }

    public GameInfo getGameInfo() {
        return ShopManager.getInstance().getGameInfo();
    }

    public ShopInfo getShopInfo() {
        return ShopManager.getInstance().getShopInfo();
    }

    public String getPayToken() {
        return ShopManager.getInstance().getPayToken();
    }

    public LoginInfo getLoginInfo() {
        return ShopManager.getInstance().getLoginInfo();
    }

    public void registerCallbacks(PayCallback payCallback, HelperListener payInfo) {
        ShopManager.getInstance().initPay(payCallback, payInfo);
    }

    public boolean isPayAvailable() {
        return ShopManager.getInstance().isPayAvailable();
    }

    public boolean isRestoreMode() {
        return ShopManager.getInstance().isRestoreMode();
    }

    public void login(Activity activity) {
        ShopManager.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        ShopManager.getInstance().logout(activity);
    }

    /**
     * The boolean comes from ShopManager.handlePayResult, with the codes passed in directly rather
     * than read from extras as in event code 14.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        return ShopManager.getInstance().handlePayResult(requestCode, resultCode, intent);
    }

    public boolean startPurchase(String itemId) {
        return ShopManager.getInstance().startPurchase(itemId);
    }

    public boolean checkPendingOrders() {
        return ShopManager.getInstance().checkPendingOrders();
    }

    public void setPayInfo(HelperListener payInfo) {
        ShopManager.getInstance().setPayInfo(payInfo);
    }

    public void setPayCallback(PayCallback payCallback) {
        ShopManager.getInstance().setPayCallback(payCallback);
    }

    public void setLoginCallback(LoginCallback listener) {
        ShopManager.getInstance().setLoginCallback(listener);
    }

    public void exitGame(Activity activity, ExitCallback exitCallback) {
        ShopManager.getInstance().exitGame(activity, exitCallback);
    }
}
