/*
 * Robolectric tests that drive the package's plugins through a MainActivity built fresh before
 * each test, with Engine installed as a shadow that records each native call by name and argument.
 * A permission request blocks until it is answered, so it runs on a background thread. The test
 * thread then answers the explanation dialog, and answerPermission plays out the
 * PermissionActivity round trip. The other tests cover the clipboards, the network and VPN checks,
 * audio focus, the proxy guard, foreground reporting, the build constants and the install
 * referrer. Process-wide state is reset by the tests themselves: Engine.calls in setUp, and the
 * default ProxySelector and proxy properties in a finally block.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftDLCN.BillingStringIds;
import com.solsatra.android.ANMP.GloftDLCN.Await;
import com.solsatra.android.ANMP.GloftDLCN.Engine;
import com.solsatra.android.ANMP.GloftDLCN.MainActivity;
import com.solsatra.android.ANMP.GloftDLCN.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.net.ProxySelector;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.class)
public class PluginsTest {
    private Application app;
    /**
     * Kept so tests can drive lifecycle steps such as pause, resume, stop and restart on the same
     * activity that setup built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Engine.calls is static, so entries from an earlier test would otherwise leak into the
        // call lists this test asserts on.
        Engine.calls.clear();
        // setup() takes the activity through create, start and resume, so resume-time work such as
        // the audio focus request has already happened when a test body starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Runs a blocking request off the test thread, so the test can answer the request's dialogs
     * while it waits; get() on the returned task yields the request's integer result.
     */
    private static FutureTask<Integer> inBackground(Callable<Integer> request) {
        FutureTask<Integer> task = new FutureTask<>(request);
        new Thread(task).start();
        return task;
    }

    private static void click(int viewId) {
        // Clicks a view in whatever dialog Await.openDialog reports; a NullPointerException
        // follows if no dialog is open or the dialog lacks that id.
        Await.openDialog().findViewById(viewId).performClick();
    }

    /** Starts the PermissionActivity the plugin asked for, answers it and hands its result back. */
    private void answerPermission(boolean grant) throws InterruptedException {
        ShadowActivity shadowMain = shadowOf(main);
        // The system's own permission screens are recorded too; the plugin's request is the one
        // for PermissionActivity.
        Await.until(() -> {
            // The intent is only peeked so that the plugin's request stays queued for the get
            // after the wait; intents without a component are taken off one per poll, and a null
            // peek keeps the wait going.
            ShadowActivity.IntentForResult next = shadowMain.peekNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) {
                shadowMain.getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        ShadowActivity.IntentForResult request = shadowMain.getNextStartedActivityForResult();
        // 700 is the request code the plugin used, and the same code is handed to
        // onRequestPermissionsResult below.
        assertEquals(700, request.requestCode);
        // The request is still under way, so another one is refused until it ends.
        assertTrue(PermissionPlugin.IsDialogShown());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, new Intent(request.intent)).setup().get();
        String permission = request.intent.getStringExtra("permissionType");
        if (grant) {
            // Granting on the shadow application before the result callback is what makes later
            // checks, such as isCameraPermissionEnabled, see the permission as held.
            shadowOf(app).grantPermissions(permission);
        }
        asking.onRequestPermissionsResult(700, new String[] { permission },
                new int[] { grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
        assertTrue(asking.isFinishing());
        Intent result = shadowOf(asking).getResultIntent();
        assertEquals(permission, result.getStringExtra("permissionType"));
        // Hands the PermissionActivity's result code and intent to MainActivity as the reply to
        // the original request; the waiting request only finishes after this.
        shadowMain.receiveResult(request.intent, shadowOf(asking).getResultCode(), result);
    }

    @Test
    public void aPermissionIsExplainedAskedForAndGranted() throws Exception {
        // Before any request the camera is neither granted nor ever asked for.
        assertFalse(PermissionPlugin.isCameraPermissionEnabled());
        assertTrue(PermissionPlugin.IsFirstTimeAskingForPermission(Manifest.permission.CAMERA));
        FutureTask<Integer> request = inBackground(() -> PermissionPlugin.requestCameraPermission(true));

        // The explanation dialog comes before the system request, and its positive button leads to
        // the PermissionActivity start that answerPermission waits for.
        Await.until(() -> Await.openDialog() != null);
        assertEquals(main.getString(BillingStringIds.cameraExplanation), ((TextView) Await.openDialog().findViewById(ViewIds.messageText)).getText().toString());
        click(ViewIds.positiveButton);
        answerPermission(true);

        Await.until(request::isDone);
        // 1 means granted; the denial test below ends with 0.
        assertEquals(1, (int) request.get());
        assertTrue(PermissionPlugin.isCameraPermissionEnabled());
        assertFalse(PermissionPlugin.IsFirstTimeAskingForPermission(Manifest.permission.CAMERA));
        assertFalse(PermissionPlugin.IsDialogShown());
        // Already granted: answered at once, and the next request is not refused.
        assertEquals(1, PermissionPlugin.requestCameraPermission(true));
        assertFalse(PermissionPlugin.IsDialogShown());
    }

    @Test
    public void aDenialShowsTheRationaleThenTheSettingsOnceNeverAskIsTicked() throws Exception {
        // With a rationale allowed, the first denial leads to the rationale dialog with a retry
        // button rather than to the settings dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        FutureTask<Integer> request = inBackground(() -> PermissionPlugin.requestMicrophonePermission(true));
        Await.until(() -> Await.openDialog() != null);
        click(ViewIds.positiveButton);
        answerPermission(false);

        Await.until(() -> Await.openDialog() != null && main.getString(BillingStringIds.microphoneRationale)
                .equals(((TextView) Await.openDialog().findViewById(ViewIds.messageText)).getText().toString()));
        assertEquals(main.getString(BillingStringIds.retryButton), ((TextView) Await.openDialog().findViewById(ViewIds.positiveButton)).getText().toString());
        // Retry asks the system again; this time never-ask is ticked.
        click(ViewIds.positiveButton);
        // Turning the rationale flag off before the second denial is what the plugin reads as
        // never-ask being ticked, so the next dialog points to settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        answerPermission(false);

        Await.until(() -> Await.openDialog() != null && main.getString(BillingStringIds.microphoneNeverAsk)
                .equals(((TextView) Await.openDialog().findViewById(ViewIds.messageText)).getText().toString()));
        click(ViewIds.positiveButton);
        Await.until(request::isDone);
        // The request ends with 0, and the never-ask dialog's positive button opened the app's
        // details settings screen.
        assertEquals(0, (int) request.get());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(PermissionPlugin.ShouldShowRequestPermission(Manifest.permission.RECORD_AUDIO));
        assertTrue(PermissionPlugin.IsNeverAskAgainTicked(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void theAsyncRequestAsksOnItsOwnThread() throws Exception {
        // No background thread here: the async variant returns at once and still shows the
        // explanation.
        PermissionPlugin.requestContactsPermissionAsync(true);
        Await.until(() -> Await.openDialog() != null);
        assertEquals(main.getString(BillingStringIds.contactsExplanation), ((TextView) Await.openDialog().findViewById(ViewIds.messageText)).getText().toString());
        click(ViewIds.positiveButton);
        answerPermission(true);
        // No result value comes back, so IsDialogShown turning false is the sign that the request
        // has ended.
        Await.until(() -> !PermissionPlugin.IsDialogShown());
        assertTrue(PermissionPlugin.isContactsPermissionEnabled());
    }

    @Test
    public void theExactAlarmExplanationStopsAtItsShowCount() throws Exception {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Exact alarms reported as not allowed are what make the plugin show its explanation.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(false);
        assertFalse(PermissionPlugin.canScheduleExactAlarm());
        // Passed 1 as the show count: the first call shows the explanation, and the same call at
        // the end of the test shows nothing.
        PermissionPlugin.requestScheduleExactAlarmPermission(1);
        // Lets the posted dialog show before it is read.
        Await.idle();
        Dialog explanation = Await.openDialog();
        assertEquals(main.getString(BillingStringIds.exactAlarmExplanation), ((TextView) explanation.findViewById(ViewIds.messageText)).getText().toString());
        click(ViewIds.positiveButton);
        // The positive button starts the system screen for exact alarms from the application, not
        // from the activity, and closes the explanation.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(explanation.isShowing());

        PermissionPlugin.requestScheduleExactAlarmPermission(1);
        Await.idle();
        assertNull(Await.openDialog());
    }

    @Test
    public void textIsCopiedAndPastedThroughBothClipboards() throws Exception {
        ClipboardPlugin.CopyToClipboard("copied");
        // Idling lets the copy finish before the paste reads the clipboard.
        Await.idle();
        assertEquals("copied", ClipboardPlugin.PasteFromClipboard());

        // Clipboard's static setText and getText need init first; both helpers use the one system
        // clipboard, as the cross read below shows.
        Clipboard.init(main);
        Clipboard.setText("set");
        assertEquals("set", Clipboard.getText());
        assertEquals("set", ClipboardPlugin.PasteFromClipboard());
        app.getSystemService(ClipboardManager.class).clearPrimaryClip();
        // With the primary clip cleared, getText gives an empty string rather than null.
        assertEquals("", Clipboard.getText());
        Clipboard.showPopup("shown");
        Await.until(() -> ShadowToast.showedToast("shown"));
    }

    @Test
    public void theNetworkTypeVpnAndInternetChecksAnswer() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The same capabilities object is set on the active network and on every listed network,
        // so any lookup the checks make finds it; later additions to caps are relied on to show
        // without setting it again.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        for (android.net.Network network : cm.getAllNetworks()) {
            shadowOf(cm).setNetworkCapabilities(network, caps);
        }
        // Wi-Fi alone gives connection type 1; once VPN is added the same check gives 6.
        assertEquals(1, CheckNetworkConnection.DetectConnectionType(app));
        // INTERNET without VALIDATED is not enough for CheckInternet.
        assertFalse(CheckNetworkConnection.CheckInternet(app));
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        assertTrue(CheckNetworkConnection.CheckInternet(app));
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        assertTrue(CheckNetworkConnection.CheckVPN(app));
        assertEquals(6, CheckNetworkConnection.DetectConnectionType(app));

        // A loopback socket with backlog 1 accepts the connection, so canReach is true; an
        // unparsable URL gives false instead of throwing.
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            assertTrue(InternetChecker.canReach("http://127.0.0.1:" + server.getLocalPort() + "/"));
        }
        assertFalse(InternetChecker.canReach("not a url"));
    }

    @Test
    public void audioFocusIsTakenOnResumeOnlyWhenNoOtherMusicPlays() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The resume run by setup already reported whether other music plays, false by default.
        assertEquals(Arrays.asList("NativeUserMusicIsPlaying[false]"), Engine.calls("NativeUserMusicIsPlaying"));
        // The listener registered on resume is kept to check that pause abandons that same
        // listener and to feed it a focus change later.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;
        controller.pause();
        assertSame(listener, shadowOf(audio).getLastAbandonedAudioFocusListener());

        Engine.calls.clear();
        shadowOf(audio).setIsMusicActive(true);
        controller.resume();
        assertEquals(Arrays.asList("NativeUserMusicIsPlaying[true]"), Engine.calls("NativeUserMusicIsPlaying"));

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // Focus loss reaches the engine as AUDIOFOCUS_LOSS, whose value is -1.
        assertEquals(Arrays.asList("NativeAudioFocusChanged[-1]"), Engine.calls("NativeAudioFocusChanged"));
    }

    @Test
    public void aSetProxyIsGuardedOnceAndTheWebViewProxyIsReset() throws Exception {
        // The default selector and the proxy properties are process-wide, so the finally block
        // restores them for later tests.
        ProxySelector original = ProxySelector.getDefault();
        try {
            AdBlockerPlugin plugin = new AdBlockerPlugin();
            // With no http.proxyHost set, plugin start leaves the default selector as it was.
            System.clearProperty("http.proxyHost");
            plugin.onPluginStart(main, null);
            assertSame(original, ProxySelector.getDefault());

            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "3128");
            // With a proxy host set, start installs a wrapper, and a later resume does not wrap it
            // again.
            plugin.onPluginStart(main, null);
            ProxySelector wrapper = ProxySelector.getDefault();
            assertTrue(wrapper instanceof ProxySelectorWrapper);
            plugin.onPreNativeResume();
            assertSame(wrapper, ProxySelector.getDefault());

            // Resetting the WebView proxy blanks the proxy properties, and afterwards the wrapper
            // selects a direct connection.
            AdBlockerPlugin.setProxyForWebview(new WebView(main));
            assertEquals("", System.getProperty("https.proxyHost"));
            assertEquals("0", System.getProperty("http.proxyPort"));
            assertEquals(Arrays.asList(Proxy.NO_PROXY), wrapper.select(new URI("http://127.0.0.1/")));
        } finally {
            ProxySelector.setDefault(original);
            for (String key : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" }) {
                System.clearProperty(key);
            }
        }
    }

    @Test
    public void appDetectionTellsTheEngineWhenTheGameLeavesAndReturns() {
        Engine.calls.clear();
        // The stop reports false; restart and start then report true, and both show because calls
        // are not cleared in between.
        controller.pause().stop();
        assertEquals(Arrays.asList("NativeAppInForeground[false]"), Engine.calls("NativeAppInForeground"));
        controller.restart().start();
        assertEquals(Arrays.asList("NativeAppInForeground[false]", "NativeAppInForeground[true]"), Engine.calls("NativeAppInForeground"));
    }

    @Test
    public void theBuildConstantsAgreeAndTheReferrerIsRead() {
        // The client id must equal its parts joined as pid:ggi:major.minor.patch plus letter, then
        // android, then the download source.
        assertEquals(BuildIntegrator.getPID() + ":" + BuildIntegrator.getGGI() + ":" + BuildIntegrator.getVersionNumber_1() + "."
                + BuildIntegrator.getVersionNumber_2() + "." + BuildIntegrator.getVersionNumber_3() + BuildIntegrator.getVersionLeterGold()
                + ":android:" + BuildIntegrator.getDownloadSource(), BuildIntegrator.getGlientId());
        assertEquals(app.getPackageName(), BuildIntegrator.getAfPackageStr());

        // A null context and an empty store both give an empty string; the value is read from the
        // rsend_referrer preferences under the key referrer.
        assertEquals("", InstallReferrerUtils.getReferrer(null));
        assertEquals("", InstallReferrerUtils.getReferrer(app));
        app.getSharedPreferences("rsend_referrer", 0).edit().putString("referrer", "utm_source=store").commit();
        assertEquals("utm_source=store", InstallReferrerUtils.getReferrer(app));
    }
}
