/*
 * Stand-in for the vendor mobile-service SDK's exception thrown when the session is not connected to the account agent.
 */
package com.samsung.android.sdk.mobileservice.common.exception;

public class NotConnectedException extends Exception {

    public NotConnectedException(String message) {
        super(message);
    }
}
