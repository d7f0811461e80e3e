/*
 * Stand-in for the vendor mobile-service SDK's result status of a call (1 is success).
 */
package com.samsung.android.sdk.mobileservice.common.result;

public class CommonResultStatus {

    private final int mCode;

    public CommonResultStatus(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
