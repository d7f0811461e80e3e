/*
 * Holds process-wide settings as static fields: public flags that callers read and assign
 * directly, and a private error reason code and two nonces reached only through static accessors.
 * Nothing here resets them, so each value lasts until overwritten or until the process ends.
 */
package com.samsung.android.providers.sahealthdataprovider.util;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

public class ShealthProvidersSettingVariables {

    public static int syncIndex = 2;

    public static boolean useSocket = false;
    public static boolean IsUse2waySocket = true;
    public static long previousTime;
    public static boolean SecureTest = false;

    public static boolean Performtest = false;
    private static final String TAG = "ShealthProvidersSettingVariables";
    private static boolean IsTest = false;
    /**
     * Stays 0 until setErrorReasonCode runs, which logs each new code through WLOG before storing
     * it.
     */
    private static int errorReasonCode = 0;
    /**
     * Both nonces start at 0 and are stored exactly as passed; nothing here generates or checks
     * them.
     */
    private static long nonce_Num = 0;
    private static long nonceNumWearableMessage = 0;

    private ShealthProvidersSettingVariables() {
    }

    public static int getErrorReasonCode() {
        return errorReasonCode;
    }

    public static long getNonceNumWearableMessage() {
        return nonceNumWearableMessage;
    }

    public static long getNonce_Num() {
        return nonce_Num;
    }

    public static boolean isIsTest() {
        return IsTest;
    }

    public static void setErrorReasonCode(int reasonCode) {
        WLOG.d(TAG, " SetErrorReasonCode : " + reasonCode);
        errorReasonCode = reasonCode;
    }

    public static void setNonceNumWearableMessage(long nonce_Num_WearableMessage) {
        nonceNumWearableMessage = nonce_Num_WearableMessage;
    }

    public static void setNonce_Num(long nonce) {
        nonce_Num = nonce;
    }
}
