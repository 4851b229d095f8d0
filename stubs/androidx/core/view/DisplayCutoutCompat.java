package androidx.core.view;

import android.view.DisplayCutout;

/*
 * Stand-in for the androidx library class of this name: only the members the game calls, doing
 * their work on Android's own classes.
 */
public final class DisplayCutoutCompat {
    private final DisplayCutout cutout;

    DisplayCutoutCompat(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    public int getSafeInsetLeft() { return cutout.getSafeInsetLeft(); }

    public int getSafeInsetTop() { return cutout.getSafeInsetTop(); }

    public int getSafeInsetRight() { return cutout.getSafeInsetRight(); }

    public int getSafeInsetBottom() { return cutout.getSafeInsetBottom(); }
}
