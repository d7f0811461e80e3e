/*
 * Stand-in for the accessory protocol SDK's checked exception: a message with its error code.
 */
package com.samsung.android.sdk.accessory;

public class SAException extends Exception {

    public SAException(int errorCode, String message) {
        super(message + " (error " + errorCode + ")");
    }
}
