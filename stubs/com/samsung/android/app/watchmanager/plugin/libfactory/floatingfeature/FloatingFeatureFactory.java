/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): the vendor's
 * floating-feature table. A phone without that table has no such features: each read gives the
 * caller's default.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature;

public class FloatingFeatureFactory {

    private static final FloatingFeatureFactory sInstance = new FloatingFeatureFactory();

    public static FloatingFeatureFactory get() {
        return sInstance;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
