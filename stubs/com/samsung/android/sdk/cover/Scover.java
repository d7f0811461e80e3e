/*
 * Stand-in for the vendor's cover SDK entry class. A phone without a cover (and without the cover
 * framework) is not supported: initialize() says so, as the SDK does on such a phone.
 */
package com.samsung.android.sdk.cover;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Scover {

    public Scover() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        throw new SsdkUnsupportedException("This device has no cover framework",
                SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
    }
}
