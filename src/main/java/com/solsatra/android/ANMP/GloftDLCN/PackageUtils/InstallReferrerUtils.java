/*
 * Reads the saved install referrer from private preferences, returning "" when it is absent or the
 * context is null.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.content.Context;

public class InstallReferrerUtils {
   public static String getReferrer(Context context) {
      return context != null
         ? context.getSharedPreferences("rsend_referrer", Context.MODE_PRIVATE).getString("referrer", "")
         : "";
   }
}
