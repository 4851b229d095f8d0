package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for Huawei Mobile Services (HMS), which the project cannot have here: only the members
 * the game calls. Sign-in signs in one local player, the update check finds no update, and
 * in-app purchase answers unpaid unless a test sets it paid.
 */
public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String purchaseData) throws JSONException {
        json = new JSONObject(purchaseData);
    }

    public int getPurchaseState() { return json.optInt("purchaseState", -1); }

    public String getProductId() { return json.optString("productId"); }

    public String getOrderID() { return json.optString("orderId"); }

    public String getPayOrderId() { return json.optString("payOrderId"); }

    public String getPurchaseToken() { return json.optString("purchaseToken"); }

    public int getAccountFlag() { return json.optInt("accountFlag"); }
}
