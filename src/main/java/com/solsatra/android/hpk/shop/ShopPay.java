/*
 * Runs the game's in-app purchases through one lazily created instance. init stores the game's
 * PayCallback and HelperListener and creates the shared billing helper. purchase asks the
 * HelperListener to load and select the item, then launchPurchase takes the order_id from the
 * developer payload and opens HuaweiIABActivity with the product ID. Activity results with codes
 * 110 and 102 come back through handleActivityResult to query or consume purchases. The helper and
 * orderId are static, so every caller shares them.
 */
package com.solsatra.android.hpk.shop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import callback.ActivityResultListener;
import payment.HelperListener;
import payment.PayCallback;
import payment.PayError;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPay {
    /**
     * Counts checkPendingOrders calls; only the second one triggers a purchase query.
     */
    private int pendingCount = 0;
    private static volatile ShopPay instance = null;
    private HelperListener payInfo;
    private PayCallback payCallback;
    /**
     * Must be created by init before handleActivityResult, countPendingPay or notifyPayment run,
     * since each of them calls it directly.
     */
    public static HuaweiIABUtils iabUtils;
    public static String orderId;

    private ShopPay() {
    }

    /**
     * Double-checked locking on the volatile field creates a single instance even when threads
     * race on first use.
     */
    public static ShopPay getInstance() {
        if (instance == null) {
            synchronized (ShopPay.class) {
                if (instance == null) {
                    instance = new ShopPay();
                }
            }
        }
        return instance;
    }

    /**
     * Code 110 re-queries owned purchases, and code 102 consumes the purchase named by the
     * notifyId extra, ignoring a null intent. Other codes do nothing.
     */
    public void handleActivityResult(final Activity activity, ActivityResultListener activityResultListener, int requestCode, Intent data) {
        switch(requestCode)
        {
            case 110:
                iabUtils.queryOwnedPurchases(null);
                break;
            case 102:
                if (data != null) {
                    String notifyID = data.getStringExtra("notifyId");
                    notifyPayment(notifyID);
                }
        }
    }

    public HelperListener getPayInfo() {
        return payInfo;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public String getOrderToken() {
        return "";
    }

    /**
     * Example: the first call raises the count to 1 and does nothing, the second raises it to 2
     * and queries owned purchases, and later calls never query again because the count is never
     * reset.
     */
    public void countPendingPay() {
        pendingCount += 1;
        if (pendingCount == 2) {
            iabUtils.queryOwnedPurchases(null);
        }
    }

    public void init(PayCallback payCallback, HelperListener payInfo) {
        this.setPayCallback(payCallback);
        this.setPayInfo(payInfo);
        iabUtils = new HuaweiIABUtils();
    }

    public boolean isPayAvailable() {
        return true;
    }

    public boolean isRestoreMode() {
        return HuaweiIABUtils.isRestoreTransaction();
    }
    public boolean handlePayIntent(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Reports onFailure when the payload yields no order_id; otherwise it starts the purchase
     * screen from the HelperListener's activity, passing only the product ID.
     */
    public void launchPurchase(String itemId) {
        Activity activity = ShopManager.getInstance().getActivity();
        String productId = payInfo.getProductId();
        String replacedContentId = payInfo.getBillingValue(itemId, "replaced_content_id");
        String priceText = payInfo.getBillingValue(itemId, "price");
        payInfo.getItemAttribute(itemId, "managed");
        payInfo.getItemAttribute(itemId, "subscription");
        payInfo.getItemAttribute(itemId, "name");
        if (payInfo.getItemAttribute(itemId, "bundle") == null) {
            payInfo.getItemAttribute(itemId, "quantity");
        }
        // A price that is missing or not numeric stays null; the purchase goes on without it.
        Double price = null;
        try {
            price = Double.parseDouble(priceText);
        } catch (NullPointerException | NumberFormatException exception) {
        }
        String extraData = payInfo.getDeveloperPayload();
        // Each purchase needs its own order_id in extraData; one from an earlier purchase is dropped.
        orderId = null;
        if (!TextUtils.isEmpty(extraData)) {
            try {
                JSONObject extraJson = new JSONObject(extraData);
                // A payload that is not valid JSON or lacks order_id leaves orderId null and ends
                // in the failure branch below.
                orderId = extraJson.getString("order_id");
            } catch (JSONException exception) {
            }
        }
        if (TextUtils.isEmpty(productId)) {

        }
        if (TextUtils.isEmpty(orderId)) {
            PayError error = new PayError("Order ID is empty");
            payCallback.onFailure(error);
        } else {
            Intent intent = new Intent(payInfo.getActivity(), HuaweiIABActivity.class);
            intent.putExtra("productId", productId);
            payInfo.getActivity().startActivity(intent);
        }
    }

    /**
     * Returns false only when init has not supplied a HelperListener; otherwise it returns true,
     * even if launchPurchase then reports a failure through the callback.
     */
    public boolean purchase(String itemId) {
        if (payInfo == null) {
            return false;
        } else {
            // The game's catalogue is loaded (or refreshed) before the item is looked up in it.
            payInfo.loadItems();
            payInfo.resetPurchase();
            payInfo.selectItem(itemId);
            this.launchPurchase(itemId);
            return true;
        }
    }

    public boolean checkPendingOrders() {
        this.countPendingPay();
        return true;
    }

    /**
     * Consumes the purchase identified by the notify ID through the shared helper, so init must
     * have run.
     */
    public void notifyPayment(String notifyId) {
        iabUtils.consumePurchase(notifyId);
    }

    public void setPayInfo(HelperListener info) {
        payInfo = info;
    }

    public void setPayCallback(PayCallback callback) {
        payCallback = callback;
    }
}
