package com.solsatra.android.ANMP.GloftDLCN;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.solsatra.android.hpk.HpkProxy;

/**
 * The game activity's base: it loads the channel configuration and hands each activity event to
 * the channel SDK through HpkProxy, under the event codes HpkDispatcher reads.
 */
public class HpkActivity extends ComponentActivity {
    private static final int SIGN_IN_REQUEST = 1111;

    private void dispatch(int code, Intent data) {
        HpkProxy.getInstance().dispatchActivityResult(this, null, code, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HpkProxy.getInstance().init(this);
        dispatch(0, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatch(1, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatch(2, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dispatch(3, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatch(10, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatch(11, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatch(12, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatch(13, null);
    }

    /**
     * Only the result of the channel's own sign-in (request 1111) goes to the channel, which
     * reports any other result as a failed login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_IN_REQUEST) {
            Intent event = data != null ? new Intent(data) : new Intent();
            dispatch(14, event.putExtra("requestCode", requestCode).putExtra("resultCode", resultCode));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HpkProxy.getInstance().dispatchConfigurationChanged(this, null, 5, null, newConfig);
    }
}
