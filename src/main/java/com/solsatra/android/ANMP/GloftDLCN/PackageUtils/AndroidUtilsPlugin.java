/*
 * Static entry points that pass work to HPKHelper, HpkUtils, PendingTransaction, AndroidUtils and
 * the Policy and NoticeBoard popups. onPluginStart stores a weak reference to the started activity
 * and its view group in static fields, and GetMainActivity and GetMainLayout read that reference.
 * Each popup is cached in one static field. A Show call builds the popup on a new thread from
 * MainActivity.activityContext and its container the first time, then reuses it. A Close call
 * closes and clears it only while that popup class reports itself active and shown, so the next
 * Show builds a fresh one.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftDLCN.MainActivity;
import com.solsatra.android.ANMP.GloftDLCN.NoticeBoard;
import com.solsatra.android.ANMP.GloftDLCN.Policy;
import com.solsatra.android.ANMP.GloftDLCN.iab.HPKHelper;
import com.solsatra.android.ANMP.GloftDLCN.iab.PendingTransaction;

import plugin.ActivityPlugin;

import java.lang.ref.WeakReference;

public class AndroidUtilsPlugin implements ActivityPlugin
{
	private static ViewGroup viewGroup;
	/**
	 * Created lazily by ShowIngamePortalPopup and set back to null by CloseIngamePortalPopup.
	 */
	private static Policy ingamePortalPopup;
	private static NoticeBoard noticeBoard;
	/**
	 * Set by every onPluginStart, so a recreated activity replaces the destroyed one.
	 */
	private static WeakReference activityRef;
	
	//************* NATIVE UTILS *********
	public static void AddCurrentTransaction(String transactionId) 
	{
		HPKHelper.addCurrentTransaction();
	}
	
	public static boolean CloseIngamePortalPopup()
	{
		// All three must hold. If the popup exists but Policy does not report it as active and
		// shown, false is returned and the cached instance is kept for reuse.
		if (ingamePortalPopup != null && Policy.policyActive && Policy.pageShown)
		{
			ingamePortalPopup.closePage("");
			ingamePortalPopup = null;
			return true;
		}
		
		return false;
	}
	
	public static boolean CloseNoticeBoard()
	{
		// Same rule as CloseIngamePortalPopup, but checked against NoticeBoard's static isActive
		// and isShown flags.
		if (noticeBoard != null
			&& NoticeBoard.isActive
			&& NoticeBoard.isShown)
		{
			noticeBoard.closePortal("");
			noticeBoard = null;
			return true;
		}
		
		return false;
	}
	
	public static void DeletePendingTransaction(String transactionId, String extra)
	{
		HPKHelper.deletePendingTransaction(transactionId);
	}
	
	public static void DeleteTempList(String listName) 
	{
		HPKHelper.deleteCurrentTransaction();
	}
	
	public static String GetChannelName() 
	{
		return AndroidUtils.GetMetaDataValue("CHANNEL_NAME");
	}
	
	/**
	 * The value returned is the static MainActivity.activityContext, not the weakly held activity.
	 * activityRef is still dereferenced, so a call before any onPluginStart throws
	 * NullPointerException.
	 */
	public static Activity GetMainActivity()
	{
		MainActivity pluginActivity = (MainActivity) activityRef.get();
		return MainActivity.activityContext;
	}
	
	public static RelativeLayout GetMainLayout() 
	{
		// The held activity must be a MainActivity. If it has been collected, get() returns null
		// and getContainer throws.
		MainActivity pluginActivity = (MainActivity) activityRef.get();
		RelativeLayout mainLayout = pluginActivity.getContainer();
		return mainLayout;
	}
	
	public static boolean IsAcceptPolicy() 
	{
		// If agree_result has never been stored, the default false means the policy counts as not
		// accepted.
		SharedPreferences prefs = GetMainActivity().getSharedPreferences("policy_ref", Context.MODE_PRIVATE);

		//Get the "agree_result" value from the shared preferences.
		boolean agreed = prefs.getBoolean("agree_result", false);

		return agreed;
	}

	public static native String nativeGetPortalUrl();
	public static native void nativeAcceptPrivacyPolicy();
	public static native void NativeClosePortalPage(String pageName);

	public static void ReloadPendingTransaction() 
	{
		HPKHelper.reloadPendingTransaction();
	}
	
	public static void ShowHPKExitPopup()
	{
		HpkUtils.shopExit();
	}

	/**
	 * Each call starts its own thread, and both creation and show run on it, not on the UI thread.
	 * The Policy is built once and reused for later calls until CloseIngamePortalPopup clears it.
	 */
	public static void ShowIngamePortalPopup(final int option, final String subTitle, final String title, final String bodyText, final boolean shouldReadBeforeAgreeing) 
	{
		(new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				if (AndroidUtilsPlugin.ingamePortalPopup == null)
				{
					MainActivity pluginActivity = (MainActivity) activityRef.get();
					MainActivity gameActivity = MainActivity.activityContext;

					RelativeLayout mainLayout = MainActivity.activityContext.getContainer();

					ingamePortalPopup = new Policy(gameActivity, mainLayout);
				}

				AndroidUtilsPlugin.ingamePortalPopup.show(option, subTitle, title, bodyText, shouldReadBeforeAgreeing);
			}
		})).start();
	}
	
	/**
	 * The three arguments are passed unchanged to NoticeBoard.show on a new thread. The board is
	 * created on first use and kept until CloseNoticeBoard clears it.
	 */
	public static void ShowNoticeBoard(final int minuteInterval, final int duration, final int isBackgroundThread) 
	{
		(new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				if (AndroidUtilsPlugin.noticeBoard == null)
				{
					MainActivity pluginActivity = (MainActivity) activityRef.get();
					MainActivity gameActivity = MainActivity.activityContext;
					
					RelativeLayout mainLayout = MainActivity.activityContext.getContainer();

					AndroidUtilsPlugin.noticeBoard = new NoticeBoard(gameActivity, mainLayout);
				}

				AndroidUtilsPlugin.noticeBoard.show(minuteInterval, duration, isBackgroundThread);
			}
		})).start();

	}

	public static void StartPendingTransaction()
	{
		HPKHelper.startPendingTransaction();
	}

	public static void SwitchAccount()
	{
		HpkUtils.SwitchAccount();
	}

	/**
	 * Read and written on PendingTransaction's static flag; this class holds no copy of it.
	 */
	public static boolean getShouldRunThread()
	{
		return PendingTransaction.getShouldRunThread();
	}

	public static void setShouldRunThread(boolean value)
	{
		PendingTransaction.setShouldRunThread(value);
	}
	
	@Override
	public void onPluginStart(Activity activity, ViewGroup group) 
	{
		// The activity and the view group are replaced on every start.
		activityRef = new WeakReference<>(activity);
			AndroidUtilsPlugin.viewGroup = group;
	}
	
	@Override
	public void onPreNativeResume()
	{
		
	}

	@Override
	public void onPostNativeResume()
	{
		
	}

	@Override
	public void onPreNativePause()
	{
		
	}

	@Override
	public void onPostNativePause() 
	{
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		return false;
	}
}
