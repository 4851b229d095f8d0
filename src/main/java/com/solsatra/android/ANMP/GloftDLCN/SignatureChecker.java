/*
 * Reports facts about the app's signing certificate and installer as strings, picked by an index
 * in getCertificate. Fingerprints hash the encoded X.509 certificate from the first signature with
 * MessageDigest and print the digest as uppercase hex. Index 3 gives the Base64 of that
 * signature's bytes. getInstallerPackage reads the static context, which getCertificate stores
 * before it dispatches, so that call order is needed. The failures that are caught give the text
 * "null" instead of a null reference.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.Base64Coder;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureChecker {
    private static Context context;

    private static String byte2HexFormatted(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Integer.toHexString sign-extends negative bytes, e.g. -1 gives "ffffffff", cut to
            // the last two digits "ff"; 10 gives "a", padded to "0a"; both are then uppercased.
            String hexString = Integer.toHexString(bytes[i]);
            int length = hexString.length();
            if (length == 1) {
                hexString = "0" + hexString;
            }
            if (length > 2) {
                hexString = hexString.substring(length - 2, length);
            }
            sb.append(hexString.toUpperCase());
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }
        // The colon separators are removed again, so n bytes yield 2n hex characters with no
        // separators, e.g. {10, -1} gives "0AFF".
        return sb.toString().replaceAll(":", "");
    }

    public static String getCertificateFingerprint(String algorithm) {
        byte[] byteArray;
        String fingerprint = null;
        try {
            // Only the first signature is read; a NameNotFoundException from the lookup returns
            // "null".
            byteArray = SUtils.GetSignatures()[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            return "null";
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        X509Certificate x509Certificate = null;
        try {
            x509Certificate = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(byteArrayInputStream);
        } catch (CertificateException e) {
        }
        try {
            fingerprint = byte2HexFormatted(MessageDigest.getInstance(algorithm).digest(x509Certificate.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
        } catch (CertificateEncodingException e) {
        }
        return fingerprint == null ? "null" : fingerprint;
    }

    public static String getPemCertificate() {
        String str = null;
        try {
            str = new String(Base64Coder.encode(SUtils.GetSignatures()[0].toByteArray()));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return str == null ? "null" : str;
    }

    public static String getInstallerPackage() {
        String installingPackageName;
        // API 30 and later read the installer from getInstallSourceInfo; older versions use
        // getInstallerPackageName.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                installingPackageName = context.getPackageManager().getInstallSourceInfo(SUtils.getApplicationContext().getPackageName()).getInstallingPackageName();
            } catch (PackageManager.NameNotFoundException e) {
                installingPackageName = null;
            }
        } else {
            installingPackageName = context.getPackageManager().getInstallerPackageName(SUtils.getApplicationContext().getPackageName());
        }
        return installingPackageName == null ? "null" : installingPackageName;
    }

    public static String getCertificate(Context ctx, int i) {
        context = ctx;
        // 0 to 2 give MD5, SHA1 and SHA256 fingerprints, 3 the Base64 signature and 4 the
        // installer package; any other index gives an empty string.
        switch (i) {
            case 0:
                return getCertificateFingerprint("MD5");
            case 1:
                return getCertificateFingerprint("SHA1");
            case 2:
                return getCertificateFingerprint("SHA256");
            case 3:
                return getPemCertificate();
            case 4:
                return getInstallerPackage();
            default:
                return "";
        }
    }
}
