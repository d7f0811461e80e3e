package com.samsung.android.weather.sdk.libinterface;

public interface IBuild {
    int getSemInt();
}
