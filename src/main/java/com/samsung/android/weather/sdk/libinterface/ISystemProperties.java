package com.samsung.android.weather.sdk.libinterface;

public interface ISystemProperties {
    String get(String key);
}
