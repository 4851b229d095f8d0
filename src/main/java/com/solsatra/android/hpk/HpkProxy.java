/*
 * Gives the game one object for SDK lifecycle, login, payment, shop data and exit calls, and
 * nearly all of them pass straight through to the dispatcher with their arguments unchanged.
 * Start-up follows the order used by HpkApplication: initBaseContext from attachBaseContext, then
 * initApplication from onCreate, with login and purchase calls coming after that. The only logic
 * of its own is showMessageDialog, which builds and shows a one-button MessageDialog on the
 * caller's activity.
 */
package com.solsatra.android.hpk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.solsatra.android.hpk.dispatcher.HpkDispatcher;

import callback.ActivityResultListener;
import callback.ExitCallback;

import info.GameInfo;
import info.ShopInfo;

import payment.HelperListener;
import payment.PayCallback;

import login.LoginCallback;

import message.ActionCallback;
import message.MessageDialog;

/**
 * Process-wide facade. Most methods forward to HpkDispatcher's singleton. serverUrl and
 * purchaseOngoing are the only state kept here, and they never reach the dispatcher.
 */
public class HpkProxy {
    private static HpkProxy instance;
    private String serverUrl = null;
    private boolean purchaseOngoing = false;

    private HpkProxy() {
    }

    /**
     * Creates the proxy on the first call, with no locking, and returns that same object on every
     * later call.
     */
    public static HpkProxy getInstance() {
        if (instance == null) {
            instance = new HpkProxy();
        }
        return instance;
    }

    public void init(Context context) {
        HpkDispatcher.getInstance().init(context);
    }

    /**
     * Despite its name, this reaches the dispatcher's initApplication. HpkApplication calls it
     * from attachBaseContext, before the application context is stored.
     */
    public void initBaseContext(Application application) {
        HpkDispatcher.getInstance().initApplication(application);
    }

    /**
     * Reaches the dispatcher's startApplication. HpkApplication calls it from onCreate, after its
     * static context has been set.
     */
    public void initApplication(Application application) {
        HpkDispatcher.getInstance().startApplication(application);
    }

    /**
     * The result code is not passed on, so the dispatcher gets only the request code and the
     * intent.
     */
    public void dispatchActivityResult(Activity activity, ActivityResultListener resultListener, int requestCode, Intent data) {
        HpkDispatcher.getInstance().handleActivityEvent(activity, resultListener, requestCode, data);
    }

    public void dispatchConfigurationChanged(Activity activity, ActivityResultListener resultListener, int requestCode, Intent data, Configuration newConfig) {
        HpkDispatcher.getInstance().onConfigurationChanged(activity, resultListener, requestCode, data, newConfig);
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isPurchaseOngoing(){
        return purchaseOngoing;
    }

    public boolean isPayAvailable(){
        return HpkDispatcher.getInstance().isPayAvailable();
    }

    public boolean isRestoreMode(){
        return HpkDispatcher.getInstance().isRestoreMode();
    }

    public void login(Activity activity) {
        HpkDispatcher.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        HpkDispatcher.getInstance().logout(activity);
    }

    /**
     * Unlike dispatchActivityResult, this passes the result code and returns whether the
     * dispatcher handled the result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return HpkDispatcher.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    public GameInfo getGameInfo() {
        return HpkDispatcher.getInstance().getGameInfo();
    }

    public boolean checkPendingOrders() {
        return HpkDispatcher.getInstance().checkPendingOrders();
    }

    public boolean startPurchase(String itemId) {
        return HpkDispatcher.getInstance().startPurchase(itemId);
    }

    public void setPayInfo(HelperListener payInfo) {
        HpkDispatcher.getInstance().setPayInfo(payInfo);
    }

    /**
     * Kept only in this object and read back by getServerUrl, which returns null until this is
     * called.
     */
    public void setServerUrl(String url) {
        this.serverUrl = url;
    }

    public login.LoginInfo getLoginInfo() {
        return HpkDispatcher.getInstance().getLoginInfo();
    }

    public String getPayToken() {
        return HpkDispatcher.getInstance().getPayToken();
    }

    public ShopInfo getShopInfo() {
        return HpkDispatcher.getInstance().getShopInfo();
    }

    /**
     * startPurchase does not touch this flag, so callers set it when a purchase starts and clear
     * it themselves when it ends.
     */
    public void setPurchaseOngoing(boolean ongoing) {
        this.purchaseOngoing = ongoing;
    }

    public void setPayCallback(PayCallback callback) {
        HpkDispatcher.getInstance().setPayCallback(callback);
    }

    public void setLoginCallback(LoginCallback listener) {
        HpkDispatcher.getInstance().setLoginCallback(listener);
    }

    public void registerCallbacks(PayCallback payCallback, HelperListener payInfo) {
        HpkDispatcher.getInstance().registerCallbacks(payCallback, payInfo);
    }

    /**
     * Static so it can be called without getInstance. The age from the dispatcher's login info
     * goes through String.valueOf, so an int age of 18 becomes "18".
     */
    public static String getUserAge(){
        return String.valueOf(HpkDispatcher.getInstance().getLoginInfo().getAge());
    }

    public static boolean getUserRealNameStatus(){
        return HpkDispatcher.getInstance().getLoginInfo().isRealNameVerified();
    }

    public void exitGame(Activity activity, ExitCallback callback) {
        HpkDispatcher.getInstance().exitGame(activity, callback);
    }

    /**
     * Shows nothing when the activity is finishing, since a dialog cannot be attached to a window
     * that is going away.
     */
    public void showMessageDialog(Activity activity, String title, String message, ActionCallback callback) {
        if (!activity.isFinishing()) {
           final MessageDialog dialog = new MessageDialog(activity);
           dialog.setTitleText(title);
           dialog.setMessageText(message);
           dialog.setButtonClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // The dialog is dismissed before the callback runs, so the action runs after
                   // the dialog has closed.
                   dialog.dismiss();
                   callback.doAction();
               }
           });
           dialog.show();
       }
    }
}
