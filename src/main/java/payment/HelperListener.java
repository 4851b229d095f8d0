package payment;

import android.app.Activity;

/**
 * What the shop layer asks of the game while it buys an item: the selected item, its billing
 * values and the tokens of the purchase under way.
 */
public interface HelperListener {
    boolean selectItem(String cid);

    void setProductId(String pId);

    void setExtraDataC(String data);

    Activity getActivity();

    String getDeveloperPayload();

    String getBillingValue(String key, String inBillingId);

    String getSelectedValue();

    String getLastBillUsed();

    String getProductId();

    String getItemIdByCid(String data);

    void loadItems();

    String getItemAttribute(String itemId, String billingPoint);

    void resetPurchase();

    String generateOrderToken();

    void setOrderToken(String token);

    void setPurchaseToken(String token);

    String getAccessToken();

    void clearAccessToken();

    String requestAccessToken(String productId);
}
