/*
 * Declares an empty public class with no fields or methods.
 */
package com.samsung.android.providers.sahealthdataprovider.device;

public class ConnectionMonitorInternal {

}
