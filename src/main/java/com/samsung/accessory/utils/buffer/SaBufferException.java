/*
 * Checked exception holding an integer error code with its message; the no-argument constructor
 * leaves the code zero.
 */
package com.samsung.accessory.utils.buffer;

public class SaBufferException extends Exception {

    private int mErrorCode;

    public SaBufferException() {
    }

    public SaBufferException(int errorCode, String message) {
        super(message);
        this.mErrorCode = errorCode;
    }

}
