/*
 * The three constructors set at most a response code and a message; other values arrive only
 * through the five setters. Fields that neither a constructor nor a setter fills keep null or 0,
 * and their getters return that.
 */
package payment;

/**
 * The result of a purchase, for success and failure alike. The shop sets the region and the
 * purchase token; the game reads them as the platform id and the extra info.
 */
public class PayError {
    /**
     * 0 unless the two-argument constructor sets it, so a result made with the message-only
     * constructor also reports 0.
     */
    private int responseCode;
    private String message;
    private String packageName;
    private String orderId;
    private String signature;
    private String billingId;
    private String platformId;
    private long purchaseTime;
    private String extraDataStr;
    private String extraInfo;
    private String purchaseData;
    private String dataSignature;
    private String developerPayload;
    private String tradeNo;
    private String productId;
    private String accountFlag;

    /**
     * Leaves every field null or 0.
     */
    public PayError() {
    }

    public PayError(String message) {
        this.message = message;
    }

    public PayError(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() { return responseCode; }

    public String getMessage() { return message; }

    public String getPackageName() { return packageName; }

    public String getOrderId() { return orderId; }

    public String getSignature() { return signature; }

    public String getBillingId() { return billingId; }

    public String getPlatformId() { return platformId; }

    public long getPurchaseTime() { return purchaseTime; }

    public String getExtraDataStr() { return extraDataStr; }

    public String getExtraInfo() { return extraInfo; }

    public String getPurchaseData() { return purchaseData; }

    public String getDataSignature() { return dataSignature; }

    public String getDeveloperPayload() { return developerPayload; }

    public String getTradeNo() { return tradeNo; }

    public void setProductId(String productId) { this.productId = productId; }

    public void setAccountFlag(String accountFlag) { this.accountFlag = accountFlag; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public void setPurchaseToken(String purchaseToken) { this.extraInfo = purchaseToken; }

    public void setRegion(String region) { this.platformId = region; }
}
