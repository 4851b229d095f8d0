/*
 * Tests whether a URL is reachable by opening and closing an HTTP connection; any failure,
 * including the 30-second connect timeout, gives false.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class InternetChecker {
   public static boolean canReach(String url) {
      try {
         HttpURLConnection c = (HttpURLConnection)new URL(url).openConnection();
         c.setConnectTimeout(30000);
         c.connect();
         c.disconnect();
         return true;
      } catch (Exception e) {
         return false;
      }
   }
}
