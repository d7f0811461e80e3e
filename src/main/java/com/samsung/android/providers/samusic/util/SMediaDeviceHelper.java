package com.samsung.android.providers.samusic.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.providers.notification.eventhandler.NotificationListener;

import id.e_2;

import app.notification5.ForegroundServiceHelper;

public final class SMediaDeviceHelper {

    public static final SMediaDeviceHelper INSTANCE = new SMediaDeviceHelper();

    private SMediaDeviceHelper() {
    }

    @NonNull
    public final ComponentName getComponentName(@NonNull Context context) {
        return new ComponentName(context.getPackageName(), NotificationListener.class.getName());
    }

    @NonNull
    public final String getDeviceName(@NonNull Context context) {
        String deviceName = Settings.System.getString(context.getContentResolver(), "device_name");
        return deviceName;
    }

    public final boolean googleDevice() {
        return e_2.e("google", Build.BRAND, true);
    }

    public final boolean samsungDevice() {
        // && binds tighter than ||. A Samsung brand alone qualifies, but a Samsung manufacturer
        // counts only when the brand is not Google.
        return e_2.e("samsung", Build.BRAND, true) || e_2.e("samsung", Build.MANUFACTURER, true) && !this.googleDevice();
    }
    /**
     * Delegates the check to ForegroundServiceHelper and logs the result with the package name.
     */
    public final boolean serviceEnabled(@NonNull Context context) {
        boolean enabled = ForegroundServiceHelper.isNotificationListenerEnabled(context);
        Log.i("smedia", "SMediaDeviceHelper.serviceEnabled(" + context.getPackageName() + "): " + enabled);
        return enabled;
    }
}
