package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

/*
 * Stand-in for the androidx library class of this name: only the members the game calls, doing
 * their work on Android's own classes.
 */
public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
