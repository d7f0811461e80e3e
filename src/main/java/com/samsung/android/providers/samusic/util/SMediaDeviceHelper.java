/*
 * Answers small device and app-identity questions: the notification listener's component name, a
 * display name for the device, brand checks on Build fields, and whether a service is enabled
 * according to ServiceHelper. The singleton holds no state.
 */
package com.samsung.android.providers.samusic.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.providers.notification.eventhandler.NotificationListener;

import kotlin.text.StringsKt;

import com.samsung.android.hostmanager.service.ServiceHelper;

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
        // Falls back to Build.MODEL when the device_name setting is absent.
        return deviceName != null ? deviceName : Build.MODEL;
    }

    public final boolean googleDevice() {
        return StringsKt.equals("google", Build.BRAND, true);
    }

    public final boolean samsungDevice() {
        // Because && binds before ||, this is true when the brand matches, or when the
        // manufacturer matches and the brand is not google; every comparison ignores case.
        return StringsKt.equals("samsung", Build.BRAND, true) || StringsKt.equals("samsung", Build.MANUFACTURER, true) && !this.googleDevice();
    }
    /**
     * Delegates the check to ServiceHelper and logs the result with the package name.
     */
    public final boolean serviceEnabled(@NonNull Context context) {
        boolean enabled = ServiceHelper.isServiceEnabled(context);
        Log.i("smedia", "SMediaDeviceHelper.serviceEnabled(" + context.getPackageName() + "): " + enabled);
        return enabled;
    }
}
