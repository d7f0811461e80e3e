package com.samsung.android.weather.sdk.libinterface;

public interface IFloatingFeature {
    String getString(String tag, String defaultValue);

    boolean getBoolean(String tag, boolean defaultValue);
}
