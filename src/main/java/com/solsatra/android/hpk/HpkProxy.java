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
 * Process-wide facade. Most methods forward to HpkDispatcher's singleton. serverUrl and enabled
 * are the only state kept here, and they never reach the dispatcher.
 */
public class HpkProxy {
    private static HpkProxy instance;
    private String serverUrl = null;
    private boolean enabled = false;

    private HpkProxy() {
    }

    /**
     * Created on the first call. Every later call returns that same object.
     */
    public static HpkProxy getInstance() {
        if (instance == null) {
            instance = new HpkProxy();
        }
        return instance;
    }

    public void init(Context param1) {
        HpkDispatcher.getInstance().init(param1);
    }

    /**
     * HpkApplication calls this from attachBaseContext, which runs before onCreate. So this always
     * comes before initApplication.
     */
    public void initBaseContext(Application application) {
        HpkDispatcher.getInstance().initApplication(application);
    }

    /**
     * HpkApplication calls this from onCreate, after initBaseContext.
     */
    public void initApplication(Application application) {
        HpkDispatcher.getInstance().startApplication(application);
    }

    public void dispatchActivityResult(Activity activity, ActivityResultListener resultListener, int requestCode, Intent data) {
        HpkDispatcher.getInstance().handleActivityEvent(activity, resultListener, requestCode, data);
    }

    public void dispatchConfigurationChanged(Activity activity, ActivityResultListener resultListener, int requestCode, Intent data, Configuration newConfig) {
        HpkDispatcher.getInstance().onConfigurationChanged(activity, resultListener, requestCode, data, newConfig);
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean getEnabled(){
        return enabled;
    }

    public boolean isSdkReady(){
        return HpkDispatcher.getInstance().isSdkReady();
    }

    public boolean isRunning(){
        return HpkDispatcher.getInstance().isLoggedIn();
    }

    public void onActivityResume(Activity activity) {
        HpkDispatcher.getInstance().onActivityResume(activity);
    }

    public void onActivityPause(Activity activity) {
        HpkDispatcher.getInstance().onActivityPause(activity);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return HpkDispatcher.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    public GameInfo getConfig() {
        return HpkDispatcher.getInstance().getSdkConfig();
    }

    public boolean isAgreed() {
        return HpkDispatcher.getInstance().isInitialized();
    }

    public boolean checkFeature(String featureName) {
        return HpkDispatcher.getInstance().isSupported(featureName);
    }

    public void setCallback(HelperListener accountCallback) {
        HpkDispatcher.getInstance().setCallback(accountCallback);
    }

    /**
     * Only stored here. Until it is called, getServerUrl returns null.
     */
    public void setServerUrl(String url) {
        this.serverUrl = url;
    }

    public login.LoginInfo getPaymentHandler() {
        return HpkDispatcher.getInstance().getUserInfo();
    }

    public String getSdkVersion() {
        return HpkDispatcher.getInstance().getChannelId();
    }

    public ShopInfo getAccount() {
        return HpkDispatcher.getInstance().getSdkState();
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setEventListener(PayCallback callback) {
        HpkDispatcher.getInstance().setOtherCallback(callback);
    }

    public void setPaymentListener(LoginCallback listener) {
        HpkDispatcher.getInstance().setInfoListener(listener);
    }

    public void registerCallbacks(PayCallback stateCallback, HelperListener accountCallback) {
        HpkDispatcher.getInstance().registerCallbacks(stateCallback, accountCallback);
    }

    /**
     * Static, but it still goes through the dispatcher's singleton. The age is returned as its
     * String.valueOf text.
     */
    public static String getUserAge(){
        return String.valueOf(HpkDispatcher.getInstance().getUserInfo().getAge());
    }

    public static boolean getUserRealNameStatus(){
        return HpkDispatcher.getInstance().getUserInfo().isRealNameVerified();
    }

    public void showPrivacyDialog(Activity activity, ExitCallback callback) {
        HpkDispatcher.getInstance().showDialog(activity, callback);
    }

    /**
     * When the activity is finishing, nothing is shown and callback is never invoked. callback
     * must be non-null, because the click handler calls it without a check.
     */
    public void showMessageDialog(Activity activity, String title, String message, ActionCallback callback) {
        if (!activity.isFinishing()) {
           final MessageDialog dialog = new MessageDialog(activity);
           dialog.setTitleText(title);
           dialog.setMessageText(message);
           dialog.setButtonClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // The dialog is closed before the callback runs, so the callback never sees it
                   // still on screen.
                   dialog.dismiss();
                   callback.doAction();
               }
           });
           dialog.show();
       }
    }
}
