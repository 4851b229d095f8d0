/*
 * Routes billing requests that arrive from native code as Bundles. processRequest reads an
 * operation code and copies request fields into static state (product id, payload, pending
 * transaction id, confirmation token). For asynchronous operations it then starts a worker thread
 * that runs handleOperation, and it fills reply fields synchronously through fillRequestData.
 * handleOperation creates one shared HPKHelper transaction and ServerInfo on demand and dispatches
 * work to them, so the statics must be written before the worker starts. Bundle key names are
 * fetched at run time through sendSimpleOperation, and every native call passes through
 * nativeSendDataGuard. Encrypted shared preferences hold the last billing method used.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftDLCN.BillingStringIds;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.HpkUtils;
import com.solsatra.android.ANMP.GloftDLCN.iab.common.StringEncrypter;
import com.solsatra.android.ANMP.GloftDLCN.iab.utils.SUtils;

import java.lang.reflect.Field;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class InAppBilling {
    private IABTransaction transaction;
    public ServerInfo serverInfo;
    public static InAppBilling instance;


    static String pendingTransactionId;
    static String productId;
    static String developerPayload;

    static String confirmationData;

    private static String GES(int i){
        return StringEncrypter.getString(i);
    }

    private static String GRS(int i) {
        return SUtils.getContext().getString(i);
    }

    /**
     * Set on OP_SEND_CONFIRMATION
     */
    static String confirmationToken;
    public static native void rn(long j9);
    /**
     * Packs the operation under "O" and the parameter under "I", plus optional product id and key
     * bytes under key names that are themselves fetched from native code. If encryptionKey is null
     * it returns "" without calling native code. If the native call fails it returns null.
     * Otherwise it returns the reply's "R" string.
     */
    public static String sendOperation(int operation, String productID, int parameter, String encryptionKey) {
        Bundle data = new Bundle();
        data.putInt("O", operation);
        data.putInt("I", parameter);
        if (productID != null) {
            data.putByteArray(GET_STR_CONST(24), productID.getBytes());
        }
        if (encryptionKey != null) {
            data.putByteArray(GET_STR_CONST(7), encryptionKey.getBytes());
        } else {
            return "";
        }
        Bundle result = nativeSendDataGuard(data);
        if (result != null) {
            return result.getString("R");
        }
        return null;
    }

    /**
     * Same shape as sendOperation, but here both parameter and url are required and either being
     * null returns "" at once. The product id stays optional.
     */
    public static String sendOperationWithUrl(int operation, String productID, String parameter, String url) {
        Bundle data = new Bundle();
        data.putInt("O", operation);
        if (productID != null) {
            data.putByteArray(GET_STR_CONST(24), productID.getBytes());
        }
        if (parameter != null) {
            data.putByteArray(GET_STR_CONST(23), parameter.getBytes());
        } else {
            return "";
        }
        if (url != null) {
            data.putByteArray(GET_STR_CONST(7), url.getBytes());
        } else {
            return "";
        }
        Bundle result = nativeSendDataGuard(data);
        if (result != null) {
            return result.getString("R");
        }
        return null;
    }

    /**
     * Every GET_* helper below goes through this method. It returns null when the native call
     * throws, is not linked, or yields no "R" value.
     */
    public static String sendSimpleOperation( int operation, int parameter )
    {
        String R = null;
        Bundle data = new Bundle();
        data.putInt("O",operation);
        data.putInt("I",parameter);

        Bundle retBundle = nativeSendDataGuard(data);
        if (retBundle != null)
        {
            R = retBundle.getString("R");
        }
        return R;
    }

    /**
     * The slot operation sends param under "L" and slot under "S", and adds the string bytes only
     * when s is non-null.
     */
    public static String sendSlotOperation(int operation, int param, int slot, String s) {
        String R = null;
        Bundle data = new Bundle();
        data.putInt("O",operation);
        data.putInt("L",param);
        data.putInt("S",slot);

        if(s != null){
            data.putByteArray(GET_STR_CONST(23),s.getBytes());
        }
        Bundle retBundle = nativeSendDataGuard(data);
        if (retBundle != null)
        {
            R = retBundle.getString("R");
        }
        return R;
    }

    /**
     * The activity and context are stored before the initialized check, so every call refreshes
     * them with the newest activity. Only the flag itself is set once.
     */
    public static void init(Activity activity) {
        info("InAppBilling", "Init from PluginManager");

        SUtils.setActivity(activity);
        SUtils.setContext(activity);

        if (initialized) {
            return;
        }

        initialized = true;
    }

    /**
     * Holds the most recent code passed to handleOperation, written before dispatch.
     */
    static int lastMessage;
    /**
     * Synchronized on the instance, so the worker threads from processRequest and scheduleRestore
     * run one at a time. Handled codes return true, except OP_BILL_SELECTION, which falls through
     * to false; unknown codes also return false.
     */
    private synchronized boolean handleOperation(int msg) {
        InAppBilling.lastMessage = msg;
        dbg("InAppBilling", "handleOperations [msg] " + msg);
        if(msg == OP_TRANSACTION) { // prepare a transaction
            dbg("InAppBilling","msg.what == OP_TRANSACTION");

            dbg("InAppBilling", "mServerInfo Value: " + serverInfo);

            try
            {
                ll_info(5, 4,"OP_TRANSACTION Start");

                // This branch creates the transaction but never serverInfo. If no restore or init
                // has created it yet, hpkInfo is null, and selectItem throws a
                // NullPointerException that the catch below swallows.
                if (transaction == null)
                {
                    transaction = new HPKHelper(serverInfo);
                }

                ServerInfo hpkInfo = serverInfo;
                dbg("InAppBilling", "searchForDefaultBillingMethod ( value: " + productId + " )");
                hpkInfo.selectItem(productId);
                // The boolean from queryPurchases decides the outcome. On false, only a Huawei
                // store build shows dialog 1 for the product.
                if (transaction.queryPurchases(productId)) {
                    dbg("InAppBilling", "Buying callback enabled");
                    ll_info(5, 4,"Transaction started successfully");
                }
                else
                {
                    info("InAppBilling","Sync Fail at buying");
                    ll_info(1, 3,"Cannot start transaction");
                    if (HpkUtils.isHuaweiStore()){
                        transaction.showDialog(1,productId);
                    }
                }
            }
            catch (Exception e1)
            {
                dbg_exception(e1);
            }
            dbg("InAppBilling","msg.what == OP_TRANSACTION end");
            ll_info(5, 4,"OP_TRANSACTION End");
            return true;
        } else if(msg == IS_BILLING_SUPPORTED){
            try {
                info("InAppBilling","OP_IAB_IS_SUPPORTED");

                if (transaction == null)
                {
                    transaction = new HPKHelper(serverInfo);
                }
                // The result of isReady is ignored here.
                transaction.isReady();
            }
            catch (Exception e2)
            {
                dbg_exception(e2);
            }
            return true;
        } else if(msg == OP_SEND_CONFIRMATION){
            ll_info(5, 4,"OP_SEND_CONFIRMATION Start");
            // Only Huawei China V5/V6 and Honor store builds act on a confirmation. For any other
            // store this branch just returns true.
            if (HpkUtils.isHuaweiChinaStoreV5() || HpkUtils.isHuaweiChinaStoreV6() || HpkUtils.isHonorStore()){
                transaction.showNotification(confirmationToken);
            }
            ll_info(5, 4,"OP_SEND_CONFIRMATION End");
            return true;
        } else if (msg == OP_RESTORE_TRANS) {
            dbg("InAppBilling","msg == OP_RESTORE_TRANS");

            ll_info(5, 4,"OP_RESTORE_TRANS Start");

            // Restore is the only branch that creates both serverInfo and the transaction, so it
            // works even before any other request has arrived.
            if(serverInfo == null) {
                serverInfo = new ServerInfo();
            }

            if(transaction == null){
                transaction = new HPKHelper(serverInfo);
            }
            if(HpkUtils.isSamsungStore()){
                serverInfo.selectItem(samsungProductId);
            }
            transaction.startBillingService();

            ll_info(5, 4,"OP_RESTORE_TRANS End");
            return true;
        }
        else if (msg == OP_CONFIRM_PENDING_TRANSACTION)
        {

            // This branch and the two after it do nothing until some other operation has created
            // the transaction; they never create one themselves.
            if (transaction != null)
            {
                transaction.confirmPendingTransaction(pendingTransactionId);
            }
            return true;
        }
        else if (msg == OP_CONSUME_ITEM)
        {

            if (transaction != null)
            {
                transaction.consumeItem(productId);
            }
            return true;
        }
        else if (msg == OP_QUERY_PURCHASE)
        {

            if (transaction != null)
            {
                transaction.requestPurchaseQuery();
            }
            return true;
        }
        else if(msg == OP_BILL_SELECTION){
            ll_info(5, 4,"OP_BILL_SELECTION Start");
            dbg("InAppBilling","OP_BILL_SELECTION Start");
            try
            {
                ll_info(5, 4,"OP_TRANSACTION Start");

                ServerInfo hpkInfo = serverInfo;
                dbg("InAppBilling", "searchForDefaultBillingMethod ( value: " + productId + " )");
                // Unlike OP_TRANSACTION, the item is selected before the transaction is created. A
                // null serverInfo throws here and is caught below.
                hpkInfo.selectItem(productId);

                if (transaction == null)
                {
                    transaction = new HPKHelper(serverInfo);
                }

                transaction.showDialog(4,productId);
            }
            catch (Exception e1)
            {
                dbg_exception(e1);
            }
        }
        return false;
    }

    static boolean initialized;

    /**
     * Runs on the caller's thread right after the worker has been started. It writes reply values
     * into the same Bundle it received and returns it. For GET_ACTIVE_BILLING_METHOD it writes the
     * active method id's bytes, or an empty byte array when there is no transaction or the id is
     * null.
     */
    private Bundle fillRequestData(int op, Bundle data) {
        Integer flags = 0;
        if(op == GET_ACTIVE_BILLING_METHOD) {
            byte[] hashVal = new byte[0];
            if(transaction == null) {
                data.putByteArray(GET_STR_CONST(3), hashVal);
            } else {
                String id = transaction.getActiveBillingMethod();
                if (id != null) {
                    hashVal = id.getBytes();
                    data.putByteArray(GET_STR_CONST(3), hashVal);
                } else {
                    data.putByteArray(GET_STR_CONST(3), hashVal);
                }
            }
        } else if(op == 9) { // default locale for currency formatting
            byte[] hashVal = new byte[0];
            // Example: a default locale of en_US yields "en_US@currency=". String concatenation
            // never produces null, so the else branch cannot run.
            String sim_data = Locale.getDefault().toString() + "@currency=";
            if(sim_data != null) {
                data.putByteArray(GET_STR_CONST(3), sim_data.getBytes());
            } else {
                data.putByteArray(GET_STR_CONST(3), hashVal);
            }
        } else if(op == OP_CHECK_PACKAGES) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                err("InAppBilling", "GET_STR_CONST(IAB_RESULT): " + GET_STR_CONST(3));
                err("InAppBilling", "GET_STR_CONST(IAB_I_PACKS_LIST): " + GET_STR_CONST(141));
                err("InAppBilling", "GET_STR_CONST(CN_CONTEXT): " + GET_STR_CONST(131));
                err("InAppBilling", "GET_STR_CONST(MN_GET_PACKAGE_MANAGER): " + GET_STR_CONST(142));
                err("InAppBilling", "GET_STR_CONST(MN_GET_INSTALLED_PACKAGES): " + GET_STR_CONST(143));
                err("InAppBilling", "GET_STR_CONST(MN_QUERY_INTENT_ACTIVITIES): " + GET_STR_CONST(144));
                err("InAppBilling", "GET_STR_CONST(FN_ACTIVITY_INFO): " + GET_STR_CONST(139));
                err("InAppBilling", "GET_STR_CONST(FN_NAME): " + GET_STR_CONST(140));

                data.putInt(GET_STR_CONST(3), 0);
                String I_PACKS_LIST = GET_STR_CONST(141);
                List<String> list = new ArrayList<>();

                // The class name, method names and flags reach the package manager through
                // reflection, using names fetched from native code. Flags is 0.
                Object objPkgMgr = Class.forName(GET_STR_CONST(131)).getMethod(GET_STR_CONST(142), (Class<?>[]) null)
                        .invoke(SUtils.getActivity(), (Object[]) null);
                Class<?> pkgMgrClass = objPkgMgr.getClass();

                List installedPackages = (List) pkgMgrClass.getMethod(GET_STR_CONST(143), int.class)
                        .invoke(objPkgMgr, flags);
                List lstActInfo = (List) pkgMgrClass.getMethod(GET_STR_CONST(144), Intent.class, int.class)
                        .invoke(objPkgMgr, intent, flags);

                // An empty launcher-activity list also counts as result 1.
                if (lstActInfo.size() == 0)
                {
                    data.putInt(GET_STR_CONST(3), 1);
                }
                else
                {
                    Iterator itActInfo = lstActInfo.iterator();
                    Field fActivity = null;
                    Field fMName = null;

                    while(itActInfo.hasNext()) {
                        Object objActInfo = itActInfo.next();
                        // Both fields are looked up once from the first element and reused for all
                        // the others, which assumes every element has the same class.
                        if(fActivity == null) {
                            fActivity = objActInfo.getClass().getField(GET_STR_CONST(139));
                        }
                        Object objActInfoTmp = fActivity.get(objActInfo);

                        if(fMName == null) {
                            fMName = objActInfoTmp.getClass().getField(GET_STR_CONST(140));
                        }
                        String fieldValue = (String)fMName.get(objActInfoTmp);
                        String[] arr$ = I_PACKS_LIST.split(",");

                        for(String packs : arr$) {
                            // Activity names are matched by substring (contains), while installed
                            // package names below must match an entry exactly.
                            if(fieldValue.contains(packs)) {
                                data.putInt(GET_STR_CONST(3), 1);
                            }
                        }
                    }
                }

                Iterator itPackages = installedPackages.iterator();
                Field fPackageName = null;

                while(itPackages.hasNext())
                {
                    Object objPackageInfo = itPackages.next();

                    if(fPackageName == null)
                    {
                        fPackageName = objPackageInfo.getClass().getField(GET_STR_CONST(138));
                    }
                    String str = (String)fPackageName.get(objPackageInfo);

                    list.add(str);
                }
                // No installed packages at all also reports 1.
                if(list.isEmpty()) {
                    data.putInt(GET_STR_CONST(3), 1);
                }
                String[] arr$ = I_PACKS_LIST.split(",");

                for(String packs : arr$) {
                    if(list.contains(packs)) {
                        data.putInt(GET_STR_CONST(3), 1);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a null name string from native code breaking the
                // reflection, reports 1.
                data.putInt(GET_STR_CONST(3), 1);
                err("InAppBilling", "Something went wrong " + e.getMessage());
            }
        }
        return data;
    }

    public InAppBilling() { }

    public static Bundle getData(Bundle data) {
        // This static entry point always routes through the singleton.
        return InAppBilling.getInstance().processRequest(data);
    }

    public Bundle processRequest(Bundle parameters) {
        // Bundle.getInt returns 0 for a missing key, and 0 equals OP_INIT, so a request without an
        // operation code schedules a restore.
        int operation = parameters.getInt(GET_STR_CONST(2));
        // The worker reads these statics when it runs, not when the request arrives, so it sees
        // whatever the latest request stored.
        if(operation == OP_TRANSACTION || operation == OP_CONSUME_ITEM || operation == OP_BILL_SELECTION) {
            productId = parameters.getString(GET_STR_CONST(7));
            developerPayload = parameters.getString(GET_STR_CONST(13));
        }

        if(operation == OP_CONFIRM_PENDING_TRANSACTION)
        {
            pendingTransactionId = parameters.getString(GET_STR_CONST(15));
        }

        if(operation == OP_SEND_CONFIRMATION) {
            confirmationToken = parameters.getString(GET_STR_CONST(17));
            confirmationData = parameters.getString(GET_STR_CONST(7));
        }
        if (operation == OP_INIT ){
            // Each OP_INIT schedules another delayed restore, then still falls through to
            // fillRequestData.
            getInstance().scheduleRestore();
        }

        if(operation == OP_TRANSACTION || operation == IS_BILLING_SUPPORTED
                || operation == OP_RESTORE_TRANS
                || operation == OP_SEND_CONFIRMATION
                || operation == OP_CONFIRM_PENDING_TRANSACTION
                || operation == OP_CONSUME_ITEM
                || operation == OP_QUERY_PURCHASE
                || operation == OP_BILL_SELECTION){
            // Each asynchronous request gets its own thread. The synchronized handleOperation
            // orders them, and any exception is swallowed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleOperation(operation);
                    } catch (Exception e) {
                        dbg_exception(e);
                    }
                }
            }).start();
        }

        // Reply fields are returned immediately, before the worker's billing call finishes.
        return fillRequestData(operation, parameters);
    }

    public IABTransaction getTransaction() {
        return transaction;
    }

    /**
     * Ensures serverInfo exists at once, then after 20000 ms runs OP_RESTORE_TRANS on a separate
     * thread. An interrupted sleep is swallowed, and the restore is then skipped.
     */
    public void scheduleRestore() {
        info("InAppBilling", "Init from IAP Lib");
        if (serverInfo == null) {
            info("InAppBilling", "Creating server info");
            serverInfo = new ServerInfo();
        }
        // restore previous transactions after a delay
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(20000L);
                    handleOperation(OP_RESTORE_TRANS);
                } catch (Exception e) {}
            }
        }).start();
    }

    /**
     * Converts the checked InvalidKeySpecException into an unchecked IllegalArgumentException that
     * keeps the cause.
     */
    public static PublicKey generatePublicKey(KeyFactory factory, X509EncodedKeySpec spec) {
        try {
            return factory.generatePublic(spec);
        } catch (InvalidKeySpecException e) {
            err("InAppBilling", "Invalid key specification.");
            throw new IllegalArgumentException(e);
        }
    }

    public static native boolean in(long j91);

    public static native long gn();

    public static native Bundle nativeSendData(Bundle request);

    public static native void nativeInit(Context context);

    /**
     * Creates the instance on its first call; there is no locking.
     */
    public static InAppBilling getInstance() {
        if(instance == null)
            instance = new InAppBilling();
        return instance;
    }

    public static native PublicKey gk(String publickey);

    private static void ll_info(int in_level,int in_level_type,String in_info){
    }



    private static void info(String tag, String msg) {
    }

    private static void err(String tag, String msg) {
    }
    private static void dbg(String tag, String msg) {
    }

    private static void dbg_exception(Exception ex){
    }

    private static void jdump(String tag, String msg) {
    }

    /**
     * Read the last used billing method from Shared Preferences
     */
    public static String getLastBillUsed() {
        dbg("InAppBilling", "getLastBillUsed()");

        // The password and salt must match those in saveLastBillUsed so the stored value decrypts.
        // A null result from decrypt becomes "".
        StringEncrypter my_enc = new StringEncrypter(GES(BillingStringIds.ENCRYPTER_PASSWORD), GES(BillingStringIds.ENCRYPTER_SALT));

        String saved_val = my_enc.decrypt(SUtils.getPreferenceString(GES(BillingStringIds.LAST_BILL_PREF_KEY),GES(BillingStringIds.PREFERENCES_NAME)));
        return saved_val != null ? saved_val : "";
    }

    /**
     * Save string value to Shared Preferences
     * @param billMethod the billing method to store
     */
    public static void saveLastBillUsed(String billMethod) {
        dbg("InAppBilling", "saveLastBillUsed()");

        // Uses the same key, salt and preference file as getLastBillUsed so the value round-trips.
        StringEncrypter my_enc = new StringEncrypter(GES(BillingStringIds.ENCRYPTER_PASSWORD), GES(BillingStringIds.ENCRYPTER_SALT));
        SUtils.setPreference(GES(BillingStringIds.LAST_BILL_PREF_KEY),my_enc.encrypt(billMethod),GES(BillingStringIds.PREFERENCES_NAME));
    }

    /**
     * Also catches UnsatisfiedLinkError, so a native library that is not loaded yields null
     * instead of crashing. Each caller turns that null into a null or empty result.
     */
    public static Bundle nativeSendDataGuard(Bundle data)
    {
        try
        {
            return nativeSendData(data);
        }
        catch (UnsatisfiedLinkError | Exception e)
        {
            return null;
        }
    }

    private static String GET_STR_CONST(int s) {
        // Each lookup is a native round trip with operation 0. fillRequestData repeats
        // GET_STR_CONST(3) on every write, including inside its loops.
        return sendSimpleOperation(0, s);
    }
    private static String GET_FQCN(int s) {
        return sendSimpleOperation(5, s);
    }
    private static String GET_NEW_NOUNCE() {
        return sendSimpleOperation(18, 1);
    }
    private static String GET_APP_HDER() {
        return sendSimpleOperation(19, 2);
    }
    private static String GET_VERSION_HDER() {
        return sendSimpleOperation(20, 3);
    }
    private static String GET_PRODUCT_ID_HDER() {
        return sendSimpleOperation(21, 4);
    }
    private static String GET_ECOMMERCE_URL() {
        return sendSimpleOperation(23, 2);
    }
    //==================================================================================================
    //START
    //==================================================================================================
    //Invoke operation
    public final static int OP_INIT = 0;
    /**
     * These are compared with the operation code read in processRequest. Operation 9, handled in
     * fillRequestData, has no named constant.
     */
    public final static int OP_TRANSACTION = 2;
    public final static int OP_SEND_CONFIRMATION = 3;
    public final static int IS_BILLING_SUPPORTED = 1;
    public final static int OP_CHECK_PACKAGES = 13;
    public final static int OP_RESTORE_TRANS = 7;
    public final static int OP_CONFIRM_PENDING_TRANSACTION = 10;
    public final static int OP_CONSUME_ITEM = 11;
    public final static int OP_QUERY_PURCHASE = 12;
    public final static int GET_ACTIVE_BILLING_METHOD = 8;
    public final static int OP_BILL_SELECTION = 14;

    static String extraDataA;
    static String extraDataB;

    static String extraDataC;

    /**
     * Selected on Samsung store builds during a restore.
     */
    static String samsungProductId;


    //==================================================================================================
    //END
    //==================================================================================================

}
