package com.solsatra.android.hpk.shop.common;

import com.solsatra.android.hpk.shop.RSAUtil;

/**
 * Checks the signature of the store's purchase data, as RSAUtil does.
 */
public class CipherUtil extends RSAUtil {
}
