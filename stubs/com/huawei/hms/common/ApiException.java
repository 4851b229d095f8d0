package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/*
 * Stand-in for Huawei Mobile Services (HMS), which the project cannot have here: only the members
 * the game calls. Sign-in signs in one local player, the update check finds no update, and
 * in-app purchase answers unpaid unless a test sets it paid.
 */
public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(String.valueOf(status.getStatusCode()));
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }

    public Status getStatus() {
        return status;
    }
}
