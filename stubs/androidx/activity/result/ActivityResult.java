package androidx.activity.result;

import android.content.Intent;

/*
 * Stand-in for the androidx library class of this name: only the members the game calls, doing
 * their work on Android's own classes.
 */
public final class ActivityResult {
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
