/*
 * A catalog item with a cid, a group, string attributes and billing methods keyed by name; the
 * default billing id picks one of those billings for ServerInfo.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import android.text.Html;

import java.util.Hashtable;

class cItem {
    private String defaultBillingId = "";
    private String groupId = "";
    private String cid = "";
    private String spareText = "";
    private Hashtable attributes = new Hashtable();
    private Hashtable billings = new Hashtable();

    private static String GET_STR_CONST(int str_id) { return InAppBilling.sendSimpleOperation(0, str_id); }

    public cItem()
    {
    }

    /**
     * Same rule as cBilling.putValue: null pairs are skipped, and values equal to one of three
     * string constants are HTML-decoded.
     */
    public void putAttribute(String key, String value) {
        if (key != null && value != null) {
            if (value.equals(GET_STR_CONST(37)) || value.equals(GET_STR_CONST(27)) || value.equals(GET_STR_CONST(26))) {
                value = Html.fromHtml(value).toString();
            }
            attributes.put(key, value);
        }
    }

    /**
     * Billings are keyed by name, so a second billing with the same name replaces the first.
     */
    public void addBilling (cBilling pBilling)
    {
        if (pBilling != null)
            billings.put(pBilling.getName(), pBilling);
    }

    /**
     * Returns "" for a missing attribute, so ServerInfo.getItemAttribute does not query remotely
     * for items that are in the profile.
     */
    public String getAttribute(String key) {
        if (attributes.isEmpty() || !attributes.containsKey(key))
        {
            return "";
        }
        else
        {
            return (String) attributes.get(key);
        }
    }

    /**
     * Returns null when there are no billings or none has that name.
     */
    public cBilling getBilling (String billingName)
    {
        if (!billings.isEmpty()) {
            return (cBilling) billings.get(billingName);
        }
        else
        {
            return null;
        }
    }

    public cBilling getDefaultBilling ()
    {
        return getBilling(defaultBillingId);
    }

    public String getCid() { return cid; }

    public String getGroupId() { return groupId; }

    public String getDefaultBillingId() { return defaultBillingId; }

    public void setCid (String pCid) { cid = pCid; }

    public void setGroupId(String pGroupId) { groupId = pGroupId; }

    public void setDefaultBillingId(String pDefaultBillingId) { defaultBillingId = pDefaultBillingId; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }
}
