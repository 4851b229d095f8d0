/*
 * Holds an ImageView subclass whose spinning follows setVisibility alone: becoming visible starts
 * a fresh rotation, and any other visibility stops it.
 */
package com.solsatra.android.hpk.china.policy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The loading indicator of the privacy screen.
 */
public class LoadingAnimation {
    /**
     * An image that spins while it is visible.
     */
    public static class AnimationLoadingView extends ImageView {
        public AnimationLoadingView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            if (visibility == VISIBLE) {
                // Pivots at half the view's width and height, so the image turns about its centre;
                // one turn takes 1000 ms, and INFINITE repeats it until clearAnimation runs.
                RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                spin.setDuration(1000);
                spin.setRepeatCount(Animation.INFINITE);
                startAnimation(spin);
            } else {
                // INVISIBLE and GONE both end here, so a hidden view stops animating.
                clearAnimation();
            }
        }
    }
}
