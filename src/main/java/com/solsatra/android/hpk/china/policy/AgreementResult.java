/*
 * Hands back a single boolean outcome through onResult.
 */
package com.solsatra.android.hpk.china.policy;

public interface AgreementResult {
    void onResult(boolean result);
}
