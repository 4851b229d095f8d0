package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.media.AudioManager;

/**
 * Tells the engine when the game gains or loses the audio focus, so it can mute or duck its sound.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        JNIBridge.NativeAudioFocusChanged(focusChange);
    }
}
