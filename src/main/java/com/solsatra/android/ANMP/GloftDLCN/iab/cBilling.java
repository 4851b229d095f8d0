/*
 * One named billing method of a catalog item, holding string values by key; values equal to any of
 * three string constants are HTML-decoded as they are stored.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import android.text.Html;

import java.util.Hashtable;

class cBilling {
    private String name = "";
    private Hashtable values = new Hashtable();

    private static String GET_STR_CONST(int str_id) { return InAppBilling.sendSimpleOperation(0, str_id); }

    public cBilling() {}

    /**
     * A null key or value is ignored, and an equal key replaces the old value.
     */
    public void putValue(String key, String value) {
        if (key != null && value != null) {
            if (value.equals(GET_STR_CONST(37)) || value.equals(GET_STR_CONST(27)) || value.equals(GET_STR_CONST(26))) {
                value = Html.fromHtml(value).toString();
            }
            values.put (key, value);
        }
    }
    /**
     * Missing keys give "" rather than null, so callers such as ServerInfo.getBillingValue get ""
     * for an absent value.
     */
    public String getValue(String key) {
        if (values.isEmpty() || !values.containsKey(key))
        {
            return "";
        }
        else
        {
            return (String) values.get(key);
        }
    }

    public String getName() { return name; }

    public void setName(String pName) { name = pName; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }
}
