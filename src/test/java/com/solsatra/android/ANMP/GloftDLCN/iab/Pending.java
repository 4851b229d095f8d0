/*
 * Shadows PendingTransaction's native calls so the pending worker can run without the engine.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the engine's side of the pending transactions.
 */
@Implements(PendingTransaction.class)
public class Pending {
    /**
     * Records each should-check-soon flag in call order; it is thread-safe because the worker
     * thread adds while tests poll.
     */
    public static final List<Boolean> checkSoon = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void nativeSetShouldCheckTransactionSoon(boolean shouldCheck) { checkSoon.add(shouldCheck); }

    @Implementation
    protected static String nativeGetCredential() { return ""; }
}
