/*
 * Stand-in for the vendor framework's floating-feature table, absent from Android. A phone without
 * that table has no such features: every read gives the default (false for a flag).
 */
package com.samsung.android.feature;

public class SemFloatingFeature {

    private static final SemFloatingFeature sInstance = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
