/*
 * Holds the parsed shop catalog and the currently selected item and billing method. Lookups go to
 * the ShopProfile, and the catalog itself and the attributes of items it does not hold are fetched
 * through numbered InAppBilling operations. loadItems must succeed before any lookup returns data.
 * selectItem sets the item and its default billing method, which getSelectedBilling and
 * getSelectedValue then read.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import com.solsatra.android.ANMP.GloftDLCN.iab.common.AssetResponse;

import java.util.Objects;

public class ServerInfo extends AssetResponse {
    private ShopProfile profile = null;
    private String billingMethod = null;
    private String itemId = null;

    /**
     * Thin wrappers over InAppBilling operations chosen by numeric codes; each one returns the
     * operation's string result.
     */
    private static String GET_ITEMS_ARRAY_JSON() { return InAppBilling.sendSimpleOperation(12, 3); }
    private static String GET_CID_BY_ITEM_ID(String item_id) { return InAppBilling.sendOperation(9, null, 30, item_id); }
    private static String GET_ITEM_ATTRIBUTE(String cid, String attr_name) { return InAppBilling.sendOperationWithUrl(8, null, attr_name, cid); }
    private static String GET_ITEM_ID_BY_CID(String cid) { return InAppBilling.sendOperation(11, null, -1, cid); }
    private static String GET_STR_CONST(int id) { return InAppBilling.sendSimpleOperation(0, id); }
    /**
     * True only when the operation returns exactly "1".
     */
    private static boolean HAS_REFRESHED_ITEMS() { return Objects.equals(InAppBilling.sendSimpleOperation(27, 1), "1"); }

    /**
     * Logging hooks that do nothing, so calls to them have no effect.
     */
    private static void info(String tag, String text) {
    }

    private static void err(String tag, String text) {
    }

    /**
     * Needs both a billing method and an item id, and reports which one is missing.
     */
    private boolean hasBillingMethod()
    {
        if (billingMethod == null) {
            err("InAppBilling", "The selected billing method is not defined, use searchForDefaultBillingMethod");
            return false;
        }
        return hasItem();
    }

    private boolean hasItem()
    {
        if (itemId == null) {
            err("InAppBilling", "The selected item is not defined, use searchForDefaultBillingMethod");
            return false;
        }
        return true;
    }

    /**
     * Returns null when there is no profile, no cid, no such item or no default billing; a missing
     * key inside the billing gives "".
     */
    public String getBillingValue(String cid, String key)
    {
        String ret = null;
        if (profile != null && cid != null) {
            cItem item = profile.findItem(cid);
            if (item != null) {
                cBilling defBilling = item.getDefaultBilling();
                if (defBilling != null) {
                    ret = defBilling.getValue(key);
                }
            }
        }
        return ret;
    }

    public cBilling getBilling(String cid, String name)
    {
        cBilling ret = null;

        if (profile != null && cid != null)
        {
            cItem item = profile.findItem(cid);
            if (item != null)
                ret = item.getBilling(name);
        }

        return ret;
    }

    public cBilling getSelectedBilling() { return getBilling(itemId, billingMethod); }

    /**
     * Items missing from the loaded profile fall back to a remote attribute query; with no profile
     * or a null cid the result is null.
     */
    public String getItemAttribute(String cid, String attr_name)
    {
        String ret = null;
        if (profile != null && cid != null) {
            cItem item = profile.findItem(cid);
            if (item != null) {
                ret = item.getAttribute(attr_name);
            }
            else {
                ret = GET_ITEM_ATTRIBUTE(cid, attr_name);
            }
        }
        return ret;
    }

    public String getItemIdByCid(String cid)
    {
        return GET_ITEM_ID_BY_CID(cid);
    }

    public String getSelectedValue()
    {
        String ret = null;

        if (hasBillingMethod()) {
            cBilling selected_billing = getSelectedBilling();
            if (selected_billing != null) {
                ret = selected_billing.getValue(GET_STR_CONST(30));
            }
        }
        return ret;
    }

    /**
     * Reparses only on the first load or when the refresh flag is reported. The profile is cleared
     * before parsing, so a failed parse leaves it null; true means a new profile was built.
     */
    public boolean loadItems() {
        synchronized (this) {
            if (profile == null || HAS_REFRESHED_ITEMS()) {
                try {
                    profile = null;
                    String itemsJson = GET_ITEMS_ARRAY_JSON();
                    IABJSONParser jsParser = new IABJSONParser(itemsJson);
                    profile = jsParser.getProfile();
                    return true;
                } catch (Exception e) {
                }
            }
            return false;
        }
    }

    /**
     * itemId is stored even when the item is unknown or has no default billing, and in those cases
     * the method returns false.
     */
    public boolean selectItem(String cid)
    {
        if (profile == null || cid == null)
        {
            return false;
        }
        else
        {
            itemId = cid;
            cItem item = profile.findItem(itemId);
            if (item != null)
            {
                billingMethod = item.getDefaultBillingId();
                if (billingMethod.length() > 0)
                    return true;
            }

            return false;
        }
    }
}
