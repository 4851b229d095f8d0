package com.huawei.hms.iap.entity;

/*
 * Stand-in for Huawei Mobile Services (HMS), which the project cannot have here: only the members
 * the game calls. Sign-in signs in one local player, the update check finds no update, and
 * in-app purchase answers unpaid unless a test sets it paid.
 */
public class PurchaseResultInfo {
    private final int returnCode;
    private final String purchaseData;
    private final String signature;

    public PurchaseResultInfo(int returnCode, String purchaseData, String signature) {
        this.returnCode = returnCode;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getInAppPurchaseData() {
        return purchaseData;
    }

    public String getInAppDataSignature() {
        return signature;
    }
}
