/*
 * Indexes catalog items by cid and by group id; addItem fills both tables, and findItem reads the
 * cid table.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import java.util.ArrayList;
import java.util.Hashtable;

public class ShopProfile {
    /**
     * Fixed name string exposed to callers; nothing in this class reads it.
     */
    final public String billingLibraryName = "InAppBilling";

    private Hashtable itemsByGroup = new Hashtable();
    private Hashtable itemsById = new Hashtable();
    private String spareText1 = "";
    private String spareText2 = "";
    private String spareText3 = "";
    private String spareText4 = "";
    private String spareText5 = "";
    private String spareText6 = "";
    private String spareText7 = "";
    private String spareText8 = "";
    private String spareText9 = "";
    private String spareText10 = "";
    private String spareText11 = "";
    private String spareText12 = "";


    private static String GET_STR_CONST(int str_id) { return InAppBilling.sendSimpleOperation(0, str_id); }

    /**
     * Items with the same group id are appended to one list; a repeated cid replaces the earlier
     * item in the cid table, but both remain in their group lists.
     */
    public void addItem (cItem item) {
        if (item != null) {
            String groupId = item.getGroupId ();
            if (itemsByGroup.containsKey (groupId)) {
                ArrayList groups = (ArrayList) itemsByGroup.get (groupId);
                groups.add (item);
            } else {
                ArrayList newGroup = new ArrayList();
                newGroup.add (item);
                itemsByGroup.put (groupId, newGroup);
            }
            itemsById.put (item.getCid (), item);
        }
    }

    /**
     * Returns null for an unknown cid; ServerInfo checks that the cid is not null before calling,
     * since a Hashtable does not accept a null key.
     */
    public cItem findItem (String itemId) {
        if (itemsById.containsKey (itemId)) { return (cItem) itemsById.get(itemId);}
        else {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }
}
