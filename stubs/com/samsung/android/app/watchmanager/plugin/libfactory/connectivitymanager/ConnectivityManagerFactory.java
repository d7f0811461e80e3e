/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): network type
 * support: a type is supported when the connectivity service knows a network of that type.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.connectivitymanager;

import android.net.ConnectivityManager;

public class ConnectivityManagerFactory {

    private static final ConnectivityManagerFactory sInstance = new ConnectivityManagerFactory();

    public static ConnectivityManagerFactory get() {
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    public boolean isNetworkSupported(ConnectivityManager cm, int networkType) {
        return cm != null && cm.getNetworkInfo(networkType) != null;
    }
}
