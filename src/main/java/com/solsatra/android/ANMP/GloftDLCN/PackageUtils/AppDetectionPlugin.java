/*
 * Passes the started activity to AppDetection.init; the resume and pause hooks do nothing, and
 * onActivityResult always returns false.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftDLCN.AppDetection;

import plugin.ActivityPlugin;

/**
 * Plugin which initializes AppDetection when the plugin starts.
 */

public class AppDetectionPlugin implements ActivityPlugin 
{
	@Override
	public void onPluginStart(Activity activity, ViewGroup group) 
	{
		// Runs on every plugin start, so a recreated activity calls init again.
		AppDetection.init(activity);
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
