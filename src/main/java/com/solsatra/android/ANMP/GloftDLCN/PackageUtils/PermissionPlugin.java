/*
 * Asks Android for runtime permissions on behalf of callers that may block: a request checks the
 * grant, may show an explanation dialog, then repeatedly launches a permission activity and shows
 * retry or settings dialogs until it has an answer. The calling thread waits in poll loops while
 * the UI thread runs the dialogs and onActivityResult, and the two sides meet only through the
 * static volatile fields permissionResult, dialogChoice and explanationDismissed. onPluginStart
 * must run before any request, since the static activity it stores is used to resolve strings,
 * build dialogs and launch intents. Per-permission flags are kept in the "permissions" preference
 * store under keys built from a short alias. A separate, non-blocking dialog explains exact alarms
 * and can count how often it was shown.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import plugin.ActivityPlugin;

import com.solsatra.android.ANMP.GloftDLCN.BillingStringIds;
import com.solsatra.android.ANMP.GloftDLCN.LayoutIds;
import com.solsatra.android.ANMP.GloftDLCN.ViewIds;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;

/**
 * Every member is static except the ActivityPlugin callbacks, so one set of request state is
 * shared by all callers in the process.
 */
public class PermissionPlugin implements ActivityPlugin {
	/**
	 * Each check passes a single manifest permission to AndroidUtils; contacts is checked through
	 * GET_ACCOUNTS and location through the coarse permission only.
	 */
	public static boolean isLocationPermissionEnabled() {
		return AndroidUtils.isPermissionEnabled(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public static boolean isStoragePermissionEnabled() {
		return AndroidUtils.isPermissionEnabled(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static boolean isMicrophonePermissionEnabled() {
		return AndroidUtils.isPermissionEnabled(Manifest.permission.RECORD_AUDIO);
	}

	public static boolean isContactsPermissionEnabled() {
		return AndroidUtils.isPermissionEnabled(Manifest.permission.GET_ACCOUNTS);
	}

	public static boolean isCameraPermissionEnabled() {
		return AndroidUtils.isPermissionEnabled(Manifest.permission.CAMERA);
	}

	public static boolean isSMSPermissionEnabled() {
		return AndroidUtils.isPermissionEnabled(Manifest.permission.SEND_SMS);
	}

	public static boolean isPhonePermissionEnabled() {
		return AndroidUtils.isPermissionEnabled(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Notifications are checked through AndroidUtils.AreNotificationsEnabled rather than a
	 * permission name, so this stays meaningful below API 33.
	 */
	public static boolean isNotificationPermissionEnabled() {
		return AndroidUtils.AreNotificationsEnabled();
	}

	/**
	 * Each blocking wrapper pairs one permission with four string resource ids and returns
	 * requestPermission's 1 or 0; location, storage and contacts share the generic
	 * permissionTitle.
	 */
	public static int requestLocationPermission(boolean hasCustomPermissionMessages) {
		return requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, BillingStringIds.permissionTitle, BillingStringIds.locationRationale, 
							BillingStringIds.locationNeverAsk, BillingStringIds.locationExplanation, hasCustomPermissionMessages);
	}

	public static int requestStoragePermission(boolean hasCustomPermissionMessages) {
		return requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, BillingStringIds.permissionTitle, BillingStringIds.storageRationale, 
				BillingStringIds.storageNeverAsk, BillingStringIds.storageExplanation, hasCustomPermissionMessages);
	}

	public static int requestMicrophonePermission(boolean hasCustomPermissionMessages) {
		return requestPermission(Manifest.permission.RECORD_AUDIO, BillingStringIds.microphoneTitle, BillingStringIds.microphoneRationale,
							BillingStringIds.microphoneNeverAsk, BillingStringIds.microphoneExplanation, hasCustomPermissionMessages);
	}

	public static int requestContactsPermission(boolean hasCustomPermissionMessages) {
		return requestPermission(Manifest.permission.GET_ACCOUNTS, BillingStringIds.permissionTitle, BillingStringIds.contactsRationale, 
							BillingStringIds.contactsNeverAsk, BillingStringIds.contactsExplanation, hasCustomPermissionMessages);
	}

	public static int requestCameraPermission(boolean hasCustomPermissionMessages) {
		return requestPermission(Manifest.permission.CAMERA, BillingStringIds.cameraTitle, BillingStringIds.cameraRationale, 
								 BillingStringIds.cameraNeverAsk, BillingStringIds.cameraExplanation, hasCustomPermissionMessages);
	}

	public static int requestSMSPermission(boolean hasCustomPermissionMessages) {
		return requestPermission(Manifest.permission.SEND_SMS, BillingStringIds.smsTitle, BillingStringIds.smsRationale,
							BillingStringIds.smsNeverAsk, BillingStringIds.smsExplanation, hasCustomPermissionMessages);
	}

	public static int requestPhonePermission(boolean hasCustomPermissionMessages) {
		return requestPermission(Manifest.permission.READ_PHONE_STATE, BillingStringIds.phoneTitle, BillingStringIds.phoneRationale,
							BillingStringIds.phoneNeverAsk, BillingStringIds.phoneExplanation, hasCustomPermissionMessages);
	}

	/**
	 * Below API 33 there is no runtime notification permission to request, so 1 is returned
	 * without asking and without touching any preference.
	 */
	public static int requestNotificationPermission(boolean hasCustomPermissionMessages) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			return requestPermission(Manifest.permission.POST_NOTIFICATIONS, BillingStringIds.notificationTitle, BillingStringIds.notificationRationale, 
									 BillingStringIds.notificationNeverAsk, BillingStringIds.notificationExplanation, hasCustomPermissionMessages);
		else
			return 1;
	}
	
	
	/**
	 * The async wrappers discard the 1 or 0 result, so the grant state has to be read afterwards
	 * with the matching is*Enabled check; location, storage and contacts use their own async
	 * string ids here.
	 */
	public static void requestLocationPermissionAsync(boolean hasCustomPermissionMessages) {
		requestPermissionAsync(Manifest.permission.ACCESS_COARSE_LOCATION, BillingStringIds.locationAsyncTitle, 
					BillingStringIds.locationRationale, BillingStringIds.locationNeverAsk, 
					BillingStringIds.locationExplanation, hasCustomPermissionMessages);
	}
	
	public static void requestStoragePermissionAsync(boolean hasCustomPermissionMessages) {
		requestPermissionAsync(Manifest.permission.WRITE_EXTERNAL_STORAGE, BillingStringIds.storageAsyncTitle, BillingStringIds.storageAsyncRationale, 
				BillingStringIds.storageAsyncNeverAsk, BillingStringIds.storageAsyncExplanation, hasCustomPermissionMessages);
	}
	
	public static void requestMicrophonePermissionAsync(boolean hasCustomPermissionMessages) {
		requestPermissionAsync(Manifest.permission.RECORD_AUDIO, BillingStringIds.microphoneTitle, BillingStringIds.microphoneRationale,
							BillingStringIds.microphoneNeverAsk, BillingStringIds.microphoneExplanation, hasCustomPermissionMessages);
	}
	
	public static void requestContactsPermissionAsync(boolean hasCustomPermissionMessages) {
		requestPermissionAsync(Manifest.permission.GET_ACCOUNTS, BillingStringIds.contactsAsyncTitle, BillingStringIds.contactsRationale,
							BillingStringIds.contactsNeverAsk, BillingStringIds.contactsExplanation, hasCustomPermissionMessages);
	}
	
	public static void requestCameraPermissionAsync(boolean hasCustomPermissionMessages) {
		requestPermissionAsync(Manifest.permission.CAMERA, BillingStringIds.cameraTitle, BillingStringIds.cameraRationale,
							   BillingStringIds.cameraNeverAsk, BillingStringIds.cameraExplanation, hasCustomPermissionMessages);
	}
	
	public static void requestSMSPermissionAsync(boolean hasCustomPermissionMessages) {
		requestPermissionAsync(Manifest.permission.SEND_SMS, BillingStringIds.smsTitle, BillingStringIds.smsRationale,
							BillingStringIds.smsNeverAsk, BillingStringIds.smsExplanation, hasCustomPermissionMessages);
	}
	
	public static void requestPhonePermissionAsync(boolean hasCustomPermissionMessages) {
		requestPermissionAsync(Manifest.permission.READ_PHONE_STATE, BillingStringIds.phoneTitle, BillingStringIds.phoneRationale, 
							BillingStringIds.phoneNeverAsk, BillingStringIds.phoneExplanation, hasCustomPermissionMessages);
	}
	
	/**
	 * Below API 33 this does nothing at all, not even start a thread.
	 */
	public static void requestNotificationPermissionAsync(boolean hasCustomPermissionMessages) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			requestPermissionAsync(Manifest.permission.POST_NOTIFICATIONS, BillingStringIds.notificationTitle, BillingStringIds.notificationRationale,
								   BillingStringIds.notificationNeverAsk, BillingStringIds.notificationExplanation, hasCustomPermissionMessages);
	}

	/**
	 * 
	 * @return 1 if the user granted the permission, 0 otherwise
	 */
	public static int requestPermission(String permission, 
			int titleStringId, int rationaleStringId, int neverAskAgainStringId, int explanationStringId,
			boolean hasCustomPermissionMessages) {
		
		// The four ids are turned into text on the calling thread through the stored activity, so
		// this fails if onPluginStart has not run yet.
		return requestPermission(permission, activity.getString(titleStringId), activity.getString(rationaleStringId), 
							activity.getString(neverAskAgainStringId), activity.getString(explanationStringId),
							hasCustomPermissionMessages);
	}
	
	
	public static void requestPermissionAsync(String permission, 
			int titleStringId, int rationaleStringId, int neverAskAgainStringId, int explanationStringId,
			boolean hasCustomPermissionMessages) {
		
		// A new thread is started for every call; because requestPermission returns 0 at once
		// while a request is under way, a second async call made during the first is dropped
		// rather than queued.
		Thread thread = new Thread() {
			@Override
			public void run() {
				PermissionPlugin.requestPermission(permission, activity.getString(titleStringId), activity.getString(rationaleStringId), 
							activity.getString(neverAskAgainStringId), activity.getString(explanationStringId),
							hasCustomPermissionMessages);
			}
		};
		// The thread name only helps to recognise these waiting threads in a thread dump.
		thread.setName("Thread-R-Perms");
		thread.start();
	}

	/**
	 * The four pause and resume hooks are empty; a request waiting in a poll loop keeps waiting
	 * across pause and resume.
	 */
	@Override
	public void onPreNativeResume() {
	}

	@Override
	public void onPostNativeResume() {

	}

	@Override
	public void onPreNativePause() {

	}

	@Override
	public void onPostNativePause() {

	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		// 700 is the request code askSystemForPermission uses, so returning false here leaves
		// every other result to other plugins.
		if (requestCode != 700)
			return false;

		// The activity's result code becomes the value askSystemForPermission returns;
		// requestPermission treats 2 as a denial and any other non-zero value as the end of the
		// request.
		permissionResult = resultCode;
		return true;
	}

	@Override
	public void onPluginStart(Activity pluginActivity, ViewGroup parentLayout) {
		// The activity is stored statically and used by every later call, including the dialog
		// builders and the rationale checks.
		activity = pluginActivity;
		permissionResult = 0;
	}
	
	/**
	 * 
	 * @return 1 if the user granted the permission, 0 otherwise
	 */
	public static int requestPermission(String permissionType, String titleMessage, String rationaleMessage, String permanentlyDeniedMessage, String explanationMessage,
									boolean hasCustomPermissionMessages) {
		// Blocks the calling thread until every dialog is answered, so it must not run on the UI
		// thread: the system result comes back through onActivityResult and the dialog buttons set
		// their flags, both on the UI thread. A call made while another request is under way
		// returns 0 at once instead of stacking a second request; every return below ends it.
		if (dialogShown)
			return 0;

		// The result stays 1 unless a follow-up dialog is answered with the cancel or OK button
		// (choice 1) or the settings button (choice 3).
		int returnValue = 1;
        permissionResult = 0;

		//If we already have the permission, return 1
		if (AndroidUtils.isPermissionEnabled(permissionType)) {
            return returnValue;
		}
		dialogShown = true;

		// This has to be read before SetAskedForPermission, because that call changes the
		// first-time flag IsNeverAskAgainTicked relies on; on the very first request the stored
		// value is -1, so this reads false even though the system gives no rationale.
		boolean hasDoNotAskAgainOnBefore = IsNeverAskAgainTicked(permissionType);
		
		// Moves the stored first-time value from -1 to 1 on the first request and from 1 to 0 on
		// the second, after which every later request counts as not first.
		SetAskedForPermission(permissionType);

		//If the permanently denied option is enabled, then we can't request for the permission.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.R) && hasDoNotAskAgainOnBefore) {
        	if (hasCustomPermissionMessages)
        		showPermissionsMessage(titleMessage, permanentlyDeniedMessage, hasDoNotAskAgainOnBefore);

            dialogShown = false;
            return 0;
        }

		boolean requestingPermission = true;
		
		// Below API 30 the explanation is always shown first; from API 30 it is shown only if the
		// system would show a rationale or the stored flag still counts this as a first request.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.R) || ShouldShowRequestPermissionRationale(permissionType) || IsFirstTimeAskingForPermission(permissionType)) {
			showExplanationMessage(titleMessage, explanationMessage);
		}


		// Each pass launches the system request once; only a Retry answer (choice 2) after a
		// denial leads to another pass.
		while (requestingPermission) {
			// The follow-up dialog waits until dialogChoice is non-zero, so a value left by an
			// earlier dialog must be cleared before it is shown again.
			dialogChoice = 0;
			int result = askSystemForPermission(permissionType);

			//Any result other than a denial ends the request.
            if( result != 2 ) {
            	//If the user granted the permission, the checkbox won't be checked, so we save it from here.
            	SetShouldShowRequestPermission(permissionType, true);
                requestingPermission = false;
                continue;
            }

			//If the user denied the permission and he checked the "Never Ask Again" box, then we don't have use asking for permission again. The permanently denied logic triggers at the next call to requestPermission() API.

			dialogChoice = 0;
			// After a denial, a true rationale means the system will still ask, so the rationale
			// message with Retry is shown; false means it will not, so the permanently denied
			// message with a Settings button is shown and the stored should-show flag is set to
			// false.
			hasDoNotAskAgainOnBefore = ShouldShowRequestPermissionRationale(permissionType);
			boolean showDoNotAskAddInDialog = !hasDoNotAskAgainOnBefore;
			
			String dialogMessage;
			if (hasDoNotAskAgainOnBefore) {
                dialogMessage = rationaleMessage;
            } else {
            	SetShouldShowRequestPermission(permissionType, false);
            	dialogMessage = permanentlyDeniedMessage;
            }

            showPermissionsMessage(titleMessage, dialogMessage, showDoNotAskAddInDialog);

            // For example, deny once and press Retry: choice 2 loops and asks again; deny with
            // never-ask-again and press Settings: choice 3 ends the loop and returns 0, so a grant
            // made in the settings screen only shows up on later checks.
            if(dialogChoice == 1) {
                requestingPermission = false;
                returnValue = 0;
            }
            if(dialogChoice == 2) {
                requestingPermission = true;
            }
            if(dialogChoice == 3) {
            	requestingPermission =false;
            	returnValue = 0;
            }
		}

		// Clearing the guard here lets the next request through; the early returns above clear it
		// themselves or never set it.
		dialogShown = false;
		return returnValue;
	}
	
	/**
	 * True while a request is under way and also while a standalone showPermissionsMessage dialog
	 * is waiting.
	 */
	public static boolean IsDialogShown() {
		return dialogShown;
	}
	
	/**
	 * Starts PermissionActivity by class name inside this application's own package, passes the
	 * permission in the "permissionType" extra, then sleeps in 500 ms steps for as long as
	 * permissionResult stays 0.
	 */
	private static int askSystemForPermission(String permissionType)
    {
        // response = 0 -> no result yet
        // response = 2 -> permission denied
        
        permissionResult = 0;
        
        Intent intent = new Intent(); 
        intent.setClassName(SUtils.getApplicationContext().getPackageName(), "com.solsatra.android.ANMP.GloftDLCN.PackageUtils.PermissionActivity");
        intent.putExtra("permissionType", permissionType); 
        // The result comes back through onActivityResult with request code 700, which is what
        // stops the loop below.
        activity.startActivityForResult(intent, 700);
        
        while(permissionResult == 0)
        {  
            try 
            {
                Thread.sleep(500);
            } catch (Exception e) {}        
        }
        
        // Called only after a result has arrived, never while the request is still pending.
        AndroidUtils.SetFirstTimeAskingForPermission(permissionType);
        
        return permissionResult;
    }
	
	/**
	 * Delegates to AndroidUtils, not to this class's IsNeverAskAgainTicked, so the two may follow
	 * different rules.
	 */
	public static boolean IsNeverAskAgainTickedForLocationPermission() {
		return AndroidUtils.IsNeverAskAgainTicked(Manifest.permission.ACCESS_COARSE_LOCATION);
	}
	
	public static boolean IsFirstTimeAskingForLocationPermission() {
		return IsFirstTimeAskingForPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
	}
	
	public static boolean IsNeverAskAgainTicked(String permissionType) {
		// The system reports no rationale both before the first request and after never-ask-again
		// was chosen; the first-time preference is what tells the two apart.
		boolean neverAskCheckbox = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionType);
		
		if(IsFirstTimeAskingForPermission(permissionType))
			neverAskCheckbox = false;
		
		return neverAskCheckbox;
	}
	
	public static boolean IsFirstTimeAskingForPermission(String permissionType) {
		try {
			String alias = GetAliasOfPermission(permissionType);
			// A value of -1 means the key was never written and 1 means only one request was
			// recorded; both count as first time, while 0 or any exception counts as not first.
			int firstTimeAskingPermission = SUtils.getPreferenceInt("firstTimeAskingFor_" + alias, -1, "permissions");
		    if(firstTimeAskingPermission == -1 || firstTimeAskingPermission == 1)
		    {
				return true;
		    }
		}
	    catch (Exception e) {}
		
		return false;
	}
	
	public static void SetAskedForPermission(String permissionType) {
		try {
			String alias = GetAliasOfPermission(permissionType);
			String key = "firstTimeAskingFor_" + alias;
			
			int firstTimeAskingPermission = SUtils.getPreferenceInt(key, -1, "permissions");
		    // Only two moves are possible: -1 becomes 1, and 1 becomes 0; a stored 0 is left
		    // unchanged, and any exception is swallowed.
		    if(firstTimeAskingPermission == -1)
				SUtils.setPreference(key, 1, "permissions");
		    else if (SUtils.getPreferenceInt(key, 0, "permissions") != 0)
		    	SUtils.setPreference(key, 0, "permissions");
		}
	    catch (Exception e) {}
	}

	/**
	 * Below API 33 the answer is always true, since there is no notification permission dialog to
	 * suppress.
	 */
	public static boolean ShouldShowRequestPermissionForNotification() {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			return ShouldShowRequestPermission(Manifest.permission.POST_NOTIFICATIONS);
		return true;
	}

	public static boolean ShouldShowRequestPermissionForLocation() {
		return ShouldShowRequestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public static boolean ShouldShowRequestPermission(String permission) {
		try {
			// Unset keys default to true; requestPermission writes true after any non-denied
			// system result and false after a permanent denial, and any exception reads as false.
			return SUtils.getPreferenceBoolean("shouldShowRequestFor_" + GetAliasOfPermission(permission), true, "permissions");
		}
		catch (Exception e) {
			return false;
		}
	}

	public static void SetShouldShowRequestPermission(String permission, boolean value) {
		try {
			SUtils.setPreference("shouldShowRequestFor_" + GetAliasOfPermission(permission), value, "permissions");
		}
		catch (Exception e) { }
	}

	public static boolean ShouldShowRequestPermissionRationale(String permission) {
		// Uses the stored activity, so the answer depends on the system's record of earlier
		// denials for this app.
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}
	
	/**
	 * Any permission not listed, including WRITE_EXTERNAL_STORAGE and SCHEDULE_EXACT_ALARM, maps
	 * to "Storage"; for example the exact alarm counter is kept under
	 * "explanationShowTimes_Storage".
	 */
	public static String GetAliasOfPermission(String permission) {
    	if (permission.equals(Manifest.permission.GET_ACCOUNTS))
			return "Contacts";
		else if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
			return "Location";
		else if(permission.equals(Manifest.permission.SEND_SMS))
			return "Sms";
		else if(permission.equals(Manifest.permission.RECORD_AUDIO))
			return "Microphone";
		else if(permission.equals(Manifest.permission.READ_PHONE_STATE))
			return "Phone";
		else if(permission.equals(Manifest.permission.CAMERA))
			return "Camera";
		else if(permission.equals(Manifest.permission.POST_NOTIFICATIONS))
			return "Notification";
		else
			return "Storage";
	}

	/**
	 * Below API 31 exact alarms need no special access, so true is returned.
	 */
	public static boolean canScheduleExactAlarm() {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    		return activity.getSystemService(AlarmManager.class).canScheduleExactAlarms();
		return true;
	}

	/**
	 * A maxShowTimes of zero or less shows the dialog every time and never counts; a positive
	 * value limits how many button presses are counted before the dialog stops appearing. Unlike
	 * the permission dialogs, this call does not block.
	 */
	public static void requestScheduleExactAlarmPermission(final int maxShowTimes) {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    		// The activity is captured once so the posted runnable uses the same instance even if
    		// the static field is replaced meanwhile.
    		final Activity currentActivity = activity;
    		if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed())
    			return;

    		currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked again on the UI thread because the activity may finish between
					// posting and running.
					if (currentActivity.isFinishing() || currentActivity.isDestroyed())
						return;

					if (!shouldShowExactAlarmExplanation(maxShowTimes))
						return;

					final Dialog dialog = new Dialog(currentActivity);

					dialog.setContentView(LayoutIds.messageDialog);
					if (dialog.getWindow() != null)
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					TextView textView = (TextView)dialog.findViewById(ViewIds.messageText);
					textView.setText(BillingStringIds.exactAlarmExplanation);
					textView.setGravity(Gravity.CENTER);

					// The layout's negative button serves as OK and the positive one as Settings;
					// both count a showing when a limit is set.
					Button okButton = (Button)dialog.findViewById(ViewIds.negativeButton);
					okButton.setText(BillingStringIds.okButton);
					okButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (maxShowTimes > 0)
								increaseExactAlarmExplanationShowTimes();
							dialog.dismiss();
						}
					});

					Button settingsButton = (Button)dialog.findViewById(ViewIds.positiveButton);
					settingsButton.setText(BillingStringIds.settingsButton);
					settingsButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (maxShowTimes > 0)
								increaseExactAlarmExplanationShowTimes();
							PermissionPlugin.showExactAlarmSettings();
							dialog.dismiss();
						}
					});

					// With cancelling disabled only the two buttons can close the dialog, so every
					// dismissal goes through the counting code.
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);

					if (currentActivity.isFinishing() || currentActivity.isDestroyed())
						return;
					dialog.show();
				}
			});
		}
	}

	public static void showExactAlarmSettings() {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// Opens the exact alarm access screen for this package; the new-task flag is set on
			// the intent.
			Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + activity.getPackageName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	public static int isCheckVersionSDKs() { return AndroidUtils.isCheckVersionSDK(); }

	/**
	 * Blocks until a button sets dialogChoice, and the wait ends as soon as it is non-zero, so the
	 * caller has to clear dialogChoice first, as requestPermission does.
	 */
	public static void showPermissionsMessage(int titleStringId, int messageStringId, boolean isDoNotAskTicked) {
		showPermissionsMessage(activity.getString(titleStringId), activity.getString(messageStringId), isDoNotAskTicked);
	}

	private static void showPermissionsMessage(final String titleMessage, final String message, final boolean isDoNotAskTicked) {
		// Inside requestPermission the guard stays set after this dialog, for the rest of the request.
		final boolean requestUnderWay = dialogShown;
		dialogShown = true;

		// A storage message is recognised by comparing its text with the storage rationale and
		// never-ask strings; below API 30 its negative button then reads Exit and closes the
		// application.
		final boolean isStorageRationale = message.equals(SUtils.getApplicationContext().getString(BillingStringIds.storageRationale)) 
												|| message.equals(SUtils.getApplicationContext().getString(BillingStringIds.storageNeverAsk));

		final Activity currentActivity = activity;
		if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed())
			return;

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (currentActivity.isFinishing() || currentActivity.isDestroyed())
					return;

				// Below API 30 a standard AlertDialog with a bold custom title is built; from API
				// 30 the app's own message layout is used instead.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					AlertDialog.Builder permissionsMsgBuilder = new AlertDialog.Builder(currentActivity);

					TextView titleView = new TextView(currentActivity);
					titleView.setText(titleMessage);
					titleView.setGravity(Gravity.CENTER);
					titleView.setTextSize(20);
					titleView.setTextColor(Color.BLACK);

					permissionsMsgBuilder.setCustomTitle(getCustomTitle(titleMessage))
							.setMessage(message)
							.setCancelable(false)
							.setNegativeButton(isStorageRationale ? BillingStringIds.exitButton : BillingStringIds.cancelButton, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Choice 1 makes requestPermission stop asking and return 0.
									dialogChoice = 1;
									if(isStorageRationale)
										ExitApplication(false);
								}
							});

					// The flag decides the positive button: Settings (choice 3) when the system
					// will no longer ask, Retry (choice 2) when it still will.
					if (isDoNotAskTicked) {
						permissionsMsgBuilder.setPositiveButton(BillingStringIds.settingsButton, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialogChoice = 3;
								try {
									// Opens this app's details page in system settings; if that
									// launch throws, the general application settings list is
									// opened instead.
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.setData(Uri.parse("package:" + SUtils.getApplicationContext().getPackageName()));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									currentActivity.startActivity(intent);
								} catch (Exception e) {
									Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									currentActivity.startActivity(intent);
								}
							}
						});
					} else {
						permissionsMsgBuilder.setPositiveButton(BillingStringIds.retryButton, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialogChoice = 2;
							}
						});
					}

					Dialog messageDialog = permissionsMsgBuilder.create();
					// Cancelling is disabled because a back press would close the dialog while
					// leaving dialogChoice at 0, and the caller would wait forever.
					messageDialog.setCancelable(false);
					messageDialog.setCanceledOnTouchOutside(false);
					if (currentActivity.isFinishing() || currentActivity.isDestroyed())
						return;
					messageDialog.show();

					// The message view is looked up only after show, since the AlertDialog builds
					// its content views when it is first shown.
					TextView messageDialogView = (TextView) messageDialog.findViewById(android.R.id.message);
					messageDialogView.setGravity(Gravity.CENTER);
				} else {
					final Dialog dialog = new Dialog(currentActivity);

					dialog.setContentView(LayoutIds.messageDialog);
					if (dialog.getWindow() != null)
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					TextView textView = (TextView)dialog.findViewById(ViewIds.messageText);
					textView.setMovementMethod(new ScrollingMovementMethod());
					textView.setText(message);
					textView.setGravity(Gravity.CENTER);
					// Padding is given in dp and scaled to pixels: at density 2.0 the sides get 24
					// px and the bottom 180 px.
					float density = currentActivity.getResources().getDisplayMetrics().density;
					int padding = (int)(12 * density);
					int bottomPadding = (int)(90 * density);
					textView.setPadding(padding, padding, padding, bottomPadding);

					Button okButton = (Button)dialog.findViewById(ViewIds.negativeButton);
					okButton.setText(BillingStringIds.okButton);
					// In this layout the OK button only sets choice 1 and dismisses; it does not
					// close the application, even for storage messages.
					okButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogChoice = 1;
							dialog.dismiss();
						}
					});

					Button retrySettingsButton = (Button)dialog.findViewById(ViewIds.positiveButton);
					if (isDoNotAskTicked) {
						retrySettingsButton.setText(BillingStringIds.settingsButton);
						retrySettingsButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogChoice = 3;
								try {
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.setData(Uri.parse("package:" + SUtils.getApplicationContext().getPackageName()));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									currentActivity.startActivity(intent);
								} catch (Exception e) {
									Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									currentActivity.startActivity(intent);
								}
								dialog.dismiss();
							}
						});
					} else {
						retrySettingsButton.setText(BillingStringIds.retryButton);
						retrySettingsButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogChoice = 2;
								dialog.dismiss();
							}
						});
					}

					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					if (currentActivity.isFinishing() || currentActivity.isDestroyed())
						return;
					dialog.show();
				}
			}
		});

		// The calling thread sleeps in 100 ms steps until a button on the UI thread sets a
		// non-zero choice.
		while(dialogChoice == 0)
		{
			try
			{
				Thread.sleep(100);
			}
			catch(Exception e)
			{

			}
		}

		dialogShown = requestUnderWay;
	}

	/**
	 * setTextSize takes scaled pixels here, while the 50 of top padding is raw pixels and does not
	 * scale with density.
	 */
	private static TextView getCustomTitle(String titleMessage) {
		TextView titleView = new TextView(activity);
		titleView.setText(titleMessage);
		titleView.setTextSize(17);
		titleView.setPadding(0, 50, 0, 0);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

		return titleView;
	}

	private static void showExplanationMessage(final String titleMessage, final String message) {
		// Cleared first so that a dismissal left from an earlier explanation does not end this
		// wait before the new dialog is answered.
		explanationDismissed = false;
		final boolean requestUnderWay = dialogShown;

		final Activity currentActivity = activity;
		if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed())
			return;

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (currentActivity.isFinishing() || currentActivity.isDestroyed())
					return;

				// Below API 30 an AlertDialog with one positive button is shown; from API 30 the
				// custom layout hides its title and OK button, leaving only Next, and INVISIBLE
				// keeps their space in the layout.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					AlertDialog.Builder permissionsMsgBuilder = new AlertDialog.Builder(currentActivity);

					TextView titleView = new TextView(currentActivity);
					titleView.setText(titleMessage);
					titleView.setGravity(Gravity.CENTER);
					titleView.setTextSize(20);
					titleView.setTextColor(Color.BLACK);

					permissionsMsgBuilder.setCustomTitle(getCustomTitle(titleMessage))
							.setMessage(message)
							.setCancelable(false)
							.setPositiveButton(BillingStringIds.explanationOkButton, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									explanationDismissed = true;
								}
							});

					Dialog messageDialog = permissionsMsgBuilder.create();
					messageDialog.setCancelable(false);
					messageDialog.setCanceledOnTouchOutside(false);
					if (currentActivity.isFinishing() || currentActivity.isDestroyed())
						return;
					messageDialog.show();

					TextView messageDialogView = (TextView) messageDialog.findViewById(android.R.id.message);
					if (messageDialogView != null)
						messageDialogView.setGravity(Gravity.CENTER);
				} else {
					final Dialog dialog = new Dialog(currentActivity);

					dialog.setContentView(LayoutIds.messageDialog);
					if (dialog.getWindow() != null)
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					TextView textView = (TextView)dialog.findViewById(ViewIds.messageText);
					textView.setMovementMethod(new ScrollingMovementMethod());
					textView.setText(message);
					float density = currentActivity.getResources().getDisplayMetrics().density;
					int padding = (int)(12 * density);
					// Same dp scaling as the permission dialog but with a 60 dp bottom, for
					// example 120 px at density 2.0.
					int bottomPadding = (int)(60 * density);
					textView.setPadding(padding, padding, padding, bottomPadding);

					TextView titleTextView = (TextView)dialog.findViewById(ViewIds.titleText);
					titleTextView.setVisibility(View.INVISIBLE);

					Button okButton = (Button)dialog.findViewById(ViewIds.negativeButton);
					okButton.setVisibility(View.INVISIBLE);

					Button nextButton = (Button)dialog.findViewById(ViewIds.positiveButton);
					nextButton.setText(BillingStringIds.explanationNextButton);
					nextButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							explanationDismissed = true;
							dialog.dismiss();
						}
					});

					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					if (currentActivity.isFinishing() || currentActivity.isDestroyed())
						return;
					dialog.show();
				}
			}
		});

		// The calling thread sleeps in 100 ms steps until a button on the UI thread sets the flag.
		while (!explanationDismissed) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {

			}
		}

		// Puts back whatever the guard held on entry, so a value changed while waiting does not
		// outlive this call.
		dialogShown = requestUnderWay;
	}

	private static boolean shouldShowExactAlarmExplanation(int maxShowTimes) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// A limit of zero or less always allows the dialog; with a limit of 3 it appears after
			// 0, 1 or 2 counted presses and not after 3.
			if (maxShowTimes <= 0)
				return true;

			String alias = GetAliasOfPermission(Manifest.permission.SCHEDULE_EXACT_ALARM);
			int showTimes = SUtils.getPreferenceInt("explanationShowTimes_" + alias, 0, "permissions");
			return showTimes < maxShowTimes;
		}
		return false;
	}

	private static void increaseExactAlarmExplanationShowTimes() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			String alias = GetAliasOfPermission(Manifest.permission.SCHEDULE_EXACT_ALARM);
			String key = "explanationShowTimes_" + alias;
			int showTimes = SUtils.getPreferenceInt(key, 0, "permissions");
			// A plain read, add one and write, so presses are counted one per call from the UI
			// thread.
			SUtils.setPreference(key, showTimes + 1, "permissions");
		}
	}

	public static void ExitApplication(boolean resetServer) {
		// Passes false to AndroidUtils.ExitApplication for every call.
		AndroidUtils.ExitApplication(false);
	}
	
	/**
	 * Written on the UI thread by onActivityResult and read by the poll loop in
	 * askSystemForPermission, hence volatile; 0 means no result yet and 2 means denied.
	 */
	private static volatile int permissionResult;

	/**
	 * Guards against overlapping requests and is reported by IsDialogShown.
	 */
	private static boolean dialogShown = false;
	/**
	 * 0 while waiting, 1 for the cancel, exit or OK button, 2 for Retry and 3 for Settings;
	 * written on the UI thread and polled by the waiting thread.
	 */
	private static volatile int dialogChoice = 0;
	/**
	 * Set in onPluginStart and used for strings, dialogs, rationale checks and launching intents.
	 */
	private static Activity activity;

	/**
	 * Set by the explanation dialog's button on the UI thread and polled by
	 * showExplanationMessage.
	 */
	private static volatile boolean explanationDismissed = false;
}
