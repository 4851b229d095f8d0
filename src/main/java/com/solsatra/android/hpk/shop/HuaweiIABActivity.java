/*
 * Runs one purchase, for the product id passed in the "productId" extra, through Huawei IAP. It
 * checks the environment (skipped when the static HuaweiIABUtils.envReady is set), queries the
 * product, then creates a purchase intent and launches its resolution with request code 4002.
 * onActivityResult passes the outcome to ShopPay's shared iabUtils for verification and delivery,
 * or reports a failure. Failures go through finishWithResult, which calls ShopPay's pay callback
 * and closes the activity. Nothing starts unless ShopPay already holds pay info.
 */
package com.solsatra.android.hpk.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import callback.IapCallback;
import com.solsatra.android.hpk.shop.common.ExceptionHandle;
import com.solsatra.android.hpk.shop.common.IapRequestHelper;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

import payment.PayError;

public class HuaweiIABActivity extends Activity {

    /**
     * Obtained from the pay info's activity, not from this one, and dropped in onDestroy.
     */
    private IapClient iapClient;

    private String    productId = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            productId = bundle.getString("productId");
        }
        // Without pay info the activity closes without calling any pay callback.
        if(ShopPay.getInstance().getPayInfo()!=null){
            if(productId != null) {
                iapClient = Iap.getIapClient(ShopPay.getInstance().getPayInfo().getActivity());
                if(iapClient == null ){
                    finishWithResult(-3);
                    return;
                }
                // The flag is static and shared with HuaweiIABUtils, so an earlier successful
                // check lets this skip straight to the product query.
                if(HuaweiIABUtils.envReady){
                    queryProductInfo(productId);
                }else {
                    initSandboxEnv();
                }
            }else {
                finishWithResult(-3);
            }
        }else {
            HuaweiIABActivity.this.finish();
        }
    }

    /**
     * Used when the product query fails with 60050. On success it retries the query. On failure it
     * only passes the exception to ExceptionHandle and does not call finishWithResult itself.
     */
    private void initEnv() {
        iapClient = Iap.getIapClient(ShopPay.getInstance().getPayInfo().getActivity());
        if(iapClient == null){
            finishWithResult(-3);
            return;
        }
        IapRequestHelper.isEnvReady(iapClient, new IapCallback() {

            @Override
            public void onSuccess(Object result) {
                queryProductInfo(productId);
            }

            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException  = (IapApiException) e;
                    Status       status    = apiException.getStatus();
                    if (status.getStatusCode() != 60050) {
                        status.getStatusCode();
                    }
                }
               ExceptionHandle.handle(HuaweiIABActivity.this, e);
            }
        });

    }

    /**
     * Unlike initEnv, this stores the outcome in HuaweiIABUtils.envReady. On success it also
     * starts the sandbox check, and on failure it reports -3 and closes.
     */
    public void initSandboxEnv() {
        iapClient = Iap.getIapClient(ShopPay.getInstance().getPayInfo().getActivity());
        if(iapClient == null){
            finishWithResult(-3);
            return;
        }
        IapRequestHelper.isEnvReady(iapClient, new IapCallback() {
            @Override
            public void onSuccess(Object result) {
                HuaweiIABUtils.envReady = true;
                HuaweiIABUtils.checkSandboxActivated();
                queryProductInfo(productId);
            }

            @Override
            public void onFailure(Exception e) {
                HuaweiIABUtils.envReady = false;
                if (e instanceof IapApiException) {
                    IapApiException apiException  = (IapApiException) e;
                    Status       status    = apiException.getStatus();
                    if (status.getStatusCode() != 60050) {
                        status.getStatusCode();
                    }
                }
                ExceptionHandle.handle(HuaweiIABActivity.this, e);
                finishWithResult(-3);
            }
        });
    }

    /**
     * Failures report through here with a fixed message. The pay callback is called before finish.
     */
    public void finishWithResult(int result){
        PayError error = new PayError(result,"Payment Failed");
        ShopPay.getInstance().getPayCallback().onFailure(error);
        HuaweiIABActivity.this.finish();
    }

    void startPurchase(String productID) {
        if(iapClient == null){
            finishWithResult(-3);
            return;
        }
        IapRequestHelper.createPurchaseIntent(iapClient, productID, 0, new IapCallback() {
            @Override
            public void onSuccess(Object result) {
                PurchaseIntentResult purchaseIntentResult = (PurchaseIntentResult) result;
                if(purchaseIntentResult == null){
                    finishWithResult(-3);
                    return;
                }
                Status status = purchaseIntentResult.getStatus();
                if (status != null) {
                    // Request code 4002 must match the branch in onActivityResult that parses the
                    // purchase result.
                    IapRequestHelper.startResolutionForResult(HuaweiIABActivity.this, status, 4002);
                }else {
                    finishWithResult(-3);
                }
            }

            @Override
            public void onFailure(Exception e) {
                int errorCode = ExceptionHandle.handle(HuaweiIABActivity.this, e);
                if(errorCode!= 0){
                    // On error code 60051, owned purchases are queried again through the shared
                    // iabUtils before the failure is reported.
                    if(errorCode == 60051){
                        ShopPay.getInstance().iabUtils.queryOwnedPurchases(null);
                    }
                }
                finishWithResult(-3);
            }
        });
    }

    public void queryProductInfo(String productId) {
        if(iapClient == null){
            finishWithResult(-3);
            return;
        }
        List<String> productIdList = new ArrayList<>();
        productIdList.add(productId);

        IapRequestHelper.obtainProductInfo(iapClient, productIdList, 0, new IapCallback() {
            @Override
            public void onSuccess(Object result) {
                ProductInfoResult productResultInfo = (ProductInfoResult) result;
                if (productResultInfo == null || productResultInfo.getProductInfoList() == null) {
                    finishWithResult(-3);
                }else {
                    List<ProductInfo> productList = productResultInfo.getProductInfoList();
                    if (productList != null) {
                        if(productList.size() <1){
                            finishWithResult(-3);
                            return;
                        }
                        // One purchase is started for each returned entry, and the list is built
                        // from the single requested id.
                        for (int i = 0; i < productList.size(); i++) {
                            ProductInfo productInfo = productList.get(i);
                            startPurchase(productInfo.getProductId());
                        }
                    } else {
                        finishWithResult(-3);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A 60050 status re-runs initEnv, and any other IapApiException reports -3. Other
                // exception types reach only ExceptionHandle, which is called in every case.
                if (e instanceof IapApiException) {
                    IapApiException apiException  = (IapApiException) e;
                    Status       status    = apiException.getStatus();
                    if (status.getStatusCode() == 60050) {
                        initEnv();
                    } else {
                        finishWithResult(-3);
                    }
                }
                ExceptionHandle.handle(HuaweiIABActivity.this, e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4002) {
            if (data != null) {
                IapClient client = Iap.getIapClient(ShopPay.getInstance().getPayInfo().getActivity());
                if(client == null){
                    finishWithResult(-3);
                    return;
                }
                PurchaseResultInfo purchaseResultInfo = client.parsePurchaseResultInfoFromIntent(data);
                // Code 0 hands the data and signature to verifyAndDeliver. Codes -1 and 60051
                // re-query owned purchases and close without a failure callback. Code 1
                // re-queries, closes and also reports failure with code 1. Code 60000 and any
                // other code report failure with that code.
                switch (purchaseResultInfo.getReturnCode()) {
                    case -1:
                        ShopPay.getInstance().iabUtils.queryOwnedPurchases(null);
                        finish();
                        break;
                    case 0:
                        ShopPay.getInstance().iabUtils.verifyAndDeliver(purchaseResultInfo.getInAppPurchaseData(),purchaseResultInfo.getInAppDataSignature(),false);
                        finish();
                        break;
                    case 1:
                        ShopPay.getInstance().iabUtils.queryOwnedPurchases(null);
                        finish();
                        finishWithResult(purchaseResultInfo.getReturnCode());
                        break;
                    case 60000:
                        finishWithResult(60000);
                        break;
                    case 60051:
                        ShopPay.getInstance().iabUtils.queryOwnedPurchases(null);
                        finish();
                        break;
                    default:
                        finishWithResult(purchaseResultInfo.getReturnCode());
                        break;
                }
            }else {
                finishWithResult(-3);
            }
        }else if (requestCode == 2001) {
            if (data == null) {
                finishWithResult(-3);
                return;
            }
            int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
            if (returnCode == 0) {
                queryProductInfo(productId);
            } else if (returnCode == 60054) {
                finishWithResult(-3);
            } else {
                finishWithResult(-3);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only a toast is shown and super is not called, so the back key never closes the purchase
        // screen.
        Toast.makeText(getApplicationContext(), getString(StringResIds.exitMessageString), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iapClient = null;
    }
}
