/*
 * Stand-in for the older vendor framework's carrier (CSC) feature table, absent from Android. A
 * phone without that table has no such features: every read gives the default.
 */
package com.sec.android.app;

public class CscFeature {

    private static final CscFeature sInstance = new CscFeature();

    public static CscFeature getInstance() {
        return sInstance;
    }

    public boolean getEnableStatus(String key, boolean defaultValue) {
        return defaultValue;
    }

    public int getInteger(String key, int defaultValue) {
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
