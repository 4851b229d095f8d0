/*
 * Connects the host activity's lifecycle to the billing singleton. onPluginStart stores the
 * activity and initializes InAppBilling, while the activity-result and pause/resume callbacks are
 * forwarded to the current transaction. They do nothing, and the result callback returns false,
 * until handleOperation has created that transaction.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import plugin.ActivityPlugin;

/**
 * IAB Plugin implementation
 */
public class InAppBillingPlugin implements ActivityPlugin {
    /**
     * Null until onPluginStart runs, then holds the latest started activity.
     */
    private static Activity activity;

    public static Activity getActivityContext() {
        return activity;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        InAppBilling instance = InAppBilling.getInstance();
        IABTransaction transaction = instance.getTransaction();
        if (transaction != null) {
            // Returns whether the transaction consumed the activity result.
            return transaction.handleActivityResult(requestCode, resultCode, intent);
        }

        return false;
    }

    @Override
    public void onPluginStart(Activity activity, ViewGroup viewGroup) {
        InAppBillingPlugin.activity = activity;

        // The activity is stored here before InAppBilling.init, so getActivityContext is already
        // set while init runs.
        InAppBilling.init(activity);
    }

    @Override
    public void onPostNativePause() {
        InAppBilling instance = InAppBilling.getInstance();
        IABTransaction transaction = instance.getTransaction();
        if (transaction != null) {
            transaction.onPostNativePause();
        }
    }

    @Override
    public void onPostNativeResume() {
        InAppBilling instance = InAppBilling.getInstance();
        IABTransaction transaction = instance.getTransaction();
        if (transaction != null) {
            transaction.onPostNativeResume();
        }
    }

    @Override
    public void onPreNativePause() {
        InAppBilling instance = InAppBilling.getInstance();
        IABTransaction transaction = instance.getTransaction();
        if (transaction != null) {
            transaction.onPreNativePause();
        }
    }

    @Override
    public void onPreNativeResume() {
        InAppBilling instance = InAppBilling.getInstance();
        IABTransaction transaction = instance.getTransaction();
        if (transaction != null) {
            transaction.onPreNativeResume();
        }
    }
}
