package com.solsatra.android.hpk.dispatcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;

import com.solsatra.android.hpk.shop.ShopManager;

import listeners.ActivityResultListener;
import listeners.ExitCallback;

import config.GameInfo;
import config.ShopInfo;

import payment.HelperListener;
import payment.PayCallback;

import account.LoginCallback;
import account.LoginInfo;
import account.PlayerInfo;

/**
 * Facade that forwards each call to the ShopManager singleton and keeps no state of its own.
 */
public class HpkDispatcher {
    private static HpkDispatcher instance;

    private HpkDispatcher() {
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static HpkDispatcher getInstance() {
        if (instance == null) {
            instance = new HpkDispatcher();
        }
        return instance;
    }

/**
 * Age is returned as decimal text; getUserInfo must not return null here, since getAge is called
 * on it.
 */
public static String getUserAge() {
        return String.valueOf(getInstance().getUserInfo().getAge());
}

public static boolean getUserRealNameStatus() {
        return getInstance().getUserInfo().getRealNameStatus();
}

    public void init(Context context) {
        ShopManager.getInstance().init(context);
    }

    public void initApplication(Application app) {
        ShopManager.getInstance().initApplication(app);
    }

    public void startApplication(Application app) {
        ShopManager.getInstance().startApplication(app);
    }

    /**
     * Returns null when there is no intent or it has no extras. Missing string keys give null and
     * missing int or long keys give 0, so an absent roleLevel becomes "0".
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
        // Int extras become strings by concatenation, e.g. serverId 12 becomes "12".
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
     * type is an event code. 0-3 and 10-18 map to lifecycle calls, 19 to permission results, and
     * 1001-1004 and 1008 to role data. Any other code goes to handleEvent.
     */
    public void handleActivityEvent(Activity activity, ActivityResultListener helper, int type, Intent intent) {
        switch (type) {
            case 0:
                ShopManager.getInstance().onCreate(activity);
                return;
            case 1:
                ShopManager.getInstance().onNewIntent(activity, intent);
                return;
            case 2:
                ShopManager.getInstance().onStart(activity);
                return;
            case 3:
                ShopManager.getInstance().onRestart(activity);
                return;
            case 10:
                ShopManager.getInstance().onResume(activity);
                return;
            case 11:
                ShopManager.getInstance().onPause(activity);
                return;
            case 12:
                ShopManager.getInstance().onStop(activity);
                return;
            case 13:
                ShopManager.getInstance().onDestroy(activity);
                return;
            case 14:
                // Request and result codes travel as extras in the same intent, and missing ones
                // default to 0. A null intent drops the event.
                if (intent != null) {
                    int reqCode = intent.getIntExtra("requestCode", 0);
                    int resCode = intent.getIntExtra("resultCode", 0);
                    ShopManager.getInstance().onActivityResult(activity, reqCode, resCode, intent);
                }
                return;
            case 15:
                ShopManager.getInstance().onBackPressed(activity);
                return;
            case 16:
                ShopManager.getInstance().onAttachedToWindow(activity);
                return;
            case 17:
                ShopManager.getInstance().onDetachedFromWindow(activity);
                return;
            case 18:
                // activity must be non-null here, since its application is read.
                ShopManager.getInstance().onTerminate(activity.getApplication());
                return;
            case 19:
                if (intent != null) {
                    int reqCode2 = intent.getIntExtra("requestCode", 0);
                    String[] permissions = intent.getStringArrayExtra("permission");
                    // Missing extras leave permissions or grantResults null, and they are passed
                    // on as they are.
                    int[] grantResults = intent.getIntArrayExtra("paramArrayOfInt");
                    ShopManager.getInstance().onRequestPermissionsResult(activity, reqCode2, permissions, grantResults, intent);
                }
                return;
            case 20:
                // Code 20 needs an intent, unlike the default branch, which also forwards a null
                // intent.
                if (intent != null) {
                    ShopManager.getInstance().handleEvent(activity, helper, type, intent);
                }
                return;
            case 1008:
                // parseRoleData may return null, which is passed to submitRoleData unchanged.
                ShopManager.getInstance().submitRoleData(activity, parseRoleData(intent));
                return;
            default:
                // Same effect as listing 1001-1004 next to 1008: all of them submit role data.
                switch (type) {
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                        ShopManager.getInstance().submitRoleData(activity, parseRoleData(intent));
                        return;
                    default:
                        ShopManager.getInstance().handleEvent(activity, helper, type, intent);
                        return;
                }
        }
    }

    public void onConfigurationChanged(Activity activity, ActivityResultListener helper, int type, Intent intent, Configuration newConfig) {
        // Only type 5 reaches ShopManager; other types are ignored.
        if (type == 5) {
            ShopManager.getInstance().onConfigurationChanged(activity, newConfig);
        }
    }

    public GameInfo getSdkConfig() {
        return ShopManager.getInstance().getSdkConfig();
    }

    public ShopInfo getSdkState() {
        return ShopManager.getInstance().getSdkState();
    }

    public String getChannelId() {
        return ShopManager.getInstance().getChannelId();
    }

    public LoginInfo getUserInfo() {
        return ShopManager.getInstance().getUserInfo();
    }

    public void registerCallbacks(PayCallback payNotice, HelperListener helper) {
        ShopManager.getInstance().registerCallbacks(payNotice, helper);
    }

    public boolean isSdkReady() {
        return ShopManager.getInstance().isSdkReady();
    }

    public boolean isLoggedIn() {
        return ShopManager.getInstance().isLoggedIn();
    }

    public void onActivityResume(Activity activity) {
        ShopManager.getInstance().onActivityResume(activity);
    }

    public void onActivityPause(Activity activity) {
        ShopManager.getInstance().onActivityPause(activity);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        return ShopManager.getInstance().handleActivityResult(requestCode, resultCode, intent);
    }

    public boolean isSupported(String key) {
        return ShopManager.getInstance().isSupported(key);
    }

    public boolean isInitialized() {
        return ShopManager.getInstance().isInitialized();
    }

    public void setCallback(HelperListener helper) {
        ShopManager.getInstance().setCallback(helper);
    }

    public void setOtherCallback(PayCallback other) {
        ShopManager.getInstance().setOtherCallback(other);
    }

    public void setInfoListener(LoginCallback listener) {
        ShopManager.getInstance().setInfoListener(listener);
    }

    public void showDialog(Activity activity, ExitCallback dialogListener) {
        ShopManager.getInstance().showDialog(activity, dialogListener);
    }
}
