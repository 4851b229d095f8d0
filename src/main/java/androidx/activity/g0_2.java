package androidx.activity;

import androidx.lifecycle.q_2;

/**
 * An implementer must also fulfil every method inherited from q_2.
 */
public interface g0_2 extends q_2 {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
