/*
 * Stand-in for the vendor mobile-service SDK's exception thrown when no account is signed in.
 */
package com.samsung.android.sdk.mobileservice.common.exception;

public class NotAuthorizedException extends Exception {

    public NotAuthorizedException(String message) {
        super(message);
    }
}
