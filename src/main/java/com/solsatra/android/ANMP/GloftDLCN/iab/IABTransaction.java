/*
 * Sets out what one store's billing must provide. Each abstract method (login token, readiness,
 * activity results, the store pages, purchase queries, notifications and dialogs) must be
 * implemented by a subclass. The remaining methods have empty bodies or return null, and a
 * subclass overrides only those its store needs. The four native hooks come in pre and post pairs
 * around the native pause and resume.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import android.content.Intent;

import com.solsatra.android.ANMP.GloftDLCN.iab.common.AssetResponse;

/**
 * A store's billing transaction. The steps a store does not take do nothing.
 */
public abstract class IABTransaction {
    protected AssetResponse serverInfo;

    /**
     * The ServerInfo argument is stored in an AssetResponse field, so it must be of a type
     * assignable to AssetResponse; subclasses read it back through serverInfo.
     */
    public IABTransaction(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public abstract String getLoginToken();

    public abstract boolean isReady();

    public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void openPaymentPage();

    public abstract void openHistory();

    public abstract void openRecharge();

    public abstract void openSubscription();

    public abstract void openItemList(String lang);

    public abstract void openStore();

    public abstract void openItem(String cid);

    public abstract boolean queryPurchases(String inventoryId);

    public abstract boolean startBillingService();

    public abstract void showNotification(String orderId);

    public abstract void showDialog(int type, String itemId);

    public void confirmPendingTransaction(String pendingTransactionId) {
    }

    public void consumeItem(String itemId) {
    }

    public void requestPurchaseQuery() {
    }

    /**
     * null when no billing method is active.
     */
    public String getActiveBillingMethod() {
        return null;
    }

    public void onPreNativePause() {
    }

    public void onPostNativePause() {
    }

    public void onPreNativeResume() {
    }

    public void onPostNativeResume() {
    }
}
