package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
 * Stand-in for Huawei Mobile Services (HMS), which the project cannot have here: only the members
 * the game calls. Sign-in signs in one local player, the update check finds no update, and
 * in-app purchase answers unpaid unless a test sets it paid.
 */
/**
 * The store. The cashier screen is the resolution of a purchase intent; its answer is unpaid
 * (60000) unless setPaid(true) was called, and a paid purchase is owned until it is consumed.
 */
public class IapClient {
    public static final String ACTION_CASHIER = "com.huawei.hms.iap.CASHIER";
    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static boolean paid = false;

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.succeeded(new IsEnvReadyResult());
    }

    public Task<IsSandboxActivatedResult> isSandboxActivated() {
        return Task.succeeded(new IsSandboxActivatedResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        for (String id : req.getProductIds()) {
            products.add(new ProductInfo(id));
        }
        return Task.succeeded(new ProductInfoResult(products));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent cashier = new Intent(ACTION_CASHIER).putExtra("productId", req.getProductId());
        return Task.succeeded(new PurchaseIntentResult(new Status(0, cashier)));
    }

    /**
     * Reads the cashier's answer; the purchase data is signed with no key.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (!paid) {
            return new PurchaseResultInfo(60000, null, null);
        }
        try {
            String token = UUID.randomUUID().toString();
            String purchase = new JSONObject().put("productId", data.getStringExtra("productId")).put("orderId", "order-" + token)
                    .put("purchaseToken", token).put("purchaseState", 0).put("accountFlag", 0).toString();
            owned.put(token, purchase);
            return new PurchaseResultInfo(0, purchase, "");
        } catch (Exception e) {
            return new PurchaseResultInfo(-1, null, null);
        }
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> signatures = new ArrayList<>();
        for (int i = 0; i < owned.size(); i++) {
            signatures.add("");
        }
        return Task.succeeded(new OwnedPurchasesResult(new ArrayList<>(owned.values()), signatures));
    }

    public Task<Void> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        owned.remove(req.getPurchaseToken());
        return Task.succeeded(null);
    }
}
