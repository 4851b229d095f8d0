package com.solsatra.android.hpk.china.policy;

public interface LoadingListener {
    /**
     * true once the policy list loaded, false when it failed.
     */
    void loadingResult(boolean result);
}
