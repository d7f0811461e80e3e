/*
 * Stand-in for the accessory file-transfer SDK's entry class: initialize() readies file transfer for
 * this process. Files go to and from the in-memory stand-in watch (SAStandInWatch).
 */
package com.samsung.android.sdk.accessoryfiletransfer;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;

public class SAft {

    public SAft() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        new SA().initialize(context);
    }
}
