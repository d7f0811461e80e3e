/*
 * Computes an HMAC-SHA256 of a GUID string and returns it Base64 encoded, using a key derived from
 * a fixed salt. getParamHash builds the key text and input, and getHmacHash does the MAC.
 */
package com.samsung.android.modenplugin.service;

import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RSA {
    private static final String TAG = RSA.class.getSimpleName();

    public static String getParamHash(String guid) throws NoSuchAlgorithmException {
        // A null guid yields an empty string, which is the same result as the InvalidKeyException
        // path below.
        if (guid == null)
            return "";

        String SALT = "SYAAMPSGUN";
        String param = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(SALT.getBytes());
            BigInteger bInt = new BigInteger(digest);
            // The key is the bytes of this text. BigInteger reads the digest as signed, so the hex
            // can start with a minus sign and lose leading zeros. A different hex encoder would
            // change every result.
            String hexString = bInt.toString(16);
            param = Base64.encodeToString(getHmacHash(hexString.getBytes(), guid.getBytes()), Base64.NO_WRAP);
        } catch (InvalidKeyException e) {
            android.util.Log.d(TAG, "getParamHash: " + e.getMessage());
        }
        return param;
    }

    public static byte[] getHmacHash(byte[] key, byte[] buffer) throws InvalidKeyException {

        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA256");
        } catch (NoSuchAlgorithmException e) {
            android.util.Log.d(TAG, "getHmacHash: " + e.getMessage());
        }
        SecretKeySpec secret = new SecretKeySpec(key, "HmacSHA256");
        mac.init(secret);
        // HMAC-SHA256 yields 32 bytes, which NO_WRAP Base64 in the caller turns into 44 characters
        // with no line break.
        byte[] digest = mac.doFinal(buffer);
        return digest;
    }
}
