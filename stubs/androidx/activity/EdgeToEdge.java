package androidx.activity;

import android.graphics.Color;
import android.view.Window;

/*
 * Stand-in for the androidx library class of this name: only the members the game calls, doing
 * their work on Android's own classes.
 */
public final class EdgeToEdge {
    /**
     * Lays the content out behind transparent system bars.
     */
    public static void enable(ComponentActivity activity) {
        Window window = activity.getWindow();
        window.setDecorFitsSystemWindows(false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
