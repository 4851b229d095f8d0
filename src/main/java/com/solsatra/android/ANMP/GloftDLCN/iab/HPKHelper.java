/*
 * Bridges an external payment proxy and the game's in-app billing layer for several app shops. A
 * purchase starts in queryPurchases, which builds the shared static currentTransaction from the
 * developer payload and asks the proxy to buy. The proxy answers through paymentListener, whose
 * handlers either call sendPurchaseResult directly or go through finishTransaction to sendBundle.
 * Both senders pack a Bundle under keys fetched by number from InAppBilling, then pass it by
 * reflection to a static method of a class that is also looked up by number. HPKShopCallback
 * answers the proxy's questions about items, product ids and tokens from ServerInfo and
 * InAppBilling statics.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.HpkUtils;
import com.solsatra.android.hpk.HpkProxy;

import java.lang.reflect.Method;
import java.util.UUID;

import payment.HelperListener;
import payment.PayCallback;
import payment.PayError;

import org.json.JSONException;
import org.json.JSONObject;

public class HPKHelper extends IABTransaction
{

	/**
	 * Answers the payment library's callbacks: item and billing lookups go to this helper's
	 * ServerInfo, product id and extra data live in static InAppBilling fields, and the order,
	 * purchase and access tokens are kept on this callback instance.
	 */
	public class HPKShopCallback implements HelperListener{

		@Override
		public boolean selectItem(String cid) {
			return getServerInfo().selectItem(cid);
		}

		@Override
		public void setProductId(String pId) {
			InAppBilling.productId = pId;
		}

		@Override
		public void setExtraDataC(String data) {
			InAppBilling.extraDataC = data;
		}

		@Override
		public Activity getActivity() {
			return InAppBillingPlugin.getActivityContext();
		}

		@Override
		public String getDeveloperPayload() {
			return InAppBilling.developerPayload;
		}

		@Override
		public String getBillingValue(String key, String inBillingId) {
			return getServerInfo().getBillingValue(key, inBillingId);
		}

		@Override
		public String getSelectedValue() {
			return getServerInfo().getSelectedValue();
		}

		@Override
		public String getLastBillUsed() {
			return InAppBilling.getLastBillUsed();
		}

		@Override
		public String getProductId() {
			return InAppBilling.productId;
		}

		@Override
		public String getItemIdByCid(String data) {
			return getServerInfo().getItemIdByCid(data);
		}

		@Override
		public void loadItems() {
			getServerInfo().loadItems();
		}

		@Override
		public String getItemAttribute(String itemId, String billingPoint) {
			return getServerInfo().getItemAttribute(itemId, billingPoint);
		}

		private String orderToken;
		private String purchaseToken;
		private String accessToken;

		@Override
		public void resetPurchase() {
			orderToken = null;
			purchaseToken = null;
		}

		@Override
		public String generateOrderToken() {
			return UUID.randomUUID().toString();
		}

		@Override
		public void setOrderToken(String token) {
			orderToken = token;
		}

		@Override
		public void setPurchaseToken(String token) {
			purchaseToken = token;
		}

		@Override
		public String getAccessToken() {
			return accessToken;
		}

		@Override
		public void clearAccessToken() {
			accessToken = null;
		}

		// The channel's access token is the signed-in user's token.
		@Override
		public String requestAccessToken(String productId) {
			// Caches the fetched token so later getAccessToken calls return it until it is
			// cleared; the productId argument does not affect the result.
			accessToken = HpkUtils.getHpkUserToken();
			return accessToken;
		}
	}
	
	/**
	 * Set by each constructor call, so static methods such as saveCurrentTransactionYYB use the
	 * most recently built helper; it is null until one is built.
	 */
	private static HPKHelper instance = null;
	/**
	 * The purchase in progress, shared by the static helpers and both listener callbacks;
	 * queryPurchases replaces it and sendBundle overwrites it with the record it sends, so methods
	 * that dereference it need a purchase to have been started.
	 */
	private static PurchaseRecord currentTransaction = null;
	/**
	 * Last result delivered by either paymentListener callback, success or failure.
	 */
	public static PayError currentResult = null;
	
	public HelperListener shopCallback = new HPKShopCallback();
	
	HPKHelper(ServerInfo i) 
	{
		super(i);
		instance = this;
		// Field initializers run before this body, so shopCallback and paymentListener are already
		// built when handed to the payment library here, even though paymentListener is declared
		// further down.
		HpkUtils.initPayment(shopCallback, paymentListener);
	}

	private static String lookupClassName(int classNumber) 
	{
		// All three lookups go through sendSimpleOperation with a fixed operation selector; class
		// names, string keys and nonces are not held in this class.
		return InAppBilling.sendSimpleOperation(5, classNumber);
	}
	
	private static String getStringConstant(int constantNumber) 
	{
		return InAppBilling.sendSimpleOperation(0, constantNumber);
	}
	
	private static String getNewNonce() 
	{
		return InAppBilling.sendSimpleOperation(18, 1);
	}
	
	public static void addCurrentTransaction()
	{
		// Adds whatever record is current, which is null if no purchase has started yet.
		PendingTransaction.add(currentTransaction);
	}

	public static void deleteCurrentTransaction()
	{
		PendingTransaction.deleteCurrentTransaction();
	}
	public static void deletePendingTransaction(String data)
	{
		PendingTransaction.deletePendingTransaction(data);
	}
	public static HPKHelper getInstance() 
	{
		return instance;
	}
	
	public static void reloadPendingTransaction() 
	{
        PendingTransaction.reloadPendingTransaction();
    }
	
	// Tells from the shop's result message whether the payment failed or was cancelled
	private boolean isPaymentFailure(String desc)
	{
		// Each shop reports failure or cancellation with its own substrings; an unlisted shop
		// yields false, and a matched message makes onFailure finish with state -3 instead of 1.
		String shopName = HpkUtils.getShopName();
		
		if(shopName.equals("huawei")){
			if( desc.contains("Payment Failed") && desc.contains("30000") ){
				return true;
			}
		}else if(shopName.equals("oppo")){
			if(desc.contains("cancel") || desc.contains("取消支付")){
				return true;
			}
		}else if(shopName.equals("vivo")){
			if( desc.contains("PAYMENT_RESULT_CODE_CANCEL")){
				return true;
			}
		}else if(shopName.equals("4399")){
			if( desc.contains("取消")){
				return true;
			}
		}else if(shopName.equals("xiaomi")){
			if(desc.contains("Payment Failed")){
				return true;
			}
		}else if(shopName.equals("tencent")){
			if(desc.contains("failed") || desc.contains("Failed")){
				return true;
			}
		}else if(shopName.equals("uc")){
			if(desc.contains("Payment Failed")){
				return true;
			}
		}else if(shopName.equals("djoy")){
			if(desc.contains("Payment Failed")){
				return true;
			}
		}else if(shopName.equals("d2qihoo")){
			if( desc.contains("Cancel") || desc.contains("支付取消")){
				return true;
			}
		}else if(shopName.equals("baidu")){
			if( desc.contains("Failed") || desc.contains("failed") ){
				return true;
			}
		}else if(shopName.equals("amigo")){
			if( desc.contains("failed") 
					|| desc.contains("下单和登录的帐号不一致") 
					|| desc.contains("因安装金立钱包失败导致不能支付")
					|| desc.contains("6001") 
					|| desc.contains("-1") 
			){
				return true;
			}
		}else if(shopName.equals("mzw")){
			if(desc.contains("支付失败")){
				return true;
			}
		}else if(shopName.equals("meizu")){
			if(desc.contains("Payment Failed")){
				return true;
			}
		}else if(shopName.equals("lenovo")){
			// For this shop any message counts as a failure.
			return true;
		}else if(shopName.equals("coolpad")){
			if( desc.contains("-1") ){
				return true;
			}
		}else if(shopName.equals("nubia")){
			// 支付服务安装失败或未安装
			if( desc.contains("cancel") || desc.contains("支付服务安装失败或未安装") ){
				return true;
			}
		}else if(HpkUtils.isGLShop() ){
			if (desc.toLowerCase().contains("cancel")){
				return true;
			}
		}else if(shopName.equals("honor")){
			if( desc.contains("Payment Failed") || desc.contains("Payment Cancel")){
				return true;
			}
		}else if(shopName.equals("bilibili")){
			if( desc.contains("Payment Failed") || desc.contains("Payment Cancel")){
				return true;
			}
		}
		return false;
	}
	
	public static void saveCurrentTransactionYYB(){
		getInstance().persistCurrentTransaction();
	}
	public static void startPendingTransaction(){
		PendingTransaction.startThread();
	}
	private void persistCurrentTransaction()
	{
		PendingTransaction.saveCurrentTransaction(currentTransaction);
	}
	
	/**
	 * Throws if no transaction is current; queryPurchases or sendBundle must have set one first.
	 */
	public static void updateCurrentTransaction(String data){
		currentTransaction.setExtraInfo(data);
	}
	
	/**
	 * Receives the payment library's outcome; both handlers store it in currentResult before
	 * branching on the shop type.
	 */
	public PayCallback paymentListener = new PayCallback(){

		@Override
		public void onFailure(PayError error) {
			currentResult = error;
			// For the two store versions tested here, the library's fields go straight to
			// sendPurchaseResult with state -3, bypassing currentTransaction.
			if (HpkUtils.isHuaweiChinaStoreV5() || HpkUtils.isHuaweiChinaStoreV6()){
				sendPurchaseResult(
						-3, 
						error.getResponseCode(), error.getMessage(), 
						error.getPackageName(), error.getOrderId(), 
						error.getSignature(), error.getBillingId(), 
						error.getPlatformId(), error.getPurchaseTime(), 
						error.getExtraDataStr(), error.getExtraInfo(),
						error.getPurchaseData(), error.getDataSignature(), 
						error.getDeveloperPayload(), error.getTradeNo());
			}else{
				// Otherwise the message decides: a recognised failure text finishes with -3, which
				// finishTransaction keeps, while any other text finishes with state 1, which
				// finishTransaction stores as 3.
				if( isPaymentFailure(error.getMessage()) ){
					finishTransaction(-3);
				}else{
					finishTransaction(1);
				}
			}
		}

		@Override
		public void onSuccess(PayError error) {
			currentResult = error;
			if (HpkUtils.isHuaweiChinaStoreV5() || HpkUtils.isHuaweiChinaStoreV6()){
				// The order id and the library's extra info are wrapped as {"order_id": ...,
				// "extra_info": ...}, stored as the record's extra info and persisted before the
				// result is sent; a JSONException skips the update and save, but the result is
				// still sent.
				if (currentTransaction != null) {
					String orderId = error.getOrderId();
					String jsonStr = error.getExtraInfo();
					try {
						JSONObject extraInfo = new JSONObject();
						extraInfo.put("order_id", orderId);
						extraInfo.put("extra_info", jsonStr);
						updateCurrentTransaction(extraInfo.toString());
						saveCurrentTransactionYYB();
					} catch (JSONException e) {
					}
				}
				sendPurchaseResult(
						1, 
						error.getResponseCode(), error.getMessage(), 
						error.getPackageName(), error.getOrderId(), 
						error.getSignature(), error.getBillingId(), 
						error.getPlatformId(), error.getPurchaseTime(), 
						error.getExtraDataStr(), error.getExtraInfo(),
						error.getPurchaseData(), error.getDataSignature(), 
						error.getDeveloperPayload(), error.getTradeNo());
			}else{
				// GL shop records keep the library's trade number, which sendBundle later writes
				// into the bundle; this needs a current transaction.
				if(HpkUtils.isGLShop()){
					currentTransaction.setTradeNo(error.getTradeNo());
				}
				finishTransaction(1);
			}
		}
	};
	
	@Override
	public String getLoginToken() {
		return HpkProxy.getInstance().getPayToken();
	}

	@Override
	public boolean isReady() {
		return HpkProxy.getInstance().isPayAvailable();
	}

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    	return HpkProxy.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void openPaymentPage() {
		// Each open method asks the proxy to handle a fixed request code without request data;
		// openItem reuses openStore's code but adds the item id as an extra.
		HpkProxy.getInstance().dispatchActivityResult(InAppBillingPlugin.getActivityContext(), null, 107, null);
	}

	@Override
	public void openHistory() {
		HpkProxy.getInstance().dispatchActivityResult(InAppBillingPlugin.getActivityContext(), null, 109, null);
	}

	@Override
	public void openRecharge() {
		HpkProxy.getInstance().dispatchActivityResult(InAppBillingPlugin.getActivityContext(), null, 106, null);
	}

	@Override
	public void openSubscription() {
		HpkProxy.getInstance().dispatchActivityResult(InAppBillingPlugin.getActivityContext(), null, 108, null);
	}

	@Override
	public void openItemList(String lang) {
		HpkProxy.getInstance().dispatchActivityResult(InAppBillingPlugin.getActivityContext(), null, 104, new Intent().putExtra("list", lang));
	}

	@Override
	public void openStore() {
		HpkProxy.getInstance().dispatchActivityResult(InAppBillingPlugin.getActivityContext(), null, 105, null);
	}

	@Override
	public void openItem(String cid) {
		HpkProxy.getInstance().dispatchActivityResult(InAppBillingPlugin.getActivityContext(), null, 105, new Intent().putExtra("itemId", cid));
	}

	@Override
	public boolean queryPurchases(final String inventoryId) {
		// The work is posted to the main thread, so this returns true before the purchase starts,
		// and also when nothing is started.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Without a developer payload there is no record to track, so no purchase is
				// started.
				if (TextUtils.isEmpty(InAppBilling.developerPayload))
					return;
				try {
					String shopName = HpkUtils.getShopName();
					JSONObject jsonObj = new JSONObject(InAppBilling.developerPayload);
					// The payload JSON becomes the new current transaction; malformed JSON is
					// caught below and silently starts no purchase.
					currentTransaction = new PurchaseRecord(jsonObj);
					// The record is saved before buying for every shop except the one named here
					// and the two store versions whose onSuccess saves it after payment. GL shops
					// also keep the raw payload as extra info, which sendBundle later parses for
					// order_string, out_trade_no and billing_name.
					if( !shopName.equals("tencent") && !HpkUtils.isHuaweiChinaStoreV5() && !HpkUtils.isHuaweiChinaStoreV6()){
						if(HpkUtils.isGLShop()){
							currentTransaction.setExtraInfo(InAppBilling.developerPayload);
						}
						persistCurrentTransaction();
					}
					HpkProxy.getInstance().startPurchase(inventoryId);
				} catch (JSONException e) {
				}
			}
		});
		return true;
	}

	@Override
	public boolean startBillingService() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Pending orders are checked on the main thread on each start; the background
				// retry thread is started only for shops that are not GL shops.
				HpkProxy.getInstance().checkPendingOrders();
				if (!HpkUtils.isGLShop()) {
					PendingTransaction.startThread();
				}
			}
		});
		return true;
	}

	@Override
	public void showNotification(String orderId) {
		String orderIdStr = orderId;
		// This store identifies notifications by the current record's purchase token rather than
		// the given order id, so a purchase must be current.
		if( HpkUtils.isHonorStore() ){
			orderIdStr = currentTransaction.getPurchaseToken();
		}
		HpkProxy.getInstance().dispatchActivityResult(InAppBillingPlugin.getActivityContext(), null, 102, new Intent().putExtra("notifyId", orderIdStr));
	}

	@Override
	public void showDialog(int type, String itemId) {
		Bundle bundle = new Bundle();
		bundle.putInt("dialogType", type);
		bundle.putString("itemId", itemId);
		HpkProxy.getInstance().dispatchActivityResult(InAppBillingPlugin.getActivityContext(), null, 103, new Intent().putExtras(bundle));
	}

	/**
	 * Maps the listener outcome onto the record before sending: 1 is stored as 3, -3 as -3, and -1
	 * as -1 with the message PENDING_TRANSACTION; any other value is stored unchanged. For
	 * example, finishTransaction(1) sends result 3 with no message entry.
	 */
	public void finishTransaction(int state)
	{
		currentTransaction.setResult(state);
		
		if(state == 1){
			currentTransaction.setResult(3);
		}
		else if( state == -3 ) {
			currentTransaction.setResult(-3);
		}
		else if( state == -1 ) {
			currentTransaction.setMessage("PENDING_TRANSACTION");
			currentTransaction.setResult(-1);
		}

		sendBundle( currentTransaction );
	}

	public void sendBundle( PurchaseRecord pur ) 
	{
		// The record sent becomes the current transaction, so later calls such as showNotification
		// see it.
		currentTransaction = pur;
		if(HpkUtils.isGLShop()){
			// Cleared before anything else, so the GL shop's purchase flag is reset even when the
			// bundle is never delivered.
			HpkUtils.setOnPurchaseGLShop(false);
		}
		Bundle bundle = new Bundle();
		// Empty byte array used wherever an optional value is null.
		byte[] defaultArray = new String().getBytes();
		int resultCode    = pur.getResult();

		bundle.putInt(getStringConstant(2), 2);
		bundle.putByteArray(getStringConstant(7), pur.getEntryId().getBytes());
		bundle.putByteArray(getStringConstant(17), pur.getOrderId().getBytes());
		bundle.putByteArray(getStringConstant(9), "china".getBytes());
		bundle.putByteArray(getStringConstant(21), pur.getPackId().getBytes());

		// The message is included only for results other than 3, so a completed success carries no
		// message key.
		if( resultCode != 3 ){
			bundle.putByteArray(getStringConstant(34), pur.getMessage().getBytes());
		}
		bundle.putInt(getStringConstant(4), 1);
		bundle.putInt(getStringConstant(3), resultCode);


		// For the shop named here, the entry first filled from getPackId is overwritten with the
		// record's extra info, or with an empty array when there is none.
		if( HpkUtils.getShopName().equals("tencent") ) {
        	String extraDataStr = pur.getExtraInfo();
			bundle.putByteArray(getStringConstant(21), (extraDataStr != null ) ? extraDataStr.getBytes() : defaultArray);
		}
		else
		if( HpkUtils.isGLShop() ){
			// The extra info must be JSON holding order_string, out_trade_no and billing_name; if
			// it is absent, unparsable or lacks any of them, getString throws and the method
			// returns without delivering the bundle.
			try {
				JSONObject obj = new JSONObject( pur.getExtraInfo() );
				String orderString   = obj.getString("order_string");
				String tradeNumber   = obj.getString("out_trade_no");
				String billingName   = obj.getString("billing_name");

				bundle.putByteArray(getStringConstant(10), ( tradeNumber != null ) ? tradeNumber.getBytes() : defaultArray);
				bundle.putByteArray(getStringConstant(11), ( orderString != null ) ? orderString.getBytes() : defaultArray);
				bundle.putByteArray(getStringConstant(12), ( pur.getTradeNo() != null ) ? pur.getTradeNo().getBytes() : defaultArray);
				bundle.putByteArray(getStringConstant(56), ( billingName != null ) ? billingName.getBytes() : defaultArray);
			} catch (Exception e) {
				return;
			}
		}

		try
		{
			// Delivery goes by reflection to a static method taking one Bundle; any failure in the
			// lookup or the call is swallowed, so the caller never learns that the result was
			// lost.
			Class<?> inAppBillingClass = Class.forName(lookupClassName(75));
			Method  processResponseBundle = inAppBillingClass.getMethod(getStringConstant(83), new Class[] { Bundle.class });
			processResponseBundle.invoke(null, new Object[] { bundle });
		}
		catch (Exception e)	
		{

		}
	}
	
	/**
	 * Builds a result bundle from the payment library's fields instead of from currentTransaction;
	 * paymentListener uses it for the two store versions. InAppBilling statics are stored as null
	 * when absent, while null arguments become empty arrays, and the int under constant 4 is 0
	 * here but 1 in sendBundle.
	 */
	public void sendPurchaseResult(
				int purchaseState, int responseCode, String orderId, 
				String packageName, String productId, String signature, 
				String billingId, String platformId, 
				long purchaseTime, String extraDataStr, String purchaseToken,
				String purchaseData, String dataSignature, String developerPayload,
				String tradeNo
	) 
	{
		Bundle        	bundle = new Bundle();
		byte[] 	  defaultArray = new String().getBytes();
				
		bundle.putInt(getStringConstant(2), 2);
		bundle.putByteArray(getStringConstant(7), (InAppBilling.productId != null) ? InAppBilling.productId.getBytes() : null);
		bundle.putByteArray(getStringConstant(15), (InAppBilling.pendingTransactionId != null) ? InAppBilling.pendingTransactionId.getBytes() 			 : null);
		bundle.putByteArray(getStringConstant(22), (InAppBilling.extraDataB != null) ? InAppBilling.extraDataB.getBytes() : null);
		bundle.putByteArray(getStringConstant(16), (InAppBilling.extraDataA != null) ? InAppBilling.extraDataA.getBytes() : null);
		
		bundle.putByteArray(getStringConstant(34), (orderId 		!= null) ? orderId.getBytes() 	  : null);
		bundle.putInt(getStringConstant(33), responseCode);
		bundle.putByteArray(getStringConstant(8), (packageName != null) ? packageName.getBytes() : defaultArray);
		bundle.putByteArray(getStringConstant(17), (productId != null) ? productId.getBytes() : defaultArray);
		bundle.putByteArray(getStringConstant(35), (signature != null) ? signature.getBytes() : defaultArray);
		bundle.putByteArray(getStringConstant(36), (billingId != null) ? billingId.getBytes() : defaultArray);

		bundle.putByteArray(getStringConstant(9), (platformId  != null) ? platformId.getBytes()  : defaultArray);
		bundle.putByteArray(getStringConstant(18), (extraDataStr	    != null) ? extraDataStr.getBytes() : defaultArray);
		bundle.putByteArray(getStringConstant(21), (purchaseToken != null) ? purchaseToken.getBytes() : defaultArray);

		bundle.putLong(getStringConstant(14), purchaseTime);
		bundle.putInt(getStringConstant(4), 0);
		bundle.putInt(getStringConstant(3), purchaseState);

		bundle.putByteArray(getStringConstant(56), (purchaseData != null) ? purchaseData.getBytes() : defaultArray);
		bundle.putByteArray(getStringConstant(10), (developerPayload != null) ? developerPayload.getBytes() : defaultArray);
		bundle.putByteArray(getStringConstant(11), (dataSignature != null) ? dataSignature.getBytes() : defaultArray);
		bundle.putByteArray(getStringConstant(12), (tradeNo != null) ? tradeNo.getBytes() : defaultArray);

		try
		{
			// Delivered the same reflective way as in sendBundle, with errors swallowed.
			Class<?> inAppBillingClass = Class.forName(lookupClassName(75));
			Method processResponseBundle = inAppBillingClass.getMethod(getStringConstant(83), new Class[] { Bundle.class });
			processResponseBundle.invoke(null, new Object[] { bundle });
		}
		catch (Exception e)	
		{
		}
	}
	
	public ServerInfo getServerInfo() 
	{
		// Casts the inherited serverInfo, which the constructor passed up to IABTransaction.
		return (ServerInfo)serverInfo;
	}
}
