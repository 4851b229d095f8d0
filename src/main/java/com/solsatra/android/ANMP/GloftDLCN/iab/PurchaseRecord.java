/*
 * Holds one purchase's fields and converts them to and from JSON with fixed keys;
 * PendingTransaction saves records through toJson and restores them through the JSONObject
 * constructor. TPErrorCode and trade_no are always written, but they are read back only for the GL
 * shop type.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.HpkUtils;

import org.json.JSONObject;

class PurchaseRecord {
    private String packId = "";
    private String entryId = "";
    private String orderId = "";
    private String purchaseToken = "";
    /**
     * 9999 holds only for records built elsewhere; the JSON constructor sets result from optInt,
     * which gives 0 when the key is missing.
     */
    private int result = 9999;
    private String ecommResponse = "";
    private String message = "";
    private String extraInfo = "";
    private int tpErrorCode = 0;
    private String tradeNo = "";
      
    /**
     * Missing keys become empty strings or 0 through the opt getters.
     */
    public PurchaseRecord(JSONObject rec) {
        packId = rec.optString("pack_id");
        entryId = rec.optString("entry_id");
        if(HpkUtils.isGLShop())
        {
          tpErrorCode = rec.optInt("TPErrorCode");
          tradeNo = rec.optString("trade_no");
        }
        orderId = rec.optString("order_id");
        purchaseToken = rec.optString("purchase_token");
        ecommResponse = rec.optString("ecomm_Response");
        message = rec.optString("message");
        extraInfo = rec.optString("extra_info");
        result = rec.optInt("result");
    }

    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("pack_id", packId);
            ret.put("entry_id", entryId);
            ret.put("TPErrorCode", tpErrorCode);
            ret.put("trade_no", tradeNo);
            ret.put("order_id", orderId);
            ret.put("purchase_token", purchaseToken);
            ret.put("ecomm_Response", ecommResponse);
            ret.put("message", message);
            ret.put("extra_info", extraInfo);
            ret.put("result", result);
        } catch (Exception e) {
        }
        return ret;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getMessage() {
        return message;
    }
    public String getPackId() {
        return packId;
    }
    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getResult() {
        return result;
    }

    public String getTradeNo() { return tradeNo; }

    public void setEcommResponse(String pEcommResponse) {
        ecommResponse = pEcommResponse;
    }

    /**
     * For the two store variants checked first, the input is wrapper JSON that carries order_id
     * and an inner extra_info, and both replace the fields; for the GL shop, the order id comes
     * from out_trade_no. If the text is not JSON or the first key is missing, extraInfo keeps the
     * raw string and orderId is unchanged.
     */
    public void setExtraInfo(String ei) {
        extraInfo = ei;
        //Parse the extraInfo to get the order_id
        try {
            JSONObject extraInfoObj = new JSONObject(extraInfo);
            if (HpkUtils.isHuaweiChinaStoreV5() || HpkUtils.isHuaweiChinaStoreV6()) {
                orderId = extraInfoObj.getString("order_id");
                extraInfo = extraInfoObj.getString("extra_info");
            }
            else if (HpkUtils.isGLShop())
            {
                orderId = extraInfoObj.getString("out_trade_no");
            }
        } catch (Exception e) {}
    }
    public void setMessage(String m) {
        message = m;
    }

    public void setResult(int r) {
        result = r;
    }

    public void setTradeNo(String pTradeNo) { tradeNo = pTradeNo; }
}
