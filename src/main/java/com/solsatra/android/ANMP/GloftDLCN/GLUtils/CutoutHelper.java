package com.solsatra.android.ANMP.GloftDLCN.GLUtils;

import androidx.core.view.DisplayCutoutCompat;

/**
 * The safe insets of the display cutout, 0 on every side when there is none. Native code reads
 * them from MainActivity.cutoutHelper.
 */
public class CutoutHelper {
    public int safeInsetLeft;
    public int safeInsetTop;
    public int safeInsetRight;
    public int safeInsetBottom;

    public CutoutHelper(DisplayCutoutCompat cutout) {
        if (cutout != null) {
            safeInsetLeft = cutout.getSafeInsetLeft();
            safeInsetTop = cutout.getSafeInsetTop();
            safeInsetRight = cutout.getSafeInsetRight();
            safeInsetBottom = cutout.getSafeInsetBottom();
        }
    }
}
