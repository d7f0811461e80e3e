/*
 * Stand-in for the vendor framework's carrier (CSC) feature table, absent from Android. A phone
 * without that table has no such features: every read gives the default.
 */
package com.samsung.android.feature;

public class SemCscFeature {

    private static final SemCscFeature sInstance = new SemCscFeature();

    public static SemCscFeature getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        return "";
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }
}
