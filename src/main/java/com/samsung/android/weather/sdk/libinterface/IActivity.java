package com.samsung.android.weather.sdk.libinterface;

public interface IActivity {
    boolean isResumed(android.app.Activity activity);
}
