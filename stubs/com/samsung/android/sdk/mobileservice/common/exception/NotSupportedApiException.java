/*
 * Stand-in for the vendor mobile-service SDK's exception thrown when the account agent does not support the call.
 */
package com.samsung.android.sdk.mobileservice.common.exception;

public class NotSupportedApiException extends Exception {

    public NotSupportedApiException(String message) {
        super(message);
    }
}
