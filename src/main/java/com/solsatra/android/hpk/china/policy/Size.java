/*
 * Reads the display size once, in the constructor, and derives every size from it: widths from the
 * longer side, heights and text sizes from the shorter side. Only the two lengths are kept, so
 * orientation does not change the results, but a display change after construction is not seen.
 */
package com.solsatra.android.hpk.china.policy;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Sizes of the privacy screens in pixels, in proportion to the longer and shorter sides of the
 * screen.
 */
public class Size {
    private final int longSide;
    private final int shortSide;

    public Size(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // With max and min, a 1080x1920 portrait screen and a 1920x1080 landscape one both give
        // longSide 1920 and shortSide 1080.
        longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The int casts truncate: on 1920x1080 the button is 345 by 129 px (from 345.6 and 129.6),
     * while getButtonTextSize stays a float, 48.6.
     */
    public int getButtonWidth() { return (int) (longSide * 0.18); }

    public int getButtonHeight() { return (int) (shortSide * 0.12); }

    public float getButtonTextSize() { return shortSide * 0.045f; }

    public int getNoticeDialogWidth() { return (int) (longSide * 0.6); }

    public float getMenuItemTextSizeBold() { return shortSide * 0.04f; }

    public float getMenuItemTextSizeNormal() { return shortSide * 0.035f; }

    public int getMenuItemWidth() { return (int) (longSide * 0.18); }

    public int getMenuItemHeight() { return (int) (shortSide * 0.1); }

    public int getWebPageWidth() { return (int) (longSide * 0.7); }

    public int getWebPageHeight() { return (int) (shortSide * 0.65); }
}
