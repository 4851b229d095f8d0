/*
 * Holds a Huawei IAP client for the pay info's activity, plus the purchase state shared with
 * HuaweiIABActivity through static flags. Construction obtains the client and checks the
 * environment. Success sets envReady, starts the sandbox check and asks ShopPay to count pending
 * payments. Purchase data from either the purchase activity or an owned-purchase query goes
 * through verifyAndDeliver, then deliverPurchase, which reports success to ShopPay's pay callback.
 * restoreTransaction stops owned purchases being replayed again until consumePurchase or a failed
 * access-token request clears it.
 */
package com.solsatra.android.hpk.shop;

import android.text.TextUtils;

import callback.IapCallback;
import com.solsatra.android.hpk.shop.common.CipherUtil;
import com.solsatra.android.hpk.shop.common.DeliveryUtils;
import com.solsatra.android.hpk.shop.common.ExceptionHandle;
import com.solsatra.android.hpk.shop.common.IapRequestHelper;
import com.solsatra.android.hpk.utilities.Utils;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

import org.json.JSONException;

import payment.PayError;

public class HuaweiIABUtils{


    private IapClient iapClient;
    /**
     * Read by HuaweiIABActivity to decide whether to skip its own environment check.
     */
    public static boolean envReady = false;
    public static boolean isSandboxUser = false;
    private static boolean restoreTransaction = false;

    public HuaweiIABUtils(){
        initClient();
    }

    /**
     * Reports a failure with the given code and a fixed message.
     */
    public static void IABResultCallBack(int status){
        PayError error = new PayError(status,"Payment Failed");
        ShopPay.getInstance().getPayCallback().onFailure(error);
    }

    public static void checkSandboxActivated(){

        // Gets its own client on each call, so it works from static code and from the activity
        // alike.
        IapClient iapClient = Iap.getIapClient(ShopPay.getInstance().getPayInfo().getActivity());
        if(iapClient == null) return ;
        IapRequestHelper.isSandboxActivated(iapClient, new IapCallback() {

            @Override
            public void onSuccess(Object result) {
                IsSandboxActivatedResult isSandboxActivatedResult = (IsSandboxActivatedResult) result;
                isSandboxUser = isSandboxActivatedResult.getIsSandboxUser();
            }

            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException   = (IapApiException) e;
                    int          returnCode    = apiException.getStatusCode();
                }
                ExceptionHandle.handle(ShopPay.getInstance().getPayInfo().getActivity(), e);
            }
        });
    }

    /**
     * If no client is returned, checkEnv is skipped and the field stays null for later calls.
     */
    private void initClient(){
        iapClient = Iap.getIapClient(ShopPay.getInstance().getPayInfo().getActivity());
        if (iapClient == null ){
            return;
        }
        checkEnv();
    }

    public static boolean isRestoreTransaction() {
        return restoreTransaction;
    }

    public void checkEnv() {
        IapRequestHelper.isEnvReady(iapClient, new IapCallback() {
            @Override
            public void onSuccess(Object result) {
                IsEnvReadyResult isEnvReadyResult = (IsEnvReadyResult) result;
                envReady = true;
                checkSandboxActivated();
                ShopPay.getInstance().countPendingPay();
            }
            @Override
            public void onFailure(Exception e) {
                envReady = false;
                if (e instanceof IapApiException) {
                    IapApiException apiException  = (IapApiException) e;
                    Status       status    = apiException.getStatus();
                    if (status.getStatusCode() != 60050) {
                        status.getStatusCode();
                    }
                }
                ExceptionHandle.handle(ShopPay.getInstance().getPayInfo().getActivity(), e);
            }
        });
    }

    public void consumePurchase(String token) {
        IapRequestHelper.consumeOwnedPurchase(iapClient, token);
        // Clearing the flag lets the next owned-purchase query deliver again.
        restoreTransaction = false;
    }

    public void verifyAndDeliver(String purchaseData,String signature, boolean themeOwnerNotified){
        // The signature is checked by CipherUtil against a key string read from resources. A
        // failed check, a JSON error or an unhandled purchase state each report -3.
        boolean checkRet = CipherUtil.doCheck(purchaseData,
                signature, Utils.getString(StringResIds.exitTitleString));
        if (checkRet) {
            // Check whether the goods have been delivered then consume it.
            // Otherwise,deliver goods.
            try {
                InAppPurchaseData purchaseData_ = new InAppPurchaseData(purchaseData);
                // Only purchase state 0 is delivered.
                if(purchaseData_.getPurchaseState()== 0){
                    String productId = purchaseData_.getProductId();
                    String orderId = purchaseData_.getOrderID();
                    String devPayload = purchaseData_.getPayOrderId();
                    String purchaseToken = purchaseData_.getPurchaseToken();
                    String accountFlag = String.valueOf(purchaseData_.getAccountFlag());
                    // A token already marked as delivered skips local delivery and goes straight
                    // to reporting. Otherwise local delivery must succeed first.
                    if(DeliveryUtils.isDelivered(ShopPay.getInstance().getPayInfo().getActivity(),purchaseToken)){
                        deliverPurchase(purchaseToken,productId,orderId,accountFlag);
                    }else {
                        boolean delivered = DeliveryUtils.deliverProduct(ShopPay.getInstance().getPayInfo().getActivity(), productId, purchaseToken);
                        if (delivered) {
                            deliverPurchase(purchaseToken,productId,orderId,accountFlag);
                        }else{
                            IABResultCallBack(-3);
                        }
                    }
                }else {
                    IABResultCallBack(-3);
                }
            } catch (JSONException e) {
                IABResultCallBack(-3);
            }
        }else {
            IABResultCallBack(-3);
        }
    }

        /*
     *
     * Deliver product technical implementation
     *
     * */
    public void deliverPurchase(String purchaseToken, String productID, String orderID, String accountFlag){
        // A fresh order token and the purchase token are stored on the pay info before the
        // access-token check.
        String token = ShopPay.getInstance().getPayInfo().generateOrderToken();
        ShopPay.getInstance().getPayInfo().setOrderToken(token);
        ShopPay.getInstance().getPayInfo().setPurchaseToken(purchaseToken);
        // With no access token, one is requested for the product and stored as the order token. If
        // none comes back, the flag is cleared and the method returns without calling any pay
        // callback.
        if (ShopPay.getInstance().getPayInfo().getAccessToken() == null || TextUtils.isEmpty(ShopPay.getInstance().getPayInfo().getAccessToken())){
            ShopPay.getInstance().getPayInfo().clearAccessToken();
            String accesstoken = ShopPay.getInstance().getPayInfo().requestAccessToken(productID);
            if(accesstoken != null && TextUtils.isEmpty(accesstoken) == false)
                ShopPay.getInstance().getPayInfo().setOrderToken(accesstoken);
            else {
                restoreTransaction = false;
                return;
            }
        }
        // Success is reported through a PayError object carrying the purchase details, with the
        // region fixed to "china".
        PayError error = new PayError();
        error.setProductId(productID);
        error.setAccountFlag(accountFlag);
        error.setOrderId(orderID);
        error.setPurchaseToken(purchaseToken);
        error.setRegion("china");
        ShopPay.getInstance().getPayCallback().onSuccess(error);
    }
    /**
     * The argument is used as the continuation token, so null asks for the first page.
     */
    public void queryOwnedPurchases(String purchaseToken) {
        int type = 0;
        String continuationToken = purchaseToken;
        IapRequestHelper.obtainOwnedPurchases(iapClient, type, continuationToken, new IapCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    OwnedPurchasesResult inAppPurchaseIntentResult = (OwnedPurchasesResult) result;
                    if (inAppPurchaseIntentResult.getInAppPurchaseDataList() != null) {
                        List<String> inAppPurchaseDataList =inAppPurchaseIntentResult.getInAppPurchaseDataList();
                        List<String> inAppPurchaseSigList = inAppPurchaseIntentResult.getInAppSignature();
                        // While the flag is set, this page is skipped entirely, and so is paging
                        // to the next one.
                        if(restoreTransaction == true){
                            return ;
                        }
                        // Signatures are read by the same index as the data. The flag is set after
                        // each item, so later query callbacks skip.
                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                            String inAppPurchaseData = inAppPurchaseDataList.get(i);
                            String inAppSignature = inAppPurchaseSigList.get(i);
                            verifyAndDeliver(inAppPurchaseData,inAppSignature,true);
                            restoreTransaction = true;
                        }
                    }
                    // Pages are fetched one callback at a time until the continuation token is
                    // empty.
                    if (!TextUtils.isEmpty(inAppPurchaseIntentResult.getContinuationToken())) {
                        // Continue to query the desired information.
                        queryOwnedPurchases(inAppPurchaseIntentResult.getContinuationToken());
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                ExceptionHandle.handle(ShopPay.getInstance().getPayInfo().getActivity(), e);
            }
        });
    }
}
