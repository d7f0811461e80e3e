/*
 * Stand-in for the vendor framework's location service ("sec_location"), absent from Android. A
 * phone without it has no such system service; the stand-in takes no request and delivers no
 * location.
 */
package com.samsung.android.location;

import android.app.PendingIntent;

public class SemLocationManager {

    /** Answer of a request that the service does not take. */
    static final int REQUEST_NOT_SUPPORTED = -1;

    SemLocationManager() {
    }

    public int requestSingleLocation(int accuracy, int timeout, boolean address, PendingIntent intent) {
        return REQUEST_NOT_SUPPORTED;
    }

    public int requestSingleLocation(int accuracy, int timeout, boolean address, SemLocationListener listener) {
        return REQUEST_NOT_SUPPORTED;
    }

    public void removeLocationUpdates(SemLocationListener listener) {
    }
}
