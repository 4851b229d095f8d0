/*
 * Loads the privacy-policy list shown to the user. loadLocalData reads the shop name and main
 * activity class from a bundled JSON asset, and the portal environment from the activity's
 * meta-data. loadShopPolicyFromGamePortal then, on a new thread, asks a config service for the
 * portal base URL, fetches the shop's policy config and fills policyItems with name and URL pairs.
 * Outcomes go to the LoadingListener, which therefore runs on that worker thread. The singleton
 * also holds the agreement flag, the version and the AgreementResult callback that the policy
 * dialog reads.
 */
package com.solsatra.android.hpk.china.policy;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.ServerAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {



    /**
     * Non-static inner class, so each entry keeps a reference to the DataManager. type holds the
     * portal's "name" field and is shown as the menu label.
     */
    class PolicyInfo {
        public String type;
        public String url;
        PolicyInfo(String type,String url){
            this.type = type;
            this.url = url;
        }

    }


    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile DataManager instance = null;
    /**
     * Filled on the loader thread and returned as the live list; in the shown code, entries are
     * only added and never removed.
     */
    private ArrayList<PolicyInfo> policyItems = new ArrayList<PolicyInfo>();

    private final String DEFAULT_PORTAL_BETA_URL = "https://portal-beta.example";
    private final String DEFAULT_PORTAL_GOLD_URL = "https://portal-gold.example";
    private final String DEFAULT_MAIN_ACTIVITY = "com.solsatra.android.ANMP.GloftDLCN.MainActivity";
    private final String DEFAULT_SHOP_NAME = "base";
    private String m_ShopName = "";
    private String m_MainActivityClassName = "";
    private String m_Environment = "";
    /**
     * Set only after every policy entry has parsed.
     */
    private boolean m_IsLoadingSuccess=false;
    private boolean m_IsAgreeNotice=false;
    private int m_CurrentVersion=0;
    private String m_PortalUrl = "";
    private String m_PolicyConfigsOnPortal = "";
    private AgreementResult m_AgreementResult = null;

    private LoadingListener loadingListener = null;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private DataManager() {

    }

    /**
     * Returns the body lines joined without newlines. On any exception the listener hears false,
     * and whatever text was read so far is returned, often an empty string. HttpURLConnection does
     * not follow a redirect that changes protocol, which is why one extra hop is handled by hand
     * below.
     */
    private String httpRequestGet(String address) {

        HttpURLConnection connection = null;
        BufferedReader reader = null;
        StringBuilder response = new StringBuilder();

        try {
            URL url = new URL(ServerAddress.of(address));
            connection = (HttpURLConnection) url.openConnection();

            // 关键：处理重定向
            connection.setInstanceFollowRedirects(true);  // 自动跟踪 301/302 重定向

            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");

            // This call sends the request; a connect or read timeout throws into the catch.
            int responseCode = connection.getResponseCode();
            // Only one hop is followed. If the Location header is missing, new URL(null) throws
            // and lands in the catch.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                    responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                    responseCode == HttpURLConnection.HTTP_SEE_OTHER) {

                // 获取重定向的目标 URL
                String redirectUrl = connection.getHeaderField("Location");
                connection.disconnect();  // 关闭旧连接

                // 连接到重定向地址
                url = new URL(redirectUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("GET");
                connection.connect();
            }

            InputStream in = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // A failed request can make the listener hear false here and again from
            // loadPolicyData. It can even hear true later if the next request succeeds.
            if (loadingListener != null) {
                loadingListener.loadingResult(false);
            }

        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
            }
            if (connection != null) connection.disconnect();
        }

        return response.toString();
    }

    private String getPolicyConfigFromPortal() {
        // Needs m_PortalUrl from getPortalUrl and m_ShopName from loadLocalData, so both must have
        // run before this.
        String gamePortalPolicyConfigUrl = m_PortalUrl + "/3380/public/ChinaModuleV2/Scripts/EntryPoint_portal.wsgi?module=GetPolicyConfig&channel_name=" + m_ShopName;
        return httpRequestGet(gamePortalPolicyConfigUrl);
    }

    /**
     * Only the exact string "beta" picks the beta client id and region. Any other non-null value,
     * including the empty default, picks the gold ones.
     */
    private String getPortalUrl() {
        String channel = "YOUR_BETA_CLIENT_ID";
        String region = "beta0009";

        if (m_Environment.equals("beta")) {
            channel = "YOUR_BETA_CLIENT_ID";
            region = "beta0009";
        } else {
            channel = "YOUR_GOLD_CLIENT_ID";
            region = "chn";
        }
        String eveUrl = "https://eve.example:443/config/" + channel + "/datacenters/" + region + "/urls";

        String evePortalUrlResponse = httpRequestGet(eveUrl);

        String portalUrl = "";

        // A JSON reply without game_portal falls back to that environment's default. A reply that
        // is not JSON, such as the empty text of a failed request, falls back to the gold default
        // even in beta.
        try {
            JSONObject jsonObj = new JSONObject(evePortalUrlResponse);
            if (m_Environment.equals("beta")) {
                portalUrl = jsonObj.optString("game_portal", DEFAULT_PORTAL_BETA_URL);
            } else {
                portalUrl = jsonObj.optString("game_portal", DEFAULT_PORTAL_GOLD_URL);
            }
        }catch(Exception e)
        {
            Log.e("PrivacyPolicy"," getPortalUrl  e = " + e.toString());
            e.printStackTrace();
            portalUrl = DEFAULT_PORTAL_GOLD_URL;
        }

        return portalUrl;
    }
    /**
     * Expects an object whose "data" array holds items with "name" and "url". A missing array
     * makes the loop throw on null, and an item missing a field stops the loop; both report false,
     * while entries already added stay in the list. The listener is called without a null check,
     * so setLoadingListener must come before loading starts.
     */
    private void loadPolicyData(String policyConfigOnPortal) {
        try {

            JSONObject obj = new JSONObject(policyConfigOnPortal);

            JSONArray policyData = obj.optJSONArray("data");

            for (int i = 0; i < policyData.length(); ++i) {
                JSONObject item = policyData.getJSONObject(i);
                String name = item.getString("name");
                String url = item.getString("url");
                Log.e("PrivacyPolicy","loadPolicyData name=" + name);
                Log.e("PrivacyPolicy","loadPolicyData url=" + url);

                PolicyInfo policyInfo = new PolicyInfo(name,url);
                policyItems.add(policyInfo);
            }

            m_IsLoadingSuccess = true;
            loadingListener.loadingResult(true);
        }catch(Exception e)
        {
            Log.e("PrivacyPolicy"," loadPolicyData  e = " + e.toString());
            e.printStackTrace();
            loadingListener.loadingResult(false);
        }
    }

    public boolean IsLoadingSuccess()
    {
        return m_IsLoadingSuccess;
    }

    public boolean IsAgreeNotice()
    {
        return m_IsAgreeNotice;
    }

    public AgreementResult getAgreementResult() {
        return m_AgreementResult;
    }

    public int getCurrentVersion() {
        return m_CurrentVersion;
    }

    public String getMainActivityClassName() {
        return m_MainActivityClassName;
    }

    public ArrayList<PolicyInfo> getPolicyItems(){
        return policyItems;
    }

    public String getShopName() {
        return m_ShopName;
    }

    /**
     * A missing asset, unreadable bytes or invalid JSON all leave the default shop name and main
     * activity. m_Environment is set only when parsing succeeds.
     */
    public void loadLocalData(Activity myActivity) {
        try {
            InputStream inputStream = myActivity.getAssets().open("privacy_policy_config.json");
            byte[] bBuffer = new byte[inputStream.available()];
            inputStream.read(bBuffer);
            inputStream.close();
            String localPolicyConfig = new String(bBuffer, StandardCharsets.UTF_8);

            try {
                JSONObject jsonObj = new JSONObject(localPolicyConfig);
                m_ShopName = jsonObj.optString("shop_name", DEFAULT_SHOP_NAME);
                m_MainActivityClassName = jsonObj.optString("main_activity_class_name", DEFAULT_MAIN_ACTIVITY);
                // If the activity has no meta-data, metaData is null and the NullPointerException
                // skips the inner JSONException catch. The outer catch then resets the two
                // just-parsed values to their defaults.
                m_Environment = myActivity.getPackageManager().getActivityInfo(myActivity.getComponentName(), PackageManager.GET_META_DATA).metaData.getString("portal_environment");
                Log.e("PrivacyPolicy","m_Environment = "+m_Environment);

            } catch (JSONException e) {
                Log.e("PrivacyPolicy",e.toString());
                m_ShopName = DEFAULT_SHOP_NAME;
                m_MainActivityClassName = DEFAULT_MAIN_ACTIVITY;
            }

        }catch(Exception e){
            Log.e("PrivacyPolicy",e.toString());
            m_ShopName = DEFAULT_SHOP_NAME;
            m_MainActivityClassName = DEFAULT_MAIN_ACTIVITY;
        }
    }

    /**
     * Returns at once. Each call starts a new thread that runs the three steps in order, since
     * each step needs the previous one's result.
     */
    public void loadShopPolicyFromGamePortal(final Activity myActivity) {

        Runnable policyLoader = new Runnable() {


            @Override
            public void run() {
                // worker thread
                m_PortalUrl = getPortalUrl();

                m_PolicyConfigsOnPortal = getPolicyConfigFromPortal();

                loadPolicyData(m_PolicyConfigsOnPortal);
            }
        };
        new Thread(policyLoader).start();
    }

    public void setAgreeNotice(boolean agreeNotice)
    {
        m_IsAgreeNotice=agreeNotice;
    }

    public void setAgreementResult(AgreementResult agreementResult) {
        this.m_AgreementResult = agreementResult;
    }


    public void setCurrentVersion(int currentVersion) {
        this.m_CurrentVersion = currentVersion;
    }


    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setMainActivityClassName(String main_activity_class_name) {
        this.m_MainActivityClassName = main_activity_class_name;
    }

    public void setShopName(String shopName) {
        this.m_ShopName = shopName;
    }
}
