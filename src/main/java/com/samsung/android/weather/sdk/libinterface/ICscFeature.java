package com.samsung.android.weather.sdk.libinterface;

public interface ICscFeature {
    int getInt(String field, int def);

    boolean getBoolean(String field, boolean def);

    String getString(String field);
}
