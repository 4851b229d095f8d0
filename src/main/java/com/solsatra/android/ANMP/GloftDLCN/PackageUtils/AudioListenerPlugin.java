/*
 * Manages audio focus around the game's native resume and pause. onPluginStart must run first,
 * because it obtains the AudioManager that the other hooks use, and on Android 10 and later it
 * allows capture by all. On resume, if other music is already playing, native code is told so and
 * focus is left alone. Otherwise native code is told there is no user music, focus is requested,
 * and audioFocusHeld is set. onPostNativePause abandons focus only when that flag is set, then
 * clears it.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.view.ViewGroup;

import com.solsatra.android.hpk.app.HpkApplication;

import plugin.ActivityPlugin;

public class AudioListenerPlugin implements ActivityPlugin
{
	private Activity activity = null;
	private AudioManager audioManager = null;
	private AudioFocusListener focusListener = null;
	/**
	 * True only between a focus request on resume and the next post-pause, so a pause after a
	 * resume that found music playing does not abandon focus.
	 */
	private boolean audioFocusHeld = false;

	public void onPluginStart(Activity pluginActivity, ViewGroup group)
	{
		activity = pluginActivity;
		
		audioManager = (AudioManager) HpkApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
		this.focusListener = new AudioFocusListener();
		// setAllowedCapturePolicy exists from API level 29, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			audioManager.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
		}
	}

	@Override
	public void onPreNativeResume()
	{
		if (audioManager.isMusicActive())
		{
			JNIBridge.NativeUserMusicIsPlaying(true);
		}
		else
		{
			audioFocusHeld = true;
			JNIBridge.NativeUserMusicIsPlaying(false);
			
			//Request system audio focus
			audioManager.requestAudioFocus(focusListener
					,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
		}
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
		if (audioFocusHeld)
		{
			audioFocusHeld = false;
			
			//release the audio focus
			audioManager.abandonAudioFocus(focusListener);
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

}
