/*
 * Stand-in for the accessory protocol SDK's checked exception (an error code and a message).
 */
package com.samsung.android.sdk.accessory;

public class SAException extends Exception {

    private final int mErrorCode;

    public SAException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
