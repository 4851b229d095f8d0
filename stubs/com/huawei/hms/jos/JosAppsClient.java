package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/*
 * Stand-in for Huawei Mobile Services (HMS), which the project cannot have here: only the members
 * the game calls. Sign-in signs in one local player, the update check finds no update, and
 * in-app purchase answers unpaid unless a test sets it paid.
 */
public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        return Task.succeeded(null);
    }
}
