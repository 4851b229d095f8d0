/*
 * Robolectric tests of MainActivity with Engine installed as the JNIBridge shadow, so every effect
 * on the native side is checked as an entry in Engine.calls. Each test launches a fresh activity,
 * then calls its callbacks directly or sends broadcasts, and idles the main looper before reading
 * the calls. setUp clears the recorded calls and the killed processes and turns killOnBack off,
 * because those are static and the back-key and terminate tests change them. QA behaviour is
 * switched on by writing a qaTestingConfigs.txt file into the game's storage folder.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.TopLayer;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtils;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.UtilsBatteryStateReceiver;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.UtilsNetworkStateReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.class)
public class MainActivityTest {
    /**
     * Base64 certificate that the signature test installs as the app's signature; the test
     * compares digests and text forms of its decoded bytes.
     */
    private static final String CERT = "MIIBNTCB3KADAgECAgkA4iZbJfHah1AwCgYIKoZIzj0EAwIwDzENMAsGA1UEAxMEVGVzdDAeFw0yNjEyMTYxODUyMjVaFw0zNjEyMTMxODUyMjVaMA8xDTALBgNVBAMTBFRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATYy4/Y06gAAiE0XyB8s0yDItxeAlTksCZglaFepKcXvxPRDS2TiDkzH1VWv2dxzaHqIgDmstEGUqO1JyY4ytjgoyEwHzAdBgNVHQ4EFgQUwjt1p/udBcQ8DiNxf5xyN+7Rj/AwCgYIKoZIzj0EAwIDSAAwRQIhAIRGEJuca9E/rl3En0Fe1IJAs2Ekxm8cr32ytlr9fhsyAiAWCBkZXsbJ5E6UL1rr4oXC7ow9JkJJaGgynjTqmWy0Ww==";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Engine.calls.clear();
        ShadowProcess.clearKilledProcesses();
        MainActivity.killOnBack = false;
    }

    /**
     * setup runs create, start, postCreate, resume and visible, so the returned controller holds a
     * running activity.
     */
    private ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the folder if needed and overwrites qaTestingConfigs.txt with text. Callers write
     * one KEY=value line.
     */
    private void writeQaSettings(File folder, String text) throws Exception {
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, "qaTestingConfigs.txt"))) {
            writer.write(text);
        }
    }

    @Test
    public void surfaceChangesReachTheEngineAndTheSplashClears() {
        MainActivity main = launch().get();
        SurfaceView surfaceView = (SurfaceView) main.getContainer().getChildAt(0);
        // Clears whatever launch recorded, so only the two explicit surface calls are compared.
        Engine.calls.clear();
        main.surfaceChanged(surfaceView.getHolder(), 0, 800, 480);
        main.surfaceDestroyed(surfaceView.getHolder());
        // surfaceDestroyed reaches the engine as a size change to 0 by 0.
        assertEquals(Arrays.asList("NativeSurfaceChanged[800, 480]", "NativeSurfaceChanged[0, 0]"), Engine.calls("NativeSurfaceChanged"));

        main.clearSurfaceBackground();
        // After clearSurfaceBackground the background is a ColorDrawable of color 0, fully
        // transparent, so nothing covers the game.
        assertEquals(0, ((ColorDrawable) surfaceView.getBackground()).getColor());
    }

    @Test
    public void touchesAndKeysReachTheEngineAndBackMinimizesWhenAsked() {
        MainActivity main = launch().get();
        // ACTION_DOWN is 0, so the touch is recorded as "NativeOnTouch[0, 10.0, 20.0, 0]", with
        // pointer id 0 last.
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("NativeOnTouch[0, 10.0, 20.0, 0]"), Engine.calls("NativeOnTouch"));

        // A gamepad's buttons and stick reach the engine as key actions.
        KeyEvent buttonA = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 0, 0, 0, InputDevice.SOURCE_GAMEPAD);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, buttonA));
        MotionEvent.PointerProperties[] pointer = { new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] stick = { new MotionEvent.PointerCoords() };
        stick[0].setAxisValue(MotionEvent.AXIS_X, 1f);
        assertTrue(main.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, pointer, stick, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0)));
        // KEYCODE_BACK is 4 and KEYCODE_BUTTON_A is 96. The stick pushed to AXIS_X 1 arrives as
        // 22, KEYCODE_DPAD_RIGHT. All three are key-down.
        assertEquals(Arrays.asList("NativeKeyAction[4, true]", "NativeKeyAction[96, true]", "NativeKeyAction[22, true]"), Engine.calls("NativeKeyAction"));

        MainActivity.killOnBack = true;
        // With killOnBack on, back is consumed by moving the task to the back and is not passed to
        // the engine, so the key count stays at 3.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertEquals(3, Engine.calls("NativeKeyAction").size());
    }

    @Test
    public void volumeKeysGoToTheEngineOnlyWhenTheQaSettingsSaySo() throws Exception {
        MainActivity main = launch().get();
        KeyEvent volumeUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
        // Without QA settings, volume up returns false, leaving the key to the system, and the
        // engine gets no call.
        assertFalse(main.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, volumeUp));
        assertTrue(Engine.calls("NativeVolumeAction").isEmpty());

        // The file is written after launch and after the first key press, yet the second press is
        // forwarded, so the setting is looked up while the key is handled rather than only at
        // launch; the key is still not consumed.
        writeQaSettings(new File(SUtils.getSDFolder()), "LANGUAGE_WITH_VOLUME=1\n");
        assertFalse(main.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, volumeUp));
        assertEquals(Arrays.asList("NativeVolumeAction[true]"), Engine.calls("NativeVolumeAction"));
    }

    @Test
    public void pauseAndResumeRunThePluginsAndTheReceiversInOrder() {
        ActivityController<MainActivity> controller = launch();
        // Launch registers both the network and the battery receiver; pause must unregister both.
        assertTrue(registered(UtilsNetworkStateReceiver.class) && registered(UtilsBatteryStateReceiver.class));

        Engine.calls.clear();
        controller.pause();
        assertFalse(registered(UtilsNetworkStateReceiver.class) || registered(UtilsBatteryStateReceiver.class));
        // The "NativeOn" prefix catches every NativeOn call, so this also shows pause sends no
        // resume, touch or thermal call.
        assertEquals(Arrays.asList("NativeOnPause[]"), Engine.calls("NativeOn"));

        Engine.calls.clear();
        controller.resume();
        assertTrue(registered(UtilsNetworkStateReceiver.class));
        // The audio plugin's step runs inside the pre-resume, before the engine resumes.
        assertEquals(Arrays.asList("NativeUserMusicIsPlaying[false]", "NativeOnResume[]"), filter("NativeUserMusicIsPlaying", "NativeOnResume"));

        // Level 50 out of scale 100 with status charging must reach the engine as [50, true]. Both
        // broadcasts are delivered to the receivers registered on resume once the looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(Arrays.asList("NativeBatteryStateChanged[50, true]"), Engine.calls("NativeBatteryStateChanged"));
        // Only one network call is required; its arguments are not compared.
        assertEquals(1, Engine.calls("NativeNetworkStateChanged").size());
    }

    /**
     * Unlike Engine.calls(prefix), this appends "[" to each name, so a name matches only itself
     * and not longer names that start with it. Entries keep recording order because the outer loop
     * walks Engine.calls.
     */
    private static List<String> filter(String... names) {
        List<String> found = new java.util.ArrayList<>();
        for (String call : Engine.calls) {
            for (String name : names) {
                if (call.startsWith(name + "[")) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /**
     * Walks the application's currently registered receivers and accepts any instance of the
     * class, subclasses included; an empty registry gives false.
     */
    private boolean registered(Class<?> receiverClass) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (receiverClass.isInstance(wrapper.broadcastReceiver)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aGrantedAccountsPermissionResultStartsTheAutoLogin() {
        MainActivity main = launch().get();
        // Both results use request code 700 and permissionType GET_ACCOUNTS: result code 2 starts
        // nothing, and result code 1 starts exactly one NativeAutoLogin.
        main.onActivityResult(700, 2, new Intent().putExtra("permissionType", Manifest.permission.GET_ACCOUNTS));
        assertTrue(Engine.calls("NativeAutoLogin").isEmpty());
        main.onActivityResult(700, 1, new Intent().putExtra("permissionType", Manifest.permission.GET_ACCOUNTS));
        assertEquals(1, Engine.calls("NativeAutoLogin").size());
    }

    @Test
    public void screenChangesAreReportedOnceAndTheOrientationLocks() {
        MainActivity main = launch().get();
        Configuration config = new Configuration(main.getResources().getConfiguration());
        config.screenWidthDp = 900;
        config.screenHeightDp = 500;
        main.onConfigurationChanged(config);
        // Passing the same 900 by 500 configuration twice yields a single
        // OnDeviceResolutionChanged[900, 500], so an unchanged size is not sent again.
        main.onConfigurationChanged(config);
        assertEquals(Arrays.asList("OnDeviceResolutionChanged[900, 500]"), Engine.calls("OnDeviceResolutionChanged"));

        assertTrue(main.getMinScreenSize() <= main.getMaxScreenSize());
        // updateOrientation(false) requests getScreenOrientation, while true forces
        // SCREEN_ORIENTATION_USER_LANDSCAPE.
        main.updateOrientation(false);
        assertEquals(main.getScreenOrientation(), main.getRequestedOrientation());
        main.updateOrientation(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, main.getRequestedOrientation());

        // A cutout with a 40-pixel top inset, dispatched through the game container, must end up
        // in cutoutHelper.safeInsetTop.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 40, 0, 0), null, new Rect(0, 0, 100, 40), null, null);
        main.getContainer().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        assertEquals(40, main.cutoutHelper.safeInsetTop);

        // The flags are cleared first, so the immersive sticky flag seen afterwards can only come
        // from onWindowFocusChanged.
        main.getWindow().getDecorView().setSystemUiVisibility(0);
        main.onWindowFocusChanged(true);
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void thermalStatusAndTrimMemoryReachTheEngine() {
        MainActivity main = launch().get();
        shadowOf(main.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        // The test only sets the thermal status and calls onTrimMemory(15). After idling, the
        // engine must hold status 3, THERMAL_STATUS_SEVERE, and the level 15 unchanged.
        main.onTrimMemory(15);
        idle();
        assertEquals(Arrays.asList("NativeOnThermalStatusChanged[3]"), Engine.calls("NativeOnThermalStatusChanged"));
        assertEquals(Arrays.asList("NotifyTrimMemory[15]"), Engine.calls("NotifyTrimMemory"));
    }

    @Test
    public void terminateEndsTheAppAndRestartRelaunchesIt() {
        MainActivity main = launch().get();
        // terminate(false) finishes the activity and kills this process without starting any
        // activity.
        main.terminate(false);
        idle();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // The kill record is cleared so the next wasKilled check can only pass through the
        // relaunch run.
        ShadowProcess.clearKilledProcesses();
        MainActivity again = launch().get();
        again.terminate(true);
        idle();
        Intent relaunch = shadowOf(again).getNextStartedActivity();
        // terminate(true) also starts the package's launch intent before the process is killed.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), relaunch.getComponent());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        MainActivity third = launch().get();
        third.moveToBackground();
        idle();
        assertTrue(shadowOf(third).isTaskMovedToBack());
        // ExitApplication(false) is static, and the test expects it to finish the most recently
        // launched activity.
        AndroidUtils.ExitApplication(false);
        assertTrue(third.isFinishing());
    }

    @Test
    public void theStorageFolderIsChosenOnceAndHoldsTheDlcTime() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        String folder = SUtils.getSDFolder();
        // The storage folder is the app's external files directory and gets a .nomedia file.
        assertEquals(app.getExternalFilesDir(null).getAbsolutePath(), folder);
        assertTrue(new File(folder, ".nomedia").exists());

        // Three updates, the last for "a" with true, must leave DlcTime ending in "/3/0-b"; only
        // that ending is checked.
        main.updateDlcTag("a", false);
        main.updateDlcTag("b", false);
        main.updateDlcTag("a", true);
        String dlcTime = new String(Files.readAllBytes(new File(folder, "DlcTime").toPath()));
        assertTrue(dlcTime, dlcTime.endsWith("/3/0-b"));

        // With ChangeProfile at 1 in the GFX preferences, stop sets PrepareForceClose to 1 and
        // restart resets it to 0. A later full shutdown through destroy leaves ForceClose at 1.
        SUtils.setPreference("ChangeProfile", 1, "GFX");
        controller.pause().stop();
        assertEquals(1, SUtils.getPreferenceInt("PrepareForceClose", 0, "GFX"));
        controller.restart();
        assertEquals(0, SUtils.getPreferenceInt("PrepareForceClose", 0, "GFX"));
        controller.resume().pause().stop().destroy();
        assertEquals(1, SUtils.getPreferenceInt("ForceClose", 0, "GFX"));
    }

    @Test
    public void theNoSupportPopupShowsItsIconAndTextsAndCloses() {
        MainActivity main = launch().get();
        MainActivity.ShowNoSupportPopup();
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.findViewById(ViewIds.popupIcon).getVisibility());
        String text = ((TextView) popup.findViewById(ViewIds.popupText)).getText().toString();
        // The popup text is the message string and the details string joined by one newline.
        assertEquals(main.getString(BillingStringIds.noSupportMessage) + "\n" + main.getString(BillingStringIds.noSupportDetails), text);
        MainActivity.CloseNoSupportPopup();
        assertFalse(popup.isShowing());

        // An icon id of 0 hides the icon view, as GONE.
        MainActivity.ShowCustomPopupWithoutOK("title", "no icon", 0);
        idle();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(ViewIds.popupIcon).getVisibility());
    }

    @Test
    public void theAfRevisionToastShowsOnlyWhenTheQaSettingsAskForIt() throws Exception {
        launch();
        // Without the QA file, launching shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // This time the file goes to getExternalFilesDir(null), which the storage test shows
        // equals SUtils.getSDFolder(). The next launch reads it and shows a toast whose custom
        // view holds the revision text.
        writeQaSettings(app.getExternalFilesDir(null), "OUTPUT_AF_REVISION=1\n");
        launch();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("6.10.2.26548", ((TextView) toast.findViewById(ViewIds.toastMessage)).getText().toString());
    }

    @Test
    public void sharingStartsTheTargetAppsAndPackageQueriesAnswer() throws Exception {
        MainActivity main = launch().get();
        PackageManager pm = app.getPackageManager();
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Share";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), gallery);

        File image = new File(app.getFilesDir(), "shot.png");
        image.createNewFile();
        main.shareImage("look", image.getAbsolutePath());
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream URI is the provider authority, then "/root", then the file's absolute path.
        assertEquals("content://com.solsatra.android.ANMP.GloftDLCN.provider/root" + image.getAbsolutePath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // sendSms opens an smsto: URI. shareViber starts an intent for its package even before
        // that package is installed, while shareWhatsApp starts nothing until a com.whatsapp
        // package with versionCode 50000 is installed.
        main.sendSms("hello");
        assertEquals("smsto:", shadowOf(main).getNextStartedActivity().getDataString());
        main.shareViber("hello");
        assertEquals("com.viber.voip", shadowOf(main).getNextStartedActivity().getPackage());
        main.shareWhatsApp("hello");
        assertNull(shadowOf(main).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.versionCode = 50000;
        shadowOf(pm).installPackage(whatsapp);
        main.shareWhatsApp("hello");
        assertEquals("com.whatsapp", shadowOf(main).getNextStartedActivity().getPackage());

        PackageInfo viber = new PackageInfo();
        viber.packageName = "com.viber.voip";
        shadowOf(pm).installPackage(viber);
        // A disabled package still counts for isPackageInstalled. isAppEnabledAndInstalled is
        // checked only on the enabled package and on an absent one.
        pm.setApplicationEnabledSetting("com.whatsapp", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertTrue(main.isPackageInstalled("com.whatsapp"));
        assertFalse(main.isPackageInstalled("org.absent"));
        assertTrue(main.isAppEnabledAndInstalled("com.viber.voip"));
        assertFalse(main.isAppEnabledAndInstalled("org.absent"));

        // Telephony is reported absent until the shadow package manager has the feature.
        // isMusicActive is static and follows the audio manager.
        assertFalse(main.hasTelephony());
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        assertTrue(main.hasTelephony());
        shadowOf(main.getSystemService(AudioManager.class)).setIsMusicActive(true);
        assertTrue(MainActivity.isMusicActive());
    }

    @Test
    public void theEngineGetsSignatureInstallerVibrationAndSharedValues() throws Exception {
        MainActivity main = launch().get();
        byte[] cert = Base64.decode(CERT, Base64.DEFAULT);
        PackageManager pm = app.getPackageManager();
        // Sets the decoded certificate as the app's only signature, and sets the installer for
        // this package.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature(cert) };
        shadowOf(pm).setInstallSourceInfo(app.getPackageName(), "com.huawei.appmarket", "com.huawei.appmarket");
        // Mode 2 must return the upper-case hex SHA-256 of the certificate, built the same way
        // below for comparison. Modes 0 and 1 give strings of 32 and 40 characters, mode 3 gives
        // the same Base64 text as CERT, mode 4 gives the installer and mode 5 an empty string.
        String sha256 = SignatureChecker.getCertificate(main, 2);
        StringBuilder expected = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA256").digest(cert)) {
            expected.append(String.format("%02X", b));
        }
        assertEquals(expected.toString(), sha256);
        assertEquals(32, SignatureChecker.getCertificate(main, 0).length());
        assertEquals(40, SignatureChecker.getCertificate(main, 1).length());
        assertEquals(CERT, SignatureChecker.getCertificate(main, 3));
        assertEquals("com.huawei.appmarket", SignatureChecker.getCertificate(main, 4));
        assertEquals("", SignatureChecker.getCertificate(main, 5));

        // Start returns false before Initialize and true after it for a named effect. Without
        // amplitude control, "error" and an unknown name both return false. With it, a waveform of
        // timings and amplitudes starts, and Stop ends the vibration.
        assertFalse(Vibration.Start("heavy"));
        assertTrue(Vibration.Initialize());
        Vibrator vibrator = main.getSystemService(Vibrator.class);
        assertTrue(Vibration.Start("heavy"));
        assertTrue(shadowOf(vibrator).isVibrating());
        shadowOf(vibrator).setHasAmplitudeControl(false);
        assertFalse(Vibration.Start("error"));
        assertFalse(Vibration.Start("unknown"));
        shadowOf(vibrator).setHasAmplitudeControl(true);
        assertTrue(Vibration.Start(new long[] { 10, 20 }, new int[] { 100, 0 }, "light"));
        Vibration.Stop();
        assertFalse(shadowOf(vibrator).isVibrating());

        // A value can be read back by its key, and a deleted key reads back as null.
        DataSharing.setSharedValue("key", "value");
        assertEquals("value", DataSharing.getSharedValue("key"));
        DataSharing.deleteSharedValue("key");
        assertNull(DataSharing.getSharedValue("key"));
    }

    @Test
    public void presentedViewsStayOnTopOfTheGameContainer() {
        MainActivity main = launch().get();
        View overlay = new View(main);
        main.getContainer().addView(overlay);
        // Once the looper runs, a presented view is moved back to the top after later views are
        // added. After Dismiss it stays put, so the newest view ends up last.
        TopLayer.Present(overlay);
        main.getContainer().addView(new View(main));
        idle();
        assertEquals(overlay, main.getContainer().getChildAt(main.getContainer().getChildCount() - 1));

        TopLayer.Dismiss(overlay);
        View last = new View(main);
        main.getContainer().addView(last);
        idle();
        assertEquals(last, main.getContainer().getChildAt(main.getContainer().getChildCount() - 1));
    }
}
