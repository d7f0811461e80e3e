package com.samsung.android.weather.sdk.libinterface;

import android.content.Context;

public interface IDesktopModeManager {
    boolean isDesktopMode(Context context);

    boolean isDesktopModeEnabled(Context context);
}
