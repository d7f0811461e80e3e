package com.samsung.android.weather.sdk.libinterface;

public interface IPackageManager {
    int getSystemFeatureLevel(android.content.pm.PackageManager packageManager, String feature);
}
