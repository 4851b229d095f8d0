/*
 * Copies the game's string resources into one shared GameInfo and one shared ShopInfo, which the
 * getters return as the same mutable objects every time. Init must run first, and
 * ShopManager.initConfigs is what calls it. Before that, both objects are freshly constructed and
 * unfilled; calling Init again overwrites every field it sets.
 */
package com.solsatra.android.hpk.shop;

import android.content.Context;

import configres.StringArrayResIds;
import com.solsatra.android.ANMP.GloftDLCN.StringIds;

import com.solsatra.android.hpk.utilities.Utils;

import info.GameInfo;
import info.ShopInfo;

public class ShopConfigs {
    /**
     * Created when the class loads and reused: Init fills it in place rather than replacing it.
     */
    private static GameInfo gameInfo = new GameInfo();
    private static ShopInfo shopInfo = new ShopInfo();

    /**
     * Reads each value with Utils.getString against the given context, while the two arrays come
     * from Utils.getStringArray, which takes no context.
     */
    public static void Init(final Context context) {
        gameInfo.setAppId(Utils.getString(context, StringIds.appId));
        gameInfo.setAppKey(Utils.getString(context, StringIds.appKey));
        gameInfo.setCpId(Utils.getString(context, StringIds.cpId));

        gameInfo.setGameName(Utils.getString(context, StringIds.gameName));
        gameInfo.setGameCode(Utils.getString(context, StringIds.gameCode));
        gameInfo.setChannelId(Utils.getString(context, StringIds.channelId));
        gameInfo.setChannelName(Utils.getString(context, StringIds.channelName));
        gameInfo.setServerUrl(Utils.getString(context, StringIds.serverUrl));
        gameInfo.setServerRegion(Utils.getString(context, StringIds.serverRegion));
        gameInfo.setPrivacyUrl(Utils.getString(context, StringIds.privacyUrl));
        gameInfo.setAgreementUrl(Utils.getString(context, StringIds.agreementUrl));

        gameInfo.setGameId(Utils.getString(context, StringIds.gameId));
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
        // including an empty value or null, gives false. The same applies to every flag below.
        gameInfo.setDebugMode(Boolean.parseBoolean(Utils.getString(context, StringIds.debugMode)));

        gameInfo.setTrackingEnabled(Boolean.parseBoolean(Utils.getString(context, StringIds.trackingEnabled)));
        gameInfo.setLoggingEnabled(Boolean.parseBoolean(Utils.getString(context, StringIds.loggingEnabled)));
        gameInfo.setPlatform(Utils.getString(context, StringIds.platform));
        gameInfo.setTransportType(Utils.getString(context, StringIds.transportType));
        gameInfo.setPortalCode(Utils.getString(context, StringIds.portalCode));
        gameInfo.setIgp(Utils.getString(context, StringIds.igp));
        gameInfo.setNamespace(Utils.getString(context, StringIds.namespace));
        gameInfo.setGameUseChannelAccount(Boolean.parseBoolean(Utils.getString(context, StringIds.gameUseChannelAccount)));
        gameInfo.setUseAgeAppropriate(Boolean.parseBoolean(Utils.getString(context, StringIds.useAgeAppropriate)));

        // Merchant identity, public key and payment URLs go to ShopInfo, while all identifiers and
        // flags above went to GameInfo.
        shopInfo.setMerchantId(Utils.getString(context, StringIds.merchantId));
        shopInfo.setMerchantName(Utils.getString(context, StringIds.merchantName));
        shopInfo.setPublicKey(Utils.getString(context, StringIds.publicKey));

        shopInfo.setPayUrl(Utils.getString(context, StringIds.payUrl));
        shopInfo.setNotifyUrl(Utils.getString(context, StringIds.notifyUrl));
        shopInfo.setCurrency(Utils.getString(context, StringIds.currency));
        shopInfo.setProductIds(Utils.getStringArray(StringArrayResIds.productIds));
        // The shop is the channel, in the region the channel serves.
        shopInfo.setShopName(Utils.getString(context, StringIds.channelName));
        shopInfo.setMarket(Utils.getString(context, StringIds.serverRegion));
        shopInfo.setShopVersion(Utils.getString(context, StringIds.shopVersion));
        shopInfo.setShopCode(Utils.getString(context, StringIds.shopCode));
        shopInfo.setBillingProvider(Utils.getString(context, StringIds.billingProvider));
        shopInfo.setFeatures(Utils.getStringArray(StringArrayResIds.features));
    }

    /**
     * Returns the shared instance, so a change made by one caller is seen by every other caller.
     */
    public static GameInfo getGameInfo() {
        return gameInfo;
    }

    public static ShopInfo getShopInfo() {
        return shopInfo;
    }
}
