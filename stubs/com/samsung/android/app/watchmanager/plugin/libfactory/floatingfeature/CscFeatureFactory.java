/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): the vendor's
 * carrier (CSC) feature table. A phone without that table has no such features: each read gives
 * the caller's default.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature;

public class CscFeatureFactory {

    private static final CscFeatureFactory sInstance = new CscFeatureFactory();

    public static CscFeatureFactory get() {
        return sInstance;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
