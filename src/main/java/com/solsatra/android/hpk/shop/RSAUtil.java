/*
 * Static helpers that sign and verify with SHA256withRSA, using keys and signatures in Base64
 * through Base64Util, plus UTF-8 URL encode and decode. Errors come back as false or null instead
 * of exceptions.
 */
package com.solsatra.android.hpk.shop;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA tool class，To sign a message and verify its signature
 */
public class RSAUtil  {

    // Key algorithm
    private static final String ALGORITHM = "RSA";
    /**
     * Verifies that an IAP message has been signed with the correct private key
     *
     * @return the signature verification result, or false in case of errors
     */
    public static boolean doCheck(String content, String sign, String publicKeyBase64) {
        if (TextUtils.isEmpty(publicKeyBase64)) {
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            // Expects an X.509 SubjectPublicKeyInfo key. Base64Util skips non-alphabet characters,
            // so line breaks in the key are tolerated.
            byte[] encodeKey = Base64Util.decode(publicKeyBase64);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodeKey));
            java.security.Signature signature = java.security.Signature.getInstance("SHA256WithRSA");
            signature.initVerify(pubKey);
            // The content is signed as UTF-8 bytes, so the signer must have used the same bytes.
            signature.update(content.getBytes("utf-8"));
            boolean bverify = signature.verify(Base64Util.decode(sign));
            return bverify;
        } catch (Exception e) {
        }
        // Any failure, such as a bad key, a malformed signature or null content, ends here as
        // false.
        return false;
    }

    /**
     * RSA signature method
     *
     * @param content content
     * @param privateKey private key
     * @return signature
     */
    public static String sign(String content, String privateKey){
        if(content == null || privateKey == null)
            return null;
        try {
            // The private key must be PKCS#8 DER in Base64.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Util.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey  priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("utf-8"));
            byte[] signed = signature.sign();
            return Base64Util.encode(signed);
        }catch (Exception e){
        }
        // Key or signing failures return null, the same as null inputs.
        return null;
    }

    /**
     * url decode
     */
    public static String urlDecode(String str)
    {
        String result = "";
        if(str == null){
            // Null input gives null, and an unsupported charset also gives null.
            return null;
        }
        try {
            result = java.net.URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            result    = null;
        }
        return result;
    }

    /**
     * url encode
     */
    public static String urlEncode(String str)
    {
        String result = "";
        if(str == null){
            return null;
        }
        try {
            result = java.net.URLEncoder.encode(str, "UTF-8");
            // URLEncoder uses form encoding, so these replacements turn it into percent encoding.
            // For example, "a b*" becomes "a+b*" and then "a%20b%2A".
            result = result.replace("+", "%20");
            result = result.replace("*", "%2A");
            result = result.replace("~", "%7E");

        } catch (UnsupportedEncodingException e) {
            result    = null;
        }
        return result;
    }
}
