package com.solsatra.android.hpk.shop.common;

import android.content.Context;

/**
 * Remembers which purchases have been delivered, by purchase token.
 */
public class DeliveryUtils {
    private static final String PREFS = "hpk_delivered_purchases";

    public static boolean isDelivered(Context context, String purchaseToken) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(purchaseToken);
    }

    /**
     * Records the product as delivered for this purchase token.
     */
    public static boolean deliverProduct(Context context, String productId, String purchaseToken) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(purchaseToken, productId).commit();
    }
}
