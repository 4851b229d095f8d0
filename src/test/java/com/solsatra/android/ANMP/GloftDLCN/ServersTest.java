/*
 * Robolectric tests of flows that talk to local HTTP servers started by GameServers.start(), with
 * Portal shadowing AndroidUtilsPlugin's native portal calls. setUp points Portal at the server
 * base, clears the recorded messages and resets static state that would otherwise outlive a test:
 * the HpkProxy server URL, the HpkUtils portal URL, the killed-process list and the ShopApi update
 * flag. The tests cover the privacy gate, the notice board, the in-game policy popup, remote asset
 * downloads, the portal configuration and account deletion. The game.servers system property,
 * cleared in tearDown, sends requests to a closed port so that their failure paths run.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtilsPlugin;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.HpkUtils;
import com.solsatra.android.hpk.HpkProxy;
import com.solsatra.android.hpk.china.policy.DataManager;
import com.solsatra.android.hpk.china.policy.PrivacyActivity;
import com.solsatra.android.hpk.shop.ShopApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Instant;

import server.GameServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Portal.class)
public class ServersTest {
    private Application app;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        base = GameServers.start();
        Portal.url = base;
        Portal.told.clear();
        HpkProxy.getInstance().setServerUrl(null);
        HpkUtils.gamePortalUrl = "null";
        ShadowProcess.clearKilledProcesses();
        ShopApi.updateChecked = false;
    }

    @After
    public void tearDown() {
        System.clearProperty("game.servers");
    }

    /**
     * Binds a free port and closes it on return, so the URL names a port where nothing listens and
     * connections are refused.
     */
    private static String closedServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /**
     * Finds the index-th view of the given type in a depth-first, parent-before-children walk; for
     * example, index 1 skips the first match and returns the second. Returns null when there are
     * not that many.
     */
    private static <T extends View> T find(View root, Class<T> type, int index) {
        // A one-element array so the match count is shared across the recursive calls.
        int[] seen = { 0 };
        return type.cast(find(root, type, index, seen));
    }

    private static View find(View view, Class<?> type, int index, int[] seen) {
        // Only views of the type are counted, and the post-increment compares the count as it was
        // before this view.
        if (type.isInstance(view) && seen[0]++ == index) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, index, seen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gives null when the dialog has no view with that id, so callers can compare without a check.
     */
    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view != null ? view.getText().toString() : null;
    }

    /**
     * Searches every dialog shown so far for one that is still showing the given message; null if
     * none is.
     */
    private static Dialog errorDialog(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && message.equals(text(dialog, ViewIds.messageText))) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewUserAgreesToThePoliciesFromTheServerAndTheGameStarts() throws Exception {
        // The credential extra is carried into the game's start intent, as checked at the end.
        ActivityController<PrivacyActivity> gate = Robolectric.buildActivity(PrivacyActivity.class, new Intent().putExtra("credential", "dml_huawei_x")).setup();
        // Waits for both the notice dialog and the policy data fetched from the server.
        Await.until(() -> Await.openDialog() != null && DataManager.getInstance().IsLoadingSuccess());
        Dialog notice = Await.openDialog();
        notice.findViewById(ViewIds.agreeButton).performClick();

        Await.until(() -> Await.openDialog() != null && Await.openDialog().findViewById(ViewIds.agreeCheckBox) != null);
        Dialog policy = Await.openDialog();
        ViewGroup menu = policy.findViewById(ViewIds.menuLayout);
        // One menu button per policy item the server sent, the first being the privacy policy.
        assertEquals(DataManager.getInstance().getPolicyItems().size(), menu.getChildCount());
        assertEquals("Privacy Policy", ((Button) menu.getChildAt(0)).getText().toString());
        WebView page = policy.findViewById(ViewIds.web_view);
        // Policy pages load over http, so any https in base is replaced before comparing.
        assertEquals(base.replace("https", "http") + "/3380/public/policy/privacy.html", shadowOf(page).getLastLoadedUrl());
        Button second = (Button) menu.getChildAt(1);
        // Two clicks on the second item must leave its left padding as it was before.
        int padding = second.getPaddingLeft();
        second.performClick();
        second.performClick();
        assertEquals(padding, second.getPaddingLeft());
        page = policy.findViewById(ViewIds.web_view);
        assertEquals(base.replace("https", "http") + "/3380/public/policy/agreement.html", shadowOf(page).getLastLoadedUrl());

        // Turning the screen rebuilds the gate with its policy dialog.
        gate.recreate();
        PrivacyActivity privacy = gate.get();
        // A copy the lambda can capture, since policy is reassigned and so is not effectively
        // final.
        Dialog before = policy;
        Await.until(() -> Await.openDialog() != before && Await.openDialog().findViewById(ViewIds.agreeCheckBox) != null);
        policy = Await.openDialog();
        Button agree = policy.findViewById(ViewIds.agreeButton);
        // The agree button is enabled only once the checkbox is ticked.
        assertFalse(agree.isEnabled());
        ((CheckBox) policy.findViewById(ViewIds.agreeCheckBox)).setChecked(true);
        assertTrue(agree.isEnabled());
        agree.performClick();

        // Agreement is stored in policy_ref together with the server's policy version, 10 here.
        SharedPreferences prefs = app.getSharedPreferences("policy_ref", 0);
        assertTrue(prefs.getBoolean("agree_result", false));
        assertEquals(10, prefs.getInt("policy_version", 0));
        Intent game = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("dml_huawei_x", game.getStringExtra("credential"));
    }

    @Test
    public void disagreeingToTheNoticeEndsTheApp() throws Exception {
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        Await.until(() -> Await.openDialog() != null);
        Await.openDialog().findViewById(ViewIds.disagreeButton).performClick();
        // Disagreeing kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aFailedPolicyLoadShowsTheErrorAndEndsTheApp() throws Exception {
        // Points policy loading at a closed port so the load fails.
        System.setProperty("game.servers", closedServer());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        String failed = privacy.getString(StringIds.loading_failed_message);
        Await.until(() -> errorDialog(failed) != null);
        Dialog error = errorDialog(failed);
        assertEquals(privacy.getString(StringIds.error_title), text(error, ViewIds.titleText));
        error.findViewById(ViewIds.positiveButton).performClick();
        assertFalse(error.isShowing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void theNoticeBoardShowsItsPageOverTheGameAndClosesOnItsLinks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 20 appears as playerLevel in the page URL; 3 notices load index.html, while the 0 given
        // later loads NoNotice.html.
        AndroidUtilsPlugin.ShowNoticeBoard(1, 20, 3);
        Await.until(() -> NoticeBoard.webView != null && shadowOf(NoticeBoard.webView).getLastLoadedUrl() != null);
        WebView board = NoticeBoard.webView;
        // The board's WebView is placed first in the game's container.
        assertEquals(board, main.getContainer().getChildAt(0));
        String url = shadowOf(board).getLastLoadedUrl();
        assertTrue(url, url.startsWith(base + "/3380/public/notice/index.html#webChannel=huawei&webHeight="));
        assertTrue(url, url.endsWith("&playerLevel=20&clientID=YOUR_CLIENT_ID&sdkVersion=35"));

        WebViewClient client = shadowOf(board).getWebViewClient();
        // On a screen this narrow the first finished load only reloads the page.
        client.onPageFinished(board, url);
        Await.idle();
        assertFalse(NoticeBoard.isShown);
        client.onPageFinished(board, url);
        Await.idle();
        assertTrue(NoticeBoard.isShown);
        // A link: URL is taken over by the board: it opens an ACTION_VIEW intent, reports the
        // closing with the full URL to the engine and takes the view out of the container.
        assertTrue(client.shouldOverrideUrlLoading(board, "link:" + base + "/3380/public/event.html"));
        Await.idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // Index 0 because setUp cleared the recorded messages.
        assertEquals("closed link:" + base + "/3380/public/event.html", Portal.told.get(0));
        assertEquals(-1, main.getContainer().indexOfChild(board));

        // A second board, with no notices, has its own page.
        AndroidUtilsPlugin.ShowNoticeBoard(1, 20, 0);
        Await.until(() -> NoticeBoard.webView != null && shadowOf(NoticeBoard.webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(NoticeBoard.webView).getLastLoadedUrl().startsWith(base + "/3380/public/notice/NoNotice.html#"));
        shadowOf(NoticeBoard.webView).getWebViewClient().shouldOverrideUrlLoading(NoticeBoard.webView, "exit:");
        Await.idle();
        assertEquals("closed exit:", Portal.told.get(1));
    }

    @Test
    public void thePolicyPopupTellsTheEngineOfAcceptanceAndDenialEndsTheGame() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(AndroidUtilsPlugin.IsAcceptPolicy());
        // The arguments map into the URL: 0 gives lang=en, then titlePolicy=Privacy,
        // typePopup=policy, acceptedPP=false and urlLink=terms; the later call with 1 gives
        // lang=ch.
        AndroidUtilsPlugin.ShowIngamePortalPopup(0, "policy", "Privacy", "terms", false);
        Await.until(() -> Policy.webView != null && shadowOf(Policy.webView).getLastLoadedUrl() != null);
        WebView popup = Policy.webView;
        String url = shadowOf(popup).getLastLoadedUrl();
        assertTrue(url, url.startsWith(base + "/3380/public/policy/index.html#webHeight="));
        assertTrue(url, url.endsWith("&lang=en&titlePolicy=Privacy&typePopup=policy&acceptedPP=false&urlLink=terms&sdkVersion=35"));

        WebViewClient client = shadowOf(popup).getWebViewClient();
        // The page is reported finished twice before pageShown is checked.
        client.onPageFinished(popup, url);
        client.onPageFinished(popup, url);
        Await.idle();
        assertTrue(Policy.pageShown);
        // accept: tells the engine at once, while the popup is still open.
        client.shouldOverrideUrlLoading(popup, "accept:");
        assertEquals("accept", Portal.told.get(0));
        // Closing returns true while a popup is open and reports an empty page name; a second
        // close finds nothing and returns false.
        assertTrue(AndroidUtilsPlugin.CloseIngamePortalPopup());
        Await.idle();
        assertEquals("closed ", Portal.told.get(1));
        assertFalse(AndroidUtilsPlugin.CloseIngamePortalPopup());

        AndroidUtilsPlugin.ShowIngamePortalPopup(1, "rightsForm", "Rights", "", true);
        Await.until(() -> Policy.webView != null && shadowOf(Policy.webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(Policy.webView).getLastLoadedUrl().contains("&lang=ch&"));
        // An ordinary https link is taken over by the client instead of loading inside the popup.
        assertTrue(shadowOf(Policy.webView).getWebViewClient().shouldOverrideUrlLoading(Policy.webView, "https://www.publisher.example/"));
        // deny: finishes the activity and kills the process.
        shadowOf(Policy.webView).getWebViewClient().shouldOverrideUrlLoading(Policy.webView, "deny:");
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aRemoteAssetIsSavedUnderTheStorageFolder() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Initialize fetches the datacenters configuration for the client id and takes baseUrl
        // from it.
        IrisAssetsUtils.Initialize();
        assertEquals("https://beta-iris.studio.example:443", IrisAssetsUtils.baseUrl);
        assertTrue(GameServers.requests.contains("/config/YOUR_CLIENT_ID/datacenters"));

        AssetDownloader news = new AssetDownloader("news", "news.json", "dlc");
        // Starts with no saved etag, whatever an earlier run left behind.
        new File(news.etagPath).delete();
        news.download();
        assertTrue(news.hasData());
        File saved = new File(SUtils.getSDFolder() + "/dlc/news.json");
        String json = "{\"news\":[{\"title\":\"Welcome back\"}]}";
        assertEquals(json, new String(Files.readAllBytes(saved.toPath())));
        // The server's etag is the quoted hex of the body's String.hashCode.
        String etag = "\"" + Integer.toHexString(json.hashCode()) + "\"";
        assertEquals(etag, IrisAssetsUtils.DownloadEtag("news"));
        assertEquals(etag, news.etagToSave);
        // Asking again with the current etag yields null, as nothing has changed.
        assertNull(IrisAssetsUtils.DownloadData("news", etag));

        AssetDownloader missing = new AssetDownloader("absent", "absent.json", "");
        // An asset the server lacks leaves hasData false without throwing.
        missing.download();
        assertFalse(missing.hasData());

        assertTrue(IrisAssetsUtils.canReach(base));
        assertFalse(IrisAssetsUtils.canReach(closedServer()));
    }

    @Test
    public void thePortalConfigSetsTheServerUrlsAndAnswersTheSwitches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HpkUtils.init(main);
        // init works in the background; the regulation URL is set once the configuration arrives.
        Await.until(() -> (base + "/regulation").equals(HpkProxy.getInstance().getServerUrl()));
        assertEquals(base, HpkUtils.gamePortalUrl);
        assertTrue(HpkUtils.getLoginOpenId());
        assertTrue(HpkUtils.getIsSupportRedirection());
        assertEquals(base + "/3380/public/redirect.html", HpkUtils.getRedirectLink());
        assertTrue(GameServers.requests.contains("/3380/public/ChinaModuleV2/Scripts/EntryPoint_portal.wsgi?module=CheckOpenGameServer&channel=huawei&clientID=YOUR_PORTAL_CLIENT_ID"));

        // These getters are not cached: pointed at a closed port, the login switch turns false and
        // the redirect link turns empty.
        System.setProperty("game.servers", closedServer());
        assertFalse(HpkUtils.getLoginOpenId());
        assertEquals("", HpkUtils.getRedirectLink());
    }

    /** Opens the deletion dialog, fills it in and sends. */
    private static Dialog sendDeletion(String phone, String reason) throws Exception {
        // 69757 is sent on as the request's player_id.
        HpkUtils.ShowDeletionAccount("69757");
        Await.until(() -> Await.openDialog() != null);
        Dialog dialog = Await.openDialog();
        ((EditText) dialog.findViewById(ViewIds.inputField)).setText(phone);
        ((EditText) dialog.findViewById(ViewIds.confirmField)).setText(reason);
        dialog.findViewById(ViewIds.sendButton).performClick();
        return dialog;
    }

    @Test
    public void anAccountDeletionIsSentOnceADayWithAValidPhoneAndReason() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HpkUtils.init(main);
        Await.until(() -> base.equals(HpkUtils.gamePortalUrl));
        // Fixes the clock for the once-a-day rule; the later setting is 23 hours on, so less than
        // a day after the successful send.
        SystemClock.setCurrentTimeMillis(Instant.parse("2026-12-16T08:00:00Z").toEpochMilli());
        Dialog dialog = sendDeletion("1234567", "no longer playing");
        // A seven-digit phone number is rejected with the failed message.
        assertEquals(main.getString(StringIds.deletionFailed), text(dialog, ViewIds.messageView));

        ((EditText) dialog.findViewById(ViewIds.inputField)).setText("13800138000");
        dialog.findViewById(ViewIds.sendButton).performClick();
        // The phone number, the URL-encoded reason with spaces as %20 and the player id all go
        // into the SendDeletion query.
        String sent = "/3380/public/ChinaModuleV2/Scripts/EntryPoint_portal.wsgi?module=SendDeletion&clientID=YOUR_CLIENT_ID&phone_number=13800138000&reason=no%20longer%20playing&player_id=69757";
        Await.until(() -> GameServers.requests.contains(sent));
        Await.idle();
        assertEquals(main.getString(StringIds.deletionSucceeded), text(dialog, ViewIds.messageView));
        dialog.findViewById(ViewIds.closeButton).performClick();
        assertFalse(dialog.isShowing());

        SystemClock.setCurrentTimeMillis(Instant.parse("2026-12-17T07:00:00Z").toEpochMilli());
        Dialog again = sendDeletion("13800138000", "again");
        // Refused as invalid because a deletion was already sent within the day.
        assertEquals(main.getString(StringIds.deletionInvalid), text(again, ViewIds.messageView));
    }

    @Test
    public void aDeletionTheServerCannotTakeShowsTheFailure() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HpkUtils.init(main);
        Await.until(() -> base.equals(HpkUtils.gamePortalUrl));
        // Both the server override and the portal URL point away from the live server, so the send
        // fails.
        System.setProperty("game.servers", closedServer());
        HpkUtils.gamePortalUrl = "https://portal.example";
        SystemClock.setCurrentTimeMillis(Instant.parse("2026-12-16T08:00:00Z").toEpochMilli());
        Dialog dialog = sendDeletion("13800138000", "reason");
        String failed = main.getString(StringIds.deletionFailed);
        Await.until(() -> failed.equals(text(dialog, ViewIds.messageView)));
        dialog.dismiss();

        // On the same day a send to the live server still succeeds, so a failed send does not
        // count against the daily limit.
        System.setProperty("game.servers", base);
        Dialog again = sendDeletion("13800138000", "retry");
        Await.until(() -> GameServers.requests.stream().anyMatch(r -> r.contains("&reason=retry&")));
        Await.idle();
        assertEquals(main.getString(StringIds.deletionSucceeded), text(again, ViewIds.messageView));
    }
}
