/*
 * Stand-in for the vendor framework's location listener, absent from Android (see SemLocationManager).
 */
package com.samsung.android.location;

import android.location.Address;
import android.location.Location;

public interface SemLocationListener {
    void onLocationAvailable(Location[] locations);

    void onLocationChanged(Location location, Address address);
}
