/*
 * Clipboard access through the activity stored by onPluginStart, which must run before either
 * static method. PasteFromClipboard reads the first item's text and turns any failure, such as an
 * empty clipboard, into an empty string. CopyToClipboard stores the text in the static
 * clipboardText and posts the write to the UI thread, where the runnable reads that field.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import plugin.ActivityPlugin;

@SuppressLint("NewApi")
public class ClipboardPlugin implements ActivityPlugin 
{
	private static Activity activity = null;
	public static String clipboardText;
	
	public static String PasteFromClipboard()
	{
		String text;
		try
		{
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard.getPrimaryClip();
			
			// A null clip, a missing item or an item with no text throws here, and the catch
			// answers with "".
			text = clip.getItemAt(0).getText().toString();
			return text;        
		}
		catch (Exception e)
		{
			return "";
		}
	}
	
	@Override
	public void onPreNativeResume() 
	{
	
	}
	
	public static void CopyToClipboard(String text)
	{
		clipboardText = text;
		// This call sits outside any try, so a null activity throws to the caller, unlike in
		// PasteFromClipboard.
		activity.runOnUiThread( new Runnable() { 
		    @Override
		    public void run() { 
		    	try
				{
					ClipboardManager cmg = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("text label",clipboardText);
					cmg.setPrimaryClip(clip);            
				}
				catch (Exception e)
				{
					
				}
		    }
		});
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		return false;
	}


	@Override
	public void onPluginStart(Activity pluginActivity, ViewGroup group) 
	{
		activity = pluginActivity;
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
}
