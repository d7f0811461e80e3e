/*
 * Stand-in for the accessory protocol SDK's entry class: initialize() readies the SDK for this
 * process (it loads the app's service profiles). The accessory link itself is the in-memory
 * stand-in watch, SAStandInWatch.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {

    public SA() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("Invalid context");
        }
        SAStandInWatch.attach(context);
    }
}
