/*
 * Wraps each IapClient request in a static method. Each one builds the request object from its
 * arguments and sends it, then routes the returned Task's result to callback.onSuccess and its
 * exception to callback.onFailure. The class keeps no state, so the caller owns the client and
 * tells answers apart only by the callback it passed. startResolutionForResult and
 * consumeOwnedPurchase take no callback and report nothing back.
 */
package com.solsatra.android.hpk.shop.common;

import android.app.Activity;

import callback.IapCallback;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

/**
 * Makes the in-app purchase requests and hands each answer to its callback.
 */
public class IapRequestHelper {
    public static void isEnvReady(IapClient client, final IapCallback callback) {
        client.isEnvReady().addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFailure);
    }

    public static void isSandboxActivated(IapClient client, final IapCallback callback) {
        client.isSandboxActivated().addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFailure);
    }

    /**
     * One request carries one price type, so products of different types need separate calls.
     */
    public static void obtainProductInfo(IapClient client, List<String> productIds, int type, final IapCallback callback) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(type);
        req.setProductIds(productIds);
        client.obtainProductInfo(req).addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFailure);
    }

    public static void createPurchaseIntent(IapClient client, String productId, int type, final IapCallback callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(type);
        client.createPurchaseIntent(req).addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFailure);
    }

    /**
     * Any exception while launching the resolution is swallowed, so the caller gets no sign that
     * it failed; when it does open, the outcome comes back to the activity's onActivityResult
     * under requestCode.
     */
    public static void startResolutionForResult(Activity activity, Status status, int requestCode) {
        try {
            status.startResolutionForResult(activity, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * continuationToken is passed through unchanged; the caller supplies it to continue an earlier
     * listing.
     */
    public static void obtainOwnedPurchases(IapClient client, int type, String continuationToken, final IapCallback callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(type);
        req.setContinuationToken(continuationToken);
        client.obtainOwnedPurchases(req).addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFailure);
    }

    public static void consumeOwnedPurchase(IapClient client, String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // No listener is attached, so nothing here learns whether the consume succeeded.
        client.consumeOwnedPurchase(req);
    }
}
