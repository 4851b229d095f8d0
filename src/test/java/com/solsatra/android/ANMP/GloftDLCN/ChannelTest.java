/*
 * Robolectric tests of the channel layer that HpkUtils exposes to the engine, with the Channel
 * shadow recording the callbacks that would reach the engine. setUp resets the static login,
 * credential, shop and server-URL state so no test starts with another test's login, and it
 * pre-accepts the privacy policy. Each test then calls startGame to pass the privacy gate and
 * reach a MainActivity whose channel is ready. Login completes on other threads, so login tests
 * drive the account notice through confirmLogin and poll with Await.until. tearDown clears the
 * game.servers property and reloads the shop configuration, which some tests edit in place.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.games.BuoyClient;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtilsPlugin;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.HpkUtils;
import com.solsatra.android.hpk.HpkProxy;
import com.solsatra.android.hpk.ageappropriate.AgeAppropriageDialog;
import com.solsatra.android.hpk.china.policy.PrivacyActivity;
import com.solsatra.android.hpk.shop.ShopApi;
import com.solsatra.android.hpk.shop.ShopConfigs;
import com.solsatra.android.hpk.shop.ShopLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.GameServers;

/**
 * Installing Channel as the HpkUtils shadow turns the native callbacks into entries in
 * Channel.told, which the tests compare as list strings such as "[relogin]".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Channel.class)
public class ChannelTest {
    private Application app;

    /**
     * The order matters: the stored credential, server URL and login info are cleared here, and
     * later checks treat a non-null server URL and a logged-in flag as signs of finished setup and
     * login.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GameServers.start();
        Channel.told.clear();
        ShopApi.updateChecked = false;
        // loginInProgress and hpkCredential are not reachable directly, so setStatic writes them
        // through reflection.
        setStatic(ShopApi.class, "loginInProgress", false);
        setStatic(HpkUtils.class, "hpkCredential", null);
        HpkProxy.getInstance().setServerUrl(null);
        ShopLogin.getInstance().setLoginInfo(null);
        HpkUtils.loggedIn = false;
        // Stores an agreed policy with version 10, which is what makes startGame a returning
        // user's start.
        app.getSharedPreferences("policy_ref", 0).edit().putBoolean("agree_result", true).putInt("policy_version", 10).commit();
    }

    @After
    public void tearDown() {
        // ShopConfigs.Init undoes edits such as the market "western" and shop version "4.2" set in
        // the config-getter test, so they don't carry into later tests.
        System.clearProperty("game.servers");
        ShopConfigs.Init(app);
    }

    /**
     * Writes a static field by name, whatever its access; null as the target works only for static
     * fields, and a wrong name throws NoSuchFieldException, which fails the calling test.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The returning user's start: the gate, then the game with the channel set up. */
    private ActivityController<MainActivity> startGame() throws Exception {
        // The privacy activity runs first, and MainActivity is built only after
        // ShopApi.updateChecked becomes true.
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        Await.until(() -> ShopApi.updateChecked);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // Binds the channel to the game activity. setUp left the server URL null, so the wait
        // below ends only once the channel has set one and ShopApi.onMainActivity is true.
        HpkUtils.init(game.get());
        Await.until(() -> ShopApi.onMainActivity && HpkProxy.getInstance().getServerUrl() != null);
        return game;
    }

    /**
     * The notice appears asynchronously, so this first waits until the newest open dialog is an
     * AlertDialog and then presses its positive button. After that the login finishes on other
     * threads, and callers wait for isLoggedIn.
     */
    private static void confirmLogin() throws Exception {
        Await.until(() -> Await.openDialog() instanceof AlertDialog);
        // Confirm is the only way on: back leaves the notice up.
        Await.openDialog().onBackPressed();
        assertTrue(Await.openDialog() instanceof AlertDialog);
        ((AlertDialog) Await.openDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The expected values are those of the shop configuration the test application loads. The last
     * part edits that configuration in place: IsHuaweiWesternStoreV4 is true for market "western"
     * with shop version "4.2" and false again once the market is "china".
     */
    @Test
    public void theStoreAndConfigGettersAnswerFromTheConfiguration() {
        assertEquals("huawei", HpkUtils.getShopName());
        assertEquals("china", HpkUtils.getMarket());
        assertTrue(HpkUtils.isChinaMarket() && HpkUtils.isHuaweiStore() && HpkUtils.isHuaweiChinaStore());
        assertTrue(HpkUtils.isHuaweiChinaStoreV6());
        assertFalse(HpkUtils.isHuaweiChinaStoreV5() || HpkUtils.IsHuaweiWesternStoreV4() || HpkUtils.isGLShop() || HpkUtils.isBilibiliStore());
        assertEquals("3380", HpkUtils.getPID());
        assertEquals("69757", HpkUtils.getGGI());
        assertEquals("china", HpkUtils.getDownloadSource());
        assertEquals("9.1.0", HpkUtils.getVersionWithoutLetter());
        assertEquals("ANMP", HpkUtils.getGameOperator());
        assertEquals("android", HpkUtils.getPlatform());
        assertEquals("huawei", HpkUtils.getShopID());
        assertEquals(2, HpkUtils.getFeatures().length);
        assertTrue(HpkUtils.getGameUseChannelAccount() && HpkUtils.getUseAgeAppropriate());
        assertFalse(HpkUtils.getUseAlipaySandbox());

        ShopConfigs.getShopInfo().setMarket("western");
        ShopConfigs.getShopInfo().setShopVersion("4.2");
        assertTrue(HpkUtils.IsHuaweiWesternStoreV4());
        ShopConfigs.getShopInfo().setMarket("china");
        assertFalse(HpkUtils.IsHuaweiWesternStoreV4());
    }

    @Test
    public void theSdkIsBoundAndSetUpOnTheGameWhoseBuoyFollowsItsResume() throws Exception {
        // The field is private, so it is read by reflection; assertSame requires the very
        // Application instance, before any activity exists.
        Field bound = HuaweiMobileServicesUtil.class.getDeclaredField("application");
        bound.setAccessible(true);
        assertSame(app, bound.get(null));

        ActivityController<MainActivity> game = startGame();
        assertTrue(ShopApi.isInited);
        assertTrue(BuoyClient.showing);
        // The buoy follows the game's lifecycle: hidden on pause, shown again on resume.
        game.pause();
        assertFalse(BuoyClient.showing);
        game.resume();
        assertTrue(BuoyClient.showing);
        assertEquals("YOUR_CLIENT_ID", HpkUtils.getClientID());
    }

    @Test
    public void theLocalPlayerLogsInAndTheEngineGetsTheUserAndItsCredential() throws Exception {
        startGame();
        assertFalse(HpkUtils.iHasLoginSuccess());
        HpkUtils.Login();
        confirmLogin();
        Await.until(HpkUtils::isLoggedIn);
        // The credential is "dml_huawei_" followed by the user id "local-player".
        assertEquals("dml_huawei_local-player", HpkUtils.GetHPKCredential());
        assertEquals("local-open-id", HpkUtils.GetOpenCredential());
        assertEquals("local-player", HpkUtils.getHpkUserId());
        assertEquals(app.getString(com.solsatra.android.hpk.shop.StringResIds.loginTokenString), HpkUtils.getHpkUserToken());
        assertFalse(HpkUtils.getUserRealNameStatus());
        assertEquals("0", HpkUtils.getUserAge());
        assertEquals("0", HpkUtils.getUserDuration());
        assertTrue(HpkUtils.getUserStr().contains("userId=local-player"));
        // A first login tells the engine nothing, so Channel.told stays empty.
        assertTrue(Channel.told.isEmpty());

        // Switching account logs out and in again; another account's credential tells the engine.
        setStatic(HpkUtils.class, "hpkCredential", "dml_huawei_someone-else");
        // SwitchAccount works asynchronously: the test waits for the logout to show, then confirms
        // the new notice.
        AndroidUtilsPlugin.SwitchAccount();
        Await.until(() -> !HpkUtils.isLoggedIn());
        confirmLogin();
        Await.until(HpkUtils::isLoggedIn);
        assertEquals("dml_huawei_local-player", HpkUtils.GetHPKCredential());
        // The stored "dml_huawei_someone-else" differs from the credential the new login brings,
        // so exactly one relogin is recorded.
        assertEquals("[relogin]", Channel.told.toString());
    }

    @Test
    public void aFailedSignInReportsFailureAndNoActivityIsRefused() throws Exception {
        MainActivity main = startGame().get();
        HpkUtils.Login();
        Await.until(() -> Await.openDialog() instanceof AlertDialog);
        // The dialog count is taken while the notice is up, so a later, larger count can only mean
        // a new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        // Delivers a result for request code 1111 whose HUAWEIID_SIGNIN_RESULT extra carries
        // statusCode 2005; afterwards neither isLoggedIn nor iHasLoginSuccess may be true.
        main.onActivityResult(1111, 0, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"statusCode\":2005}"));
        Await.idle();
        assertFalse(HpkUtils.isLoggedIn());
        assertFalse(HpkUtils.iHasLoginSuccess());
        // The failure ends the attempt, so the channel asks again.
        Await.until(() -> ShadowDialog.getShownDialogs().size() > shown);

        // A null context must not throw: the expected outcome is only the toast "Context cannot be
        // empty".
        ShopLogin.getInstance().login(null);
        assertEquals("Context cannot be empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleDataIsHandedToTheChannelOnlyOnceLoggedIn() throws Exception {
        startGame();
        Bundle role = new Bundle();
        role.putString("roleId", "r1");
        role.putInt("roleLevel", 12);
        HpkUtils.setPlayerExtData(role);
        Await.idle();
        // Before login the role data is refused with the "You need to login first" toast.
        assertEquals("You need to login first", ShadowToast.getTextOfLatestToast());

        HpkUtils.Login();
        confirmLogin();
        Await.until(HpkUtils::isLoggedIn);
        // Resetting the toasts first makes a count of zero prove the logged-in call showed none.
        ShadowToast.reset();
        HpkUtils.setPlayerExtData(role);
        Await.idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theExitPopupIsTheEngines() throws Exception {
        startGame();
        AndroidUtilsPlugin.ShowHPKExitPopup();
        // Idling runs anything the call posted to the main looper before Channel.told is read.
        Await.idle();
        assertEquals("[exit popup]", Channel.told.toString());
    }

    @Test
    public void theAgeIconOpensTheAgeRatingWhichClosesOnItsImage() throws Exception {
        MainActivity main = startGame().get();
        // The icon goes into the game's container. Clicking it opens an AgeAppropriageDialog, and
        // clicking that dialog's image closes it. A null parent after removal shows the icon was
        // detached.
        HpkUtils.addAgeAppropriateIcon();
        Await.idle();
        ImageButton icon = HpkUtils.getImageAgeAppropriate();
        assertSame(main.getContainer(), icon.getParent());
        icon.performClick();
        Await.idle();
        Dialog rating = Await.openDialog();
        assertTrue(rating instanceof AgeAppropriageDialog);
        rating.findViewById(ViewIds.ageAppropriateImage).performClick();
        assertFalse(rating.isShowing());
        HpkUtils.removeAgeAppropriateIcon();
        Await.idle();
        assertNull(icon.getParent());
    }
}
