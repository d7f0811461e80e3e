/*
 * A Handler bound to the caller's Looper, with no message handling of its own.
 */
package com.samsung.android.hostmanager.bandalarm;

import android.os.Handler;
import android.os.Looper;

public class BandAlarmHandler extends Handler {

    public BandAlarmHandler(Looper looper) {
        super(looper);
    }
}
