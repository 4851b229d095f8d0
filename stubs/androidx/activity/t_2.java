package androidx.activity;

import android.view.WindowManager;

/*
 * Stand-in for the androidx library class of this name: only the members the game calls, doing
 * their work on Android's own classes.
 */
public final class t_2 {
    /**
     * Sets the window's layoutInDisplayCutoutMode.
     */
    public static void a(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
