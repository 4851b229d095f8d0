/*
 * Drives InAppBilling as the engine would, through getData with bundles keyed by Billing.key,
 * while the Billing and Pending shadows answer the native calls and collect the results sent back.
 * setUp resets static state that outlives a test, builds MainActivity, runs op 7 and waits until a
 * transaction exists; every test relies on that. buy walks one purchase through the purchase
 * screen and its cashier, owned lists the IAP client's owned purchases, and lastResult reads the
 * newest result.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.solsatra.android.ANMP.GloftDLCN.Await;
import com.solsatra.android.ANMP.GloftDLCN.MainActivity;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtilsPlugin;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.HpkUtils;
import com.solsatra.android.hpk.shop.HuaweiIABActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Billing.class, Pending.class })
public class BillingTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Billing.results.clear();
        Pending.checkSoon.clear();
        IapClient.setPaid(false);
        // hpkCredential is static and would keep the previous test's value, so it is set back to
        // null through reflection before the activity starts.
        Field credential = HpkUtils.class.getDeclaredField("hpkCredential");
        credential.setAccessible(true);
        credential.set(null, null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The engine's start: restore, which makes the transaction and the shop's pay side.
        request(7, null, null);
        // The transaction appears asynchronously, so setUp waits for it and then lets queued work
        // drain before any test step runs.
        Await.until(() -> InAppBilling.getInstance().getTransaction() != null);
        Await.idle();
    }

    @After
    public void tearDown() {
        // Stops the pending worker so its loop does not run on into the next test.
        IapClient.setPaid(false);
        PendingTransaction.setShouldRunThread(false);
    }

    // Puts the op under K2, the item under K7, and the extra under K17 for op 3 or K13 otherwise,
    // so request(3, null, token) carries the token under K17. Returns getData's immediate answer.
    private static Bundle request(int op, String item, String extra) {
        Bundle data = new Bundle();
        data.putInt(Billing.key(2), op);
        if (item != null) {
            data.putString(Billing.key(7), item);
        }
        if (extra != null) {
            data.putString(Billing.key(op == 3 ? 17 : 13), extra);
        }
        return InAppBilling.getData(data);
    }

    // Answers travel as byte arrays; this decodes them with the platform charset and gives null
    // when the key is absent.
    private static String text(Bundle bundle, int key) {
        byte[] bytes = bundle.getByteArray(Billing.key(key));
        return bytes == null ? null : new String(bytes);
    }

    /** Buys through the purchase screen and its cashier, answering the cashier as given. */
    private HuaweiIABActivity buy(String payload) throws Exception {
        request(2, "gems_60", payload);
        ShadowActivity shadowMain = shadowOf(main);
        // The cashier screens of earlier purchases are recorded too; skip them.
        Await.until(() -> {
            Intent next = shadowMain.peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowMain.getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        Intent purchase = shadowMain.getNextStartedActivity();
        assertEquals(HuaweiIABActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("gems_60", purchase.getStringExtra("productId"));
        HuaweiIABActivity screen = Robolectric.buildActivity(HuaweiIABActivity.class, purchase).setup().get();
        // Waits until the screen launches the cashier for a result, then returns RESULT_OK with
        // the cashier's own intent as data. As the tests show, whether that counts as paid follows
        // IapClient.setPaid.
        Await.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult cashier = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(4002, cashier.requestCode);
        shadowOf(screen).receiveResult(cashier.intent, Activity.RESULT_OK, cashier.intent);
        return screen;
    }

    // Collects the purchase-data JSON strings that the IAP client reports as owned. Idling first
    // lets the success listener run; if it never succeeds, the list stays empty.
    private static List<String> owned() throws Exception {
        List<String> found = new ArrayList<>();
        Iap.getIapClient(null).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(result -> found.addAll(((OwnedPurchasesResult) result).getInAppPurchaseDataList()));
        Await.idle();
        return found;
    }

    private static Bundle lastResult() {
        return Billing.results.get(Billing.results.size() - 1);
    }

    @Test
    public void anUnpaidPurchaseAndARefusedPaidOneComeBackAsFailures() throws Exception {
        HuaweiIABActivity screen = buy("{\"pack_id\":\"p1\",\"entry_id\":\"gems_60\",\"order_id\":\"o-1\"}");
        assertTrue(screen.isFinishing());
        // No wait is needed here: by the time buy returns, the unpaid purchase has already sent
        // its result and the screen is finishing.
        Bundle unpaid = lastResult();
        assertEquals(-3, unpaid.getInt(Billing.key(3)));
        assertEquals(60000, unpaid.getInt(Billing.key(33)));
        assertEquals("Payment Failed", text(unpaid, 34));
        assertEquals("gems_60", text(unpaid, 7));

        // The engine keeps the purchase in its pending list.
        AndroidUtilsPlugin.AddCurrentTransaction("o-1");
        SharedPreferences pending = main.getSharedPreferences("PendingTransaction", 0);
        // The pending worker moves it from one stored list to the other meanwhile.
        Await.until(() -> pending.getString("_PendingTransaction", "").contains("o-1"));

        // Now payment succeeds, yet the purchase is still refused: K3 and K33 both carry -3,
        // unlike the unpaid case, where K33 held 60000.
        IapClient.setPaid(true);
        Billing.results.clear();
        buy("{\"pack_id\":\"p1\",\"entry_id\":\"gems_60\",\"order_id\":\"o-2\"}");
        Await.until(() -> !Billing.results.isEmpty());
        assertEquals(-3, lastResult().getInt(Billing.key(3)));
        assertEquals(-3, lastResult().getInt(Billing.key(33)));
    }

    @Test
    public void aPurchaseNeedsItsOwnOrderIdButNoPrice() throws Exception {
        buy("{\"pack_id\":\"p1\",\"entry_id\":\"gems_60\",\"order_id\":\"o-0\"}");
        // Clearing the results and the recorded starts means the checks below see only what the
        // next request causes.
        Billing.results.clear();
        shadowOf(main).clearNextStartedActivities();
        // The earlier purchase's order id does not carry over.
        request(2, "gems_60", "{\"pack_id\":\"p1\",\"entry_id\":\"gems_60\"}");
        Await.until(() -> !Billing.results.isEmpty());
        assertEquals(-3, lastResult().getInt(Billing.key(3)));
        assertEquals("Order ID is empty", text(lastResult(), 34));
        assertNull(shadowOf(main).getNextStartedActivity());

        // gift has no price in Billing's catalogue, yet with an order id its purchase screen still
        // starts.
        request(2, "gift", "{\"pack_id\":\"p1\",\"entry_id\":\"gift\",\"order_id\":\"o-4\"}");
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("gift", shadowOf(main).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void ownedPurchasesAreRestoredAndConsumedOnTheEnginesWord() throws Exception {
        IapClient.setPaid(true);
        buy("{\"pack_id\":\"p1\",\"entry_id\":\"gems_60\",\"order_id\":\"o-3\"}");
        List<String> owned = owned();
        // The newest owned entry is taken to be this purchase; its purchaseToken is what op 3
        // consumes.
        String token = new JSONObject(owned.get(owned.size() - 1)).getString("purchaseToken");

        // The restore offers every owned purchase again; the signature check refuses it.
        Billing.results.clear();
        HpkUtils.doQueryPurchase();
        Await.until(() -> !Billing.results.isEmpty());
        assertEquals(-3, lastResult().getInt(Billing.key(3)));
        assertTrue(HpkUtils.isRestoreTransaction());

        // The purchase counts as consumed only when a fresh owned() query no longer lists the
        // token; a failing query simply keeps the wait going.
        request(3, null, token);
        Await.until(() -> {
            try {
                return !owned().toString().contains(token);
            } catch (Exception e) {
                return false;
            }
        });
        assertFalse(HpkUtils.isRestoreTransaction());
    }

    // Builds one stored pending entry: entry("fresh", now - 90_000, "") gives a StartTime 90 s
    // before now, CurrentProgress 0, and a gems_60 transaction with order id fresh.
    private static String entry(String orderId, long startTime, String message) throws Exception {
        JSONObject transaction = new JSONObject().put("order_id", orderId).put("entry_id", "gems_60").put("pack_id", "p1").put("message", message);
        return new JSONObject().put("StartTime", startTime).put("CurrentProgress", 0).put("Transaction", transaction).toString();
    }

    @Test
    public void pendingTransactionsAreResentUntilTheEngineDeletesThem() throws Exception {
        // Fixing the clock makes the ages exact: fresh is 90 s old, old is 13 h (46,800,000 ms)
        // old and final is 1 s old. The list also starts with a bare string element.
        long now = 1_800_000_000_000L;
        SystemClock.setCurrentTimeMillis(now);
        JSONArray list = new JSONArray().put("").put(entry("fresh", now - 90_000, ""))
                .put(entry("old", now - 13 * 3600_000L, "")).put(entry("final", now - 1000, "FINAL_PENDING_TRANSACTION"));
        String stored = new JSONObject().put("additional", new JSONObject().put("list", list)).toString();
        SharedPreferences prefs = main.getSharedPreferences("PendingTransaction", 0);
        // The restore's worker, started with nothing pending, ends before the list is stored.
        Await.until(() -> !PendingTransaction.workerThread.isAlive());
        prefs.edit().putString("_PendingTransaction", stored).commit();

        Billing.results.clear();
        // Turns the worker on and reloads the stored lists. The wait needs both a result and a
        // should-check-soon call recorded by Pending.
        AndroidUtilsPlugin.setShouldRunThread(true);
        AndroidUtilsPlugin.ReloadPendingTransaction();
        Await.until(() -> !Billing.results.isEmpty() && !Pending.checkSoon.isEmpty());
        // There is exactly one resend: only fresh goes back, with -1 under K3, and none of the
        // other list elements is resent.
        assertEquals(1, Billing.results.size());
        Bundle resent = lastResult();
        assertEquals("fresh", text(resent, 17));
        assertEquals(-1, resent.getInt(Billing.key(3)));
        assertEquals("PENDING_TRANSACTION", text(resent, 34));
        // A resent entry stays stored until the engine deletes it.
        assertTrue(prefs.getString("_PendingTransaction", "").contains("fresh"));

        // The delete comes once the worker has saved its lists and sleeps again.
        Await.until(() -> PendingTransaction.workerThread.getState() == Thread.State.TIMED_WAITING);
        // The delete is saved at once, so the store can be read straight after it without waiting.
        AndroidUtilsPlugin.DeletePendingTransaction("fresh", "");
        JSONObject saved = new JSONObject(prefs.getString("_PendingTransaction", ""));
        assertEquals(0, saved.getJSONObject("processing").getJSONArray("list").length());
        AndroidUtilsPlugin.setShouldRunThread(false);
        assertFalse(AndroidUtilsPlugin.getShouldRunThread());
    }

    @Test
    public void theBillingQueriesAnswerAtOnce() throws Exception {
        // Ops 8, 9 and 13 answer under K3 in the returned bundle, without sending any result.
        assertEquals("", text(request(8, null, null), 3));
        assertEquals(Locale.getDefault() + "@currency=", text(request(9, null, null), 3));
        assertEquals(0, request(13, null, null).getInt(Billing.key(3)));
        // com.cheat.tool is in the package list that Billing answers for 141, so installing it
        // turns op 13's answer from 0 to 1.
        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.cheat.tool";
        shadowOf(main.getPackageManager()).installPackage(cheat);
        assertEquals(1, request(13, null, null).getInt(Billing.key(3)));

        // Ops 1 and 14 send no result, even after queued work has run.
        request(1, null, null);
        request(14, "gems_60", null);
        Await.idle();
        assertTrue(Billing.results.isEmpty());
    }

    @Test
    public void theLastBillingMethodIsKeptEncrypted() {
        assertEquals("", InAppBilling.getLastBillUsed());
        InAppBilling.saveLastBillUsed("hpk");
        assertEquals("hpk", InAppBilling.getLastBillUsed());
        // The value under last_bill in billing_prefs neither equals nor contains hpk, so it is not
        // kept as plain text, yet reading it still gives hpk back.
        String stored = main.getSharedPreferences("billing_prefs", 0).getString("last_bill", null);
        assertNotEquals("hpk", stored);
        assertFalse(stored.contains("hpk"));
    }
}
