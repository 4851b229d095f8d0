package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/*
 * Stand-in for Huawei Mobile Services (HMS), which the project cannot have here: only the members
 * the game calls. Sign-in signs in one local player, the update check finds no update, and
 * in-app purchase answers unpaid unless a test sets it paid.
 */
public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }
}
