package androidx.core.view;

import android.view.WindowInsets;

/*
 * Stand-in for the androidx library class of this name: only the members the game calls, doing
 * their work on Android's own classes.
 */
public final class WindowInsetsCompat {
    private final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * The display cutout, or null when there is none.
     */
    public DisplayCutoutCompat getDisplayCutout() {
        return insets.getDisplayCutout() != null ? new DisplayCutoutCompat(insets.getDisplayCutout()) : null;
    }

    WindowInsets toWindowInsets() {
        return insets;
    }
}
