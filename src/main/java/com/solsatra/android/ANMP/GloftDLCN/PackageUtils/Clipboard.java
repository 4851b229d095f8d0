/*
 * Static clipboard and toast helpers backed by a context stored by init, which must be called
 * before the other methods. getText and setText go through the system ClipboardManager and only
 * print the stack trace when something fails, so getText then returns an empty string. showPopup
 * starts a thread that posts to the UI thread through runOnUiThread, which casts the stored
 * context to Activity, and the posted code reuses a single shared Toast.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class Clipboard 
{
	private static Context appContext;
	
	private static String TAG = "Clipboard";
	
	private static String initWarning = "Please make sure to call Init() first and pass the correct ApplicationContext!";	
	
	static Toast toast;

	public static String getText()
	{
		// Only logs and carries on. With no context, the service lookup below throws inside the
		// try, and "" is returned.
		if (appContext == null)
		{
			Log.e(TAG, initWarning);
		}
		
		String value = "";
		
		try
		{
			ClipboardManager cm = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
			
			// A null primary clip, or an item with no text, also lands in the catch and gives "".
			if (cm.getPrimaryClip().getItemCount() > 0)
			{
				ClipData.Item item = cm.getPrimaryClip().getItemAt(0);  
				if(item != null) 
					value = item.getText().toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		
		return value;
	}

	public static void init(Context mainActivity) 
	{
		appContext = mainActivity;
	}

	public static void runOnUiThread(Runnable action) 
	{
		// If init received a context that is not an Activity, the cast throws, the action never
		// runs, and the exception is only printed.
		try
		{
			((Activity) appContext).runOnUiThread(action);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	public static void setText(String text) 
	{
		if (appContext == null)
		{
			Log.e(TAG, initWarning);
		}
		
		try
		{
			ClipboardManager cm = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Message",text);
			cm.setPrimaryClip(clip);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public static void showPopup(final String message)
	{
		(new Thread(new Runnable() 
		{
			public void run()
			{
				Clipboard.runOnUiThread(new Runnable()
				{
					public void run()
					{
						try
						{
							// The first message creates the Toast; later calls update the text of
							// the same instance.
							if (toast == null) 
							{
								toast = Toast.makeText(appContext, message, Toast.LENGTH_LONG);
							}
							
							toast.setText(message);
							toast.setDuration(Toast.LENGTH_LONG);
							
							// Skip showing again while the toast is still visible
							View toastView = toast.getView();
							if (toastView == null || !toastView.isShown())
								toast.show();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		})).start();
	}
	
}
