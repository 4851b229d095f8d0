/*
 * Declares how a window goes edge to edge: styling both system bars and setting its display-cutout
 * layout mode.
 */
package androidx.activity;

import android.view.View;
import android.view.Window;

interface EdgeToEdgeImpl {
    void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark);

    void adjustLayoutInDisplayCutoutMode(Window window);
}
