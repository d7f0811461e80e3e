/*
 * Stand-in for the older vendor framework's floating-feature table, absent from Android. A phone
 * without that table has no such features: every read gives the default (false for a flag).
 */
package com.samsung.android.feature;

public class FloatingFeature {

    private static final FloatingFeature sInstance = new FloatingFeature();

    public static FloatingFeature getInstance() {
        return sInstance;
    }

    public boolean getEnableStatus(String key) {
        return false;
    }

    public boolean getEnableStatus(String key, boolean defaultValue) {
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
