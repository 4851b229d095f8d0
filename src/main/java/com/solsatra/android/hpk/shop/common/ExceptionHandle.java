package com.solsatra.android.hpk.shop.common;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.iap.IapApiException;

/**
 * Reads the store's status code out of a failed request. When the user is not signed in
 * (60050), it starts the sign-in with request code 2001.
 */
public class ExceptionHandle {
    public static int handle(Context context, Exception e) {
        if (!(e instanceof IapApiException)) {
            return 0;
        }
        IapApiException apiException = (IapApiException) e;
        int code = apiException.getStatusCode();
        if (code == 60050 && context instanceof Activity) {
            IapRequestHelper.startResolutionForResult((Activity) context, apiException.getStatus(), 2001);
        }
        return code;
    }
}
