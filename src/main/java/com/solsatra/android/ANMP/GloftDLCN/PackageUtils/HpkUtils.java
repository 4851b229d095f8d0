/*
 * Bridges the game's main activity and native code to the HpkProxy channel SDK, keeping the
 * activity, login results and derived credential in static fields. init must run first, because
 * nearly every method dereferences mainActivity, and it also starts the background load of portal
 * URLs that the deletion request later uses. Login installs a callback and posts the channel login
 * to the main thread. A success fills the user fields and, in the China market, derives a
 * credential, while failure, cancel or logout start another login. Shop and market predicates read
 * HpkProxy's shop info, and the native methods let Java call back into the game.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftDLCN.DataSharing;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.ServerAddress;
import com.solsatra.android.ANMP.GloftDLCN.MainActivity;
import com.solsatra.android.hpk.HpkProxy;
import com.solsatra.android.hpk.ageappropriate.AgeAppropriageDialog;
import com.solsatra.android.hpk.deletionaccount.DeletionAccountDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import payment.HelperListener;
import payment.PayCallback;
import com.solsatra.android.ANMP.GloftDLCN.DrawableIds;
import callback.ExitCallback;
import login.LoginCallback;
import login.LoginInfo;

public class HpkUtils {
   /**
    * Set only in the China-market branch of a login success and null until then, which
    * GetHPKCredential maps to "" and iHasLoginSuccess treats as not logged in.
    */
   private static String hpkCredential;
   /**
    * Set true on login success and false on failure, cancel or logout.
    */
   public static boolean loggedIn = false;
   /**
    * Set true on the main thread just before each channel login call and never reset in this
    * class.
    */
   public static boolean loginRequested = false;
   public static String userInformation = "";
   public static String hpkUserId = "";
   public static String openCredential = "";
   public static String hpkUserSession = "";
   public static String hpkUserToken = "";
   /**
    * Holds the literal text "null" until PortalConfigLoader applies its result; the deletion
    * request builds its URL from whatever value is here when it runs.
    */
   public static String gamePortalUrl = "null";
   /**
    * Fallback regulation server, used when the URL config has no "china_regulation" key or could
    * not be fetched.
    */
   private static String regulationUrl = "https://regulation.example";
   private static String betaBaseUrl = "https://beta.example";
   /**
    * Fallback game portal, used when the config has no "game_portal" key, both by
    * PortalConfigLoader and by getPortalResult.
    */
   private static String goldBaseUrl = "https://portal.example";
   /**
    * Assigned by init; almost every method dereferences it, so init must run before them.
    */
   private static Activity mainActivity;
   private static ImageButton ageAppropriateIcon;
   private static RelativeLayout mainLayout;
   /**
    * Tracks whether the icon is in the container, so that add and remove each act only once per
    * change of state.
    */
   private static boolean ageIconAdded = false;
   /**
    * The most recently shown deletion dialog; the sender task reports the server result to it.
    */
   private static DeletionAccountDialog deletionDialog;
   /**
    * The last bundle given to setPlayerExtData; shopExit adds a field to it and sends it again, so
    * it must have been set before then.
    */
   public static Bundle playerExtData;

   /**
    * Sends a deletion request off the main thread; the three params are, in order, phone number,
    * reason and player id, each URL-encoded into the query.
    */
   private static class AccountDeletionSender extends AsyncTask<String, Void, String> {
      private AccountDeletionSender() {
      }

      protected String doInBackground(String... params) {
         return this.sendDeletionRequest(params);
      }

      protected String sendDeletionRequest(String... params) {
         // Sentinel kept on a non-200 status or any exception; onDeletionResponse compares against
         // this exact text.
         String response = "Request Failed";

         try {
            String url = HpkUtils.gamePortalUrl
               + "/3380/public/ChinaModuleV2/Scripts/EntryPoint_portal.wsgi?module=SendDeletion&clientID=YOUR_CLIENT_ID&phone_number="
               + HpkUtils.urlEncode(params[0])
               + "&reason="
               + HpkUtils.urlEncode(params[1])
               + "&player_id="
               + HpkUtils.urlEncode(params[2]);
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(ServerAddress.of(url));
            HttpResponse httpResponse = httpClient.execute(request);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == 200) {
               HttpEntity entity = httpResponse.getEntity();
               response = EntityUtils.toString(entity);
            }
         } catch (Exception e) {
         }

         return response;
      }

      /**
       * The server's answer decides what the dialog finally shows.
       */
      protected void onDeletionResponse(String response) {
         super.onPostExecute(response);
         // With no dialog recorded, the result is dropped.
         if (HpkUtils.deletionDialog != null) {
            if (response.equals("Request Failed")) {
               HpkUtils.deletionDialog.showFailure();
               // Not received: the day's one request may be sent again.
               HpkUtils.mainActivity.getSharedPreferences("hpk_cancel_account", Context.MODE_PRIVATE).edit().remove("last_send").apply();
            } else {
               // Any text other than the sentinel counts as success, whatever the body contains.
               HpkUtils.deletionDialog.showSuccess();
            }
         }
      }

      protected void onPostExecute(String response) {
         this.onDeletionResponse(response);
      }
   }

   /**
    * Fetches the data-center URL config at init and applies it on the main thread.
    */
   private static class PortalConfigLoader extends AsyncTask<Void, Void, String> {
      private PortalConfigLoader() {
      }

      protected String doInBackground(Void... params) {
         return this.fetchUrlConfig(params);
      }

      protected String fetchUrlConfig(Void... params) {
         // An empty JSON object is the default, so a failed fetch still parses and both keys fall
         // back to the built-in URLs.
         String urls = "{}";

         try {
            String portalUrl = "https://config.example" + ":" + "443";
            String portalRequestUrl = portalUrl
               + "/config/"
               + "YOUR_CLIENT_ID"
               + "/datacenters/"
               + "chn"
               + "/urls";
            HttpGet urlRequest = new HttpGet(ServerAddress.of(portalRequestUrl));
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse urlResponse = httpClient.execute(urlRequest);
            int statusCode = urlResponse.getStatusLine().getStatusCode();
            if (statusCode == 200) {
               HttpEntity urlEntity = urlResponse.getEntity();
               urls = EntityUtils.toString(urlEntity);
            }
         } catch (Exception e) {
         }

         return urls;
      }

      protected void applyUrlConfig(String urls) {
         super.onPostExecute(urls);

         try {
            // Text that is not JSON throws here and is swallowed, leaving gamePortalUrl at its
            // earlier value and the proxy's server URL untouched by this call.
            JSONObject jUrls = new JSONObject(urls);
            String regUrl = jUrls.optString("china_regulation", HpkUtils.regulationUrl);
            HpkProxy.getInstance().setServerUrl(regUrl);
            HpkUtils.gamePortalUrl = jUrls.optString("game_portal", HpkUtils.goldBaseUrl);
         } catch (Exception e) {
         }
      }

      protected void onPostExecute(String urls) {
         this.applyUrlConfig(urls);
      }
   }

   private static void savePolicyVersion(int policy_version) {
      // "policy_version" reads back as 0 when it was never saved.
      SharedPreferences sharedPref = mainActivity.getSharedPreferences("policy_ref", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPref.edit();
      editor.putInt("policy_version", policy_version);
      editor.apply();
   }

   private static int getPolicyVersion() {
      SharedPreferences sharedPref = mainActivity.getSharedPreferences("policy_ref", Context.MODE_PRIVATE);
      return sharedPref.getInt("policy_version", 0);
   }

   /**
    * Marks consent as refused in the "policy_ref" preferences and exits the app.
    */
   private static void revokeConsentPolicyAndExit() {
      SharedPreferences sharedPref = mainActivity.getSharedPreferences("policy_ref", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPref.edit();
      editor.putBoolean("agree_result", false);
      // commit writes synchronously, so the flag reaches storage before killApplication ends the
      // process, where an apply could still be pending.
      editor.commit();
      killApplication();
   }

   /**
    * Opens the privacy activity by explicit component, passing the credential as an extra, then
    * ends this process.
    */
   private static void goNewAppWith(String credential) {
      Intent i = new Intent();
      i.setComponent(new ComponentName("com.solsatra.android.ANMP.GloftDLCN", "com.solsatra.android.hpk.china.policy.PrivacyActivity"));
      i.putExtra("credential", credential);
      mainActivity.startActivity(i);
      killApplication();
   }

   /**
    * Finishes the activity and then kills the whole process, so no code after the call runs.
    */
   private static void killApplication() {
      mainActivity.finish();
      android.os.Process.killProcess(android.os.Process.myPid());
   }

   /**
    * Registers the callback before starting the channel login, so the first result already reaches
    * it. Failure, cancel and logout each start another login, so the prompt returns until one
    * succeeds.
    */
   public static void Login() {
      setUserActionListener(new LoginCallback() {
         @Override
         public void onLoginSuccess(LoginInfo info) {
            String userId = info.getUserId();
            // The open credential is kept only for the two shop names checked here; every other
            // shop stores an empty string.
            String openCredential = HpkUtils.isHuaweiStore() || HpkUtils.isHonorStore() ? info.getOpenCredential() : "";
            String userSession = info.getSession();
            String userToken = info.getToken();
            HpkUtils.loggedIn = true;
            HpkUtils.hpkUserId = userId;
            HpkUtils.openCredential = openCredential;
            HpkUtils.hpkUserSession = userSession;
            HpkUtils.hpkUserToken = userToken;
            // Only the China market derives a credential; elsewhere hpkCredential stays as it was.
            if (HpkUtils.isChinaMarket()) {
               try {
                  String credential = HpkUtils.GenerateHPKCredential(userId);
                  // A credential that differs from an earlier one means another account logged in,
                  // so native code is told to relogin, while the first login only stores it.
                  // Example: "dml_s_a" followed by "dml_s_b" calls nativeOnRelogin; "dml_s_a"
                  // twice does not.
                  if (HpkUtils.hpkCredential != null && !HpkUtils.hpkCredential.equals(credential)) {
                     HpkUtils.hpkCredential = credential;
                     HpkUtils.nativeOnRelogin();
                  } else {
                     HpkUtils.hpkCredential = credential;
                  }
               } catch (Exception e) {
               }

               // For one shop name, the main activity's own onResume is re-run through reflection
               // after login; reflection errors are only printed.
               if (HpkUtils.getShopName().equals("uc")) {
                  try {
                     MainActivity activity = MainActivity.activityContext;
                     Method method = activity.getClass().getDeclaredMethod("onResume");
                     method.setAccessible(true);
                     method.invoke(activity);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }

         @Override
         public void onLoginFailed(String email) {
            HpkUtils.loggedIn = false;
            HpkUtils.loginChannel();
         }

         @Override
         public void onLoginCancelled() {
            HpkUtils.loggedIn = false;
            HpkUtils.loginChannel();
         }

         @Override
         public void onLogout() {
            // Switching account: the channel logged out, so log in again.
            HpkUtils.loggedIn = false;
            HpkUtils.loginChannel();
         }
      });
      loginChannel();
   }

   /**
    * Posting to the main looper lets this be called from any thread, including from native code.
    */
   public static void loginChannel() {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            HpkUtils.loginRequested = true;
            HpkProxy.getInstance().login(HpkUtils.mainActivity);
         }
      });
   }

   /**
    * Also posted to the main thread; the onLogout handler installed by Login then starts a new
    * login.
    */
   public static void logoutChannel() {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            HpkProxy.getInstance().logout(HpkUtils.mainActivity);
         }
      });
   }

   /**
    * Returns the asset's raw bytes as SUtils gives them.
    */
   public static byte[] getAssetAsString(String assetName) {
      return SUtils.getAssetAsString(assetName);
   }

   public static boolean getUserRealNameStatus() {
      return HpkProxy.getInstance().getLoginInfo().isRealNameVerified();
   }

   /**
    * The age and duration getters turn the proxy's login numbers into strings.
    */
   public static String getUserAge() {
      return String.valueOf(HpkProxy.getInstance().getLoginInfo().getAge());
   }

   public static String getUserDuration() {
      return String.valueOf(HpkProxy.getInstance().getLoginInfo().getDuration());
   }

   public static String getUserStr() {
      return HpkProxy.getInstance().getLoginInfo().toString();
   }

   /**
    * Builds "dml_<shop>_<userId>" with the id form-encoded, so a space becomes "+": shop "s" and
    * id "a b" give "dml_s_a+b".
    */
   private static String GenerateHPKCredential(String userId) throws UnsupportedEncodingException {
      return String.format("%s_%s_%s", "dml", getShopName(), URLEncoder.encode(userId, "utf-8"));
   }

   /**
    * True once a non-empty credential exists, which only China-market logins produce.
    */
   public static boolean iHasLoginSuccess() {
      return !TextUtils.isEmpty(hpkCredential);
   }

   /**
    * Logs out only after a credential was derived; the logout callback then runs the login again.
    */
   public static void SwitchAccount() {
      if (iHasLoginSuccess()) {
         logoutChannel();
      }
   }

   /**
    * Shows the deletion dialog on the UI thread and throttles sending through the "last_send" time
    * in private preferences.
    */
   public static void ShowDeletionAccount(final String ggiId) {
      mainActivity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            if (!HpkUtils.mainActivity.isFinishing()) {
               SharedPreferences prefs = HpkUtils.mainActivity.getSharedPreferences("hpk_cancel_account", Context.MODE_PRIVATE);
               final SharedPreferences.Editor editor = prefs.edit();
               // Reads 0 when nothing was ever sent, so the first request is always allowed.
               long lastSent = prefs.getLong("last_send", 0L);
               final long now = System.currentTimeMillis();
               // Example: after a send at time T, the check is still false at exactly T+86400000
               // ms and becomes true one millisecond later.
               final long twentyFourHours = 86400000L;
               // A new request may be sent only once every 24 hours
               boolean sendAllowed = now - twentyFourHours > lastSent;
               final DeletionAccountDialog dialog = DeletionAccountDialog.createDialog(HpkUtils.mainActivity);
               HpkUtils.deletionDialog = dialog;
               dialog.setCancelable(true);
               dialog.setSendListener(sendAllowed, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     String phone = dialog.getInputText();
                     String reason = dialog.getConfirmText();
                     // The phone text must be 8 to 15 characters long and the reason non-empty;
                     // otherwise only the failure state is shown and nothing is sent.
                     if (phone.length() >= 8 && phone.length() <= 15 && !reason.isEmpty()) {
                        // Inside the 24-hour window the input is valid, but sending is refused and
                        // the button is disabled.
                        if (!sendAllowed) {
                           dialog.showInvalid();
                           dialog.disableSendButton();
                        } else {
                           // Success is shown as soon as the request is queued; the sender task
                           // may later switch the dialog to failure.
                           dialog.showSuccess();
                           dialog.disableSendButton();
                           HpkUtils.CancelAccountRequest(phone, reason, ggiId);
                           // The stored time is the moment the dialog was built, not the moment of
                           // the click.
                           editor.putLong("last_send", now);
                           editor.apply();
                        }
                     } else {
                        dialog.showFailure();
                     }
                  }
               });
               dialog.setCloseListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     dialog.dismiss();
                  }
               });
               dialog.show();
            }
         }
      });
   }

   /**
    * Starts the sender task; the arguments must be phone, reason and player id, in that order.
    */
   private static void CancelAccountRequest(String... parms) {
      new HpkUtils.AccountDeletionSender().execute(parms);
   }

   /**
    * These three methods forward a fixed request code through the proxy's activity-result
    * dispatch, with no intent data.
    */
   public static void doUpdateUser() {
      HpkProxy.getInstance().dispatchActivityResult(mainActivity, null, 1005, null);
   }

   public static void doRealnameRegister() {
      HpkProxy.getInstance().dispatchActivityResult(mainActivity, null, 1006, null);
   }

   public static void doQueryPurchase() {
      HpkProxy.getInstance().dispatchActivityResult(mainActivity, null, 110, null);
   }

   /**
    * True for the market "china" in any letter case, or for the shop name "base" whatever the
    * market is.
    */
   public static boolean isChinaMarket() {
      return getMarket().equalsIgnoreCase("china") || getShopName().equalsIgnoreCase("base");
   }

   public static boolean isWesternMarket() {
      return getMarket().equalsIgnoreCase("western");
   }

   /**
    * An exact, case-sensitive match against four names, unlike the other shop checks, which ignore
    * case.
    */
   public static boolean isGLShop() {
      return Arrays.asList("GLChinaStore", "haoyoukuaibao", "taptap", "momoyu").contains(getShopName());
   }

   public static boolean isHuaweiStore() {
      return getShopName().equalsIgnoreCase("huawei");
   }

   public static boolean isHuaweiChinaStore() {
      return isChinaMarket() && isHuaweiStore();
   }

   public static boolean isHuaweiWesternStore() {
      return isWesternMarket() && isHuaweiStore();
   }

   /**
    * Compares the major version, the text before the first dot, so "5.2.1" gives "5". An empty
    * version splits into one empty part and fails the match; the store and market check must also
    * hold.
    */
   public static boolean isHuaweiChinaStoreV5() {
      String[] versionArray = getShopVersion().split("\\.");
      return isHuaweiChinaStore() && versionArray != null && versionArray.length > 0 ? versionArray[0].equals("5") : false;
   }

   public static boolean isHuaweiChinaStoreV6() {
      String[] versionArray = getShopVersion().split("\\.");
      return isHuaweiChinaStore() && versionArray != null && versionArray.length > 0 ? versionArray[0].equals("6") : false;
   }

   public static boolean IsHuaweiWesternStoreV4() {
      String[] versionArray = getShopVersion().split("\\.");
      return isHuaweiWesternStore() && versionArray != null && versionArray.length > 0 ? versionArray[0].equals("4") : false;
   }

   public static boolean isSamsungStore() {
      return getShopName().equalsIgnoreCase("samsung");
   }

   /**
    * The shop name must match exactly in lower case, and any shop version other than "api-v3" (in
    * any case) passes.
    */
   public static boolean isGoogleBilling() {
      return "googleplay".equals(getShopName()) && !getShopVersion().equalsIgnoreCase("api-v3");
   }

   public static boolean isGooglePlayStore() {
      return getShopName().equalsIgnoreCase("googleplay");
   }

   public static boolean isBilibiliStore() {
      return getShopName().equalsIgnoreCase("bilibili");
   }

   public static boolean isFacebookStore() {
      return getShopName().equalsIgnoreCase("facebook");
   }

   public static boolean isAmazonStore() {
      return getShopName().equalsIgnoreCase("amazon");
   }

   public static boolean isHonorStore() {
      return getShopName().equalsIgnoreCase("honor");
   }

   public static boolean isGLStore() {
      return getShopName().equalsIgnoreCase("glshop");
   }

   public static String getPlatform() {
      return HpkProxy.getInstance().getGameInfo().getPlatform();
   }

   public static String getVersion() {
      return HpkProxy.getInstance().getGameInfo().getVersion();
   }

   public static boolean getGameUseChannelAccount() {
      return HpkProxy.getInstance().getGameInfo().gameUseChannelAccount();
   }

   public static String getGameOperator() {
      return HpkProxy.getInstance().getGameInfo().getGameOperator();
   }

   public static String getTransportType() {
      return HpkProxy.getInstance().getGameInfo().getTransportType();
   }

   public static String getClientID() {
      return HpkProxy.getInstance().getGameInfo().getClientId();
   }

   public static String getPortalCode() {
      return HpkProxy.getInstance().getGameInfo().getPortalCode();
   }

   public static String getMarket() {
      return HpkProxy.getInstance().getShopInfo().getMarket();
   }

   public static String getPID() {
      return HpkProxy.getInstance().getGameInfo().getPid();
   }

   public static String getIGP() {
      return HpkProxy.getInstance().getGameInfo().getIgp();
   }

   public static String getGGI() {
      return HpkProxy.getInstance().getGameInfo().getGgi();
   }

   public static String getNamespace() {
      return HpkProxy.getInstance().getGameInfo().getNamespace();
   }

   public static String getHpkUserId() {
      return hpkUserId;
   }

   public static String getHpkUserToken() {
      return hpkUserToken;
   }

   public static String getShopID() {
      return HpkProxy.getInstance().getShopInfo().getShopId();
   }

   public static String getUserInformation() {
      return userInformation;
   }

   public static String[] getFeatures() {
      return HpkProxy.getInstance().getShopInfo().getFeatures();
   }

   public static String getShopVersion() {
      return HpkProxy.getInstance().getShopInfo().getShopVersion();
   }

   public static String getDownloadSource() {
      return HpkProxy.getInstance().getGameInfo().getDownloadSource();
   }

   public static String getShopCode() {
      return HpkProxy.getInstance().getShopInfo().getShopCode();
   }

   public static String getShopName() {
      return HpkProxy.getInstance().getShopInfo().getShopName();
   }

   public static String getBillingProvider() {
      return HpkProxy.getInstance().getShopInfo().getBillingProvider();
   }

   public static boolean getUseAlipaySandbox() {
      return HpkProxy.getInstance().getGameInfo().useAlipaySandbox();
   }

   public static boolean getUseAgeAppropriate() {
      return HpkProxy.getInstance().getGameInfo().useAgeAppropriate();
   }

   public static boolean getOnPurchaseGLShop() {
      return HpkProxy.getInstance().isPurchaseOngoing();
   }

   public static void setOnPurchaseGLShop(boolean val) {
      HpkProxy.getInstance().setPurchaseOngoing(val);
   }

   public static boolean isLoggedIn() {
      return loggedIn;
   }

   public static Activity getMainActivity() {
      return mainActivity;
   }

   public static RelativeLayout getMainLayout() {
      return mainLayout;
   }

   /**
    * Needs the icon built by setImageAgeAppropriate; the flag keeps a second call from adding the
    * same view twice.
    */
   public static void addAgeAppropriateIcon() {
      if (getUseAgeAppropriate()) {
         mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (!HpkUtils.ageIconAdded && ((MainActivity)HpkUtils.mainActivity).getContainer() != null) {
                  ((MainActivity)HpkUtils.mainActivity).getContainer().addView(HpkUtils.ageAppropriateIcon);
                  HpkUtils.ageIconAdded = true;
               }
            }
         });
      }
   }

   /**
    * Removes the icon only if it was added and the container exists; otherwise the flag is left
    * unchanged.
    */
   public static void removeAgeAppropriateIcon() {
      if (getUseAgeAppropriate()) {
         mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (HpkUtils.ageIconAdded && ((MainActivity)HpkUtils.mainActivity).getContainer() != null) {
                  ((MainActivity)HpkUtils.mainActivity).getContainer().removeView(HpkUtils.ageAppropriateIcon);
                  HpkUtils.ageIconAdded = false;
               }
            }
         });
      }
   }

   /**
    * A blocking network call through getPortalResult; any failure gives "", which parses to false.
    */
   public static boolean getLoginOpenId() {
      return Boolean.parseBoolean(
         getPortalResult("YOUR_PORTAL_CLIENT_ID", "enableLoginOpenId")
      );
   }

   /**
    * Same path as getLoginOpenId: a failed lookup reads as false.
    */
   public static boolean getIsSupportRedirection() {
      return Boolean.parseBoolean(
         getPortalResult("YOUR_PORTAL_CLIENT_ID", "isSupportRedirection")
      );
   }

   /**
    * Returns "" when either request fails or the key is absent.
    */
   public static String getRedirectLink() {
      return getPortalResult("YOUR_PORTAL_CLIENT_ID", "redirectLink");
   }

   public static void initPayment(HelperListener helperListener, PayCallback payCallback) {
      HpkProxy.getInstance().registerCallbacks(payCallback, helperListener);
   }

   public static void setHpkHelperListener(HelperListener helperListener) {
      HpkProxy.getInstance().setPayInfo(helperListener);
   }

   public static void setHpkPayListener(PayCallback payCallback) {
      HpkProxy.getInstance().setPayCallback(payCallback);
   }

   public static void setUserActionListener(LoginCallback callback) {
      HpkProxy.getInstance().setLoginCallback(callback);
   }

   public static boolean isRestoreTransaction() {
      return HpkProxy.getInstance().isRestoreMode();
   }

   /**
    * Never returns null: an absent credential comes back as an empty string.
    */
   public static String GetHPKCredential() {
      return hpkCredential != null ? hpkCredential : "";
   }

   public static String GetOpenCredential() {
      return openCredential;
   }

   /**
    * Stores the bundle and dispatches it on the main thread as an intent's extras; each call
    * replaces the stored bundle.
    */
   public static void setPlayerExtData(Bundle data) {
      new Handler(Looper.getMainLooper())
         .post(
            new Runnable() {
               @Override
               public void run() {
                  HpkUtils.playerExtData = data;
                  HpkProxy.getInstance()
                     .dispatchActivityResult(HpkUtils.mainActivity, null, 1008, new Intent().putExtras(HpkUtils.playerExtData));
               }
            }
         );
   }

   /**
    * Order matters: mainActivity is set before the loader and the icon use it, and the icon is
    * built only when the age feature is on at this moment.
    */
   public static void init(Activity activity) {
      mainActivity = activity;
      prepareGameUrls();
      HpkProxy.getInstance().init(activity);
      HpkProxy.getInstance().getGameInfo().setClientId("YOUR_CLIENT_ID");
      if (getUseAgeAppropriate()) {
         setImageAgeAppropriate();
      }
   }

   /**
    * Runs asynchronously, so callers reading gamePortalUrl right after init may still see "null".
    */
   private static void prepareGameUrls() {
      new HpkUtils.PortalConfigLoader().execute();
   }

   /**
    * Posted to the main thread, so it runs after anything already queued there.
    */
   public static void destroy() {
      new Handler(Looper.getMainLooper())
         .post(
            new Runnable() {
               @Override
               public void run() {
                  HpkUtils.mainActivity.finish();
                  android.os.Process.killProcess(android.os.Process.myPid());
               }
            }
         );
   }

   /**
    * Cancelling and tapping the image both close the dialog; nothing is shown while the activity
    * is finishing.
    */
   public static void ShowAgeAppropriatePopup() {
      mainActivity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            if (!HpkUtils.mainActivity.isFinishing()) {
               final AgeAppropriageDialog dialog = AgeAppropriageDialog.createDialog(HpkUtils.mainActivity);
               dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                  @Override
                  public void onCancel(DialogInterface dlgInterface) {
                     dlgInterface.dismiss();
                  }
               });
               dialog.setCancelable(true);
               dialog.setImageClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     dialog.dismiss();
                  }
               });
               dialog.show();
            }
         }
      });
   }

   /**
    * The icon is 10% of the screen width by 18% of its height: on a 1920x1080 display that is
    * 192x194 pixels, because 194.4 is truncated.
    */
   public static void setImageAgeAppropriate() {
      ageAppropriateIcon = new ImageButton(mainActivity);
      ageAppropriateIcon.setBackgroundResource(DrawableIds.ageAppropriateIcon);
      ageAppropriateIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            HpkUtils.ShowAgeAppropriatePopup();
         }
      });
      // The icon is sized from the display at creation and is not resized later.
      Display display = ((WindowManager)mainActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      int screenHeight = display.getHeight();
      int screenWidth = display.getWidth();
      int imageWidth = (int)(0.1 * screenWidth);
      int imageHeight = (int)(0.18 * screenHeight);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
      // The rules pin the icon to the parent's left and bottom edges. The margins below are
      // raw pixels, not dp.
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      params.setMargins(20, 0, 0, 20);
      ageAppropriateIcon.setLayoutParams(params);
   }

   public static ImageButton getImageAgeAppropriate() {
      return ageAppropriateIcon;
   }

   /**
    * These three helpers store, read and delete the credential in DataSharing under one fixed key.
    */
   private static void setCredentialOnDataSharing(String credential) {
      DataSharing.setSharedValue("china_shared_credential", credential);
   }

   private static String getCredentialOnDataSharing() {
      return DataSharing.getSharedValue("china_shared_credential");
   }

   private static void removeCredentialOnDataSharing() {
      DataSharing.deleteSharedValue("china_shared_credential");
   }

   /**
    * Asks the channel to handle exit. A non-cancel result shows the native exit popup, and a
    * cancel result ends the game.
    */
   public static void shopExit() {
      new Handler(Looper.getMainLooper())
         .post(
            new Runnable() {
               @Override
               public void run() {
                  HpkProxy.getInstance().exitGame(HpkUtils.mainActivity, new ExitCallback() {
                     @Override
                     public void onExit(Activity activity, boolean isCancel) {
                        if (!isCancel) {
                           HpkUtils.nativeShowExitPopup();
                        } else {
                           // For one shop name, an EXIT_GAME event is dispatched first. Both it
                           // and destroy are posted to the main looper, so the event runs before
                           // the process is killed.
                           if (HpkUtils.getShopName().equals("360")) {
                              HpkUtils.playerExtData.putString("dataType", "EXIT_GAME");
                              HpkUtils.setPlayerExtData(HpkUtils.playerExtData);
                           }

                           HpkUtils.destroy();
                        }
                     }
                  });
               }
            }
         );
   }

   /**
    * Implemented in native code; the native library must be loaded before any of these is called,
    * or the call throws UnsatisfiedLinkError.
    */
   public static native int nativeGetHardCurrency();

   public static native int nativeGetLevel();

   public static native Bundle nativeGetGameData(String key);

   public static native void nativeGameClientSave();

   public static native void nativeOnCheckRealNameResult(boolean result);

   public static native void nativeOnUpdateUser(boolean success, String message);

   public static native void nativeOnRelogin();

   public static native void nativeOnTrialTimeout();

   public static native String nativeGetDataCenter();

   public static native void nativeHideLoadingScreen();

   public static native void nativeShowExitPopup();

   /**
    * Form-encodes the value, then rewrites it toward percent encoding: "a b*" becomes "a+b*" and
    * then "a%20b%2A". Null input, or an encoding failure, returns null.
    */
   public static String urlEncode(String val) {
      if (val == null) {
         return null;
      } else {
         String toEnc;
         try {
            toEnc = URLEncoder.encode(val, "UTF-8");
            toEnc = toEnc.replace("+", "%20");
            toEnc = toEnc.replace("*", "%2A");
            toEnc = toEnc.replace("~", "%7E");
         } catch (UnsupportedEncodingException e) {
            return null;
         }

         return toEnc;
      }
   }

   /**
    * Null input gives null, and "+" decodes to a space.
    */
   public static String urlDecode(String val) {
      if (val == null) {
         return null;
      } else {
         try {
            return URLDecoder.decode(val, "UTF-8");
         } catch (UnsupportedEncodingException e) {
            return null;
         }
      }
   }

   // Resolves the game portal for the client id, then reads one key from its server check response
   private static String getPortalResult(String clientId, String key) {
      // Makes two blocking HTTP requests on the caller's thread with one client; a non-200 status
      // at either step falls through to "".
      try {
         String portalUrl = "https://config.example" + ":" + "443";
         String portalRequestUrl = portalUrl + "/config/" + clientId + "/datacenters/" + "chn" + "/urls";
         HttpGet urlRequest = new HttpGet(ServerAddress.of(portalRequestUrl));
         HttpClient httpClient = new DefaultHttpClient();
         HttpResponse urlResponse = httpClient.execute(urlRequest);
         int statusCode = urlResponse.getStatusLine().getStatusCode();
         if (statusCode == 200) {
            HttpEntity urlEntity = urlResponse.getEntity();
            String urls = EntityUtils.toString(urlEntity);
            // Falls back to the built-in portal like PortalConfigLoader does, but leaves
            // gamePortalUrl unchanged.
            String gamePortalUrl = new JSONObject(urls).optString("game_portal", goldBaseUrl);
            String uri = gamePortalUrl
               + "/3380/public/ChinaModuleV2/Scripts/EntryPoint_portal.wsgi?module=CheckOpenGameServer&channel="
               + getShopName()
               + "&clientID="
               + clientId;
            HttpResponse enableLoginOpenId = httpClient.execute(new HttpGet(ServerAddress.of(uri)));
            statusCode = enableLoginOpenId.getStatusLine().getStatusCode();
            if (statusCode == 200) {
               HttpEntity result = enableLoginOpenId.getEntity();
               String enableLoginOpenId1 = EntityUtils.toString(result);
               // optString returns "" for a missing key, so a missing key and every failure path
               // give the same result.
               return new JSONObject(enableLoginOpenId1).optString(key);
            }
         }
      } catch (Exception e) {
      }

      return "";
   }

   /**
    * Returns the first run of digits and dots, so "v1.2.3b" gives "1.2.3"; with no such run the
    * full version is returned.
    */
   public static String getVersionWithoutLetter() {
      Pattern pattern = Pattern.compile("([\\d.]+)");
      Matcher matcher = pattern.matcher(getVersion());
      return matcher.find() ? matcher.group(1) : getVersion();
   }
}
