package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * An implementer must also fulfil every method inherited from LifecycleOwner.
 */
public interface OnBackPressedDispatcherOwner extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
