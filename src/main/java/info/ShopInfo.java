/*
 * Holds the shop configuration in plain fields, each null until its setter runs; the getters
 * return the stored values as they are, with no defaults or checks.
 */
package info;

/**
 * The channel's shop configuration, filled by ShopConfigs from the configuration strings.
 */
public class ShopInfo {
    /**
     * Read back through getShopId, so the shop id is this merchant id.
     */
    private String merchantId;
    private String merchantName;
    private String publicKey;
    private String payUrl;
    private String notifyUrl;
    private String currency;
    private String[] productIds;
    private String market;
    private String shopName;
    private String shopVersion;
    private String shopCode;
    private String billingProvider;
    /**
     * setFeatures and getFeatures pass the same array reference, so changing the returned array
     * changes what every later reader sees.
     */
    private String[] features;

    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }

    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }

    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }

    public void setPayUrl(String payUrl) { this.payUrl = payUrl; }

    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

    public void setCurrency(String currency) { this.currency = currency; }

    public void setProductIds(String[] productIds) { this.productIds = productIds; }

    public void setMarket(String market) { this.market = market; }

    public void setShopName(String shopName) { this.shopName = shopName; }

    public void setShopVersion(String shopVersion) { this.shopVersion = shopVersion; }

    public void setShopCode(String shopCode) { this.shopCode = shopCode; }

    public void setBillingProvider(String billingProvider) { this.billingProvider = billingProvider; }

    public void setFeatures(String[] features) { this.features = features; }

    public String getMarket() { return market; }

    public String getShopId() { return merchantId; }

    public String getShopVersion() { return shopVersion; }

    public String getShopCode() { return shopCode; }

    public String getShopName() { return shopName; }

    public String getBillingProvider() { return billingProvider; }

    public String[] getFeatures() { return features; }
}
