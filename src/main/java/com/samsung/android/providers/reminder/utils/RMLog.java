/*
 * Logs through android.util.Log with a fixed tag prefix and gates one extra debug level on a flag
 * that init computes. init reads the reminder app's version code and, on Samsung devices, probes
 * vendor-only Build and Debug members by reflection. dev writes only when that flag is set. Before
 * init runs the static flag holds its default false, so dev writes nothing.
 */
package com.samsung.android.providers.reminder.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import java.util.Locale;

public class RMLog {

    private static final String TAG = "RMLog";
    private static final String APP_TAG = "ModenReminder$";
    private static final int FIRST_RELEASE_VERSION_END_USER = 120101000;
    private static final String MODEL_SAMSUNG = "samsung";
    private static final String MODEL_GOOGLE = "google";

    private static boolean IS_DEBUG_LOG_ENABLED;

    public static void init(Context context) {
        PackageManager pm = context.getPackageManager();

        // Debug logs are enabled while the reminder app is older than the first end-user release
        boolean isFirstEndUserRelease = false;
        try {
            PackageInfo packageInfo =
                    pm.getPackageInfo("com.samsung.android.app.reminder", 0);
            // If the package is missing this stays false, and only the product-dev check below can
            // turn debug logging on.
            isFirstEndUserRelease = packageInfo.versionCode < FIRST_RELEASE_VERSION_END_USER;
        } catch (NameNotFoundException e) {
            // e does not read the flag, so it can log here before the flag is set.
            e(TAG, "getSyncSupportedStatus - NameNotFoundException :" + e.getMessage());
        }

        // ... or on product-dev builds of Samsung devices
        boolean isDevRelease = isSamsungDevice() && isSemAPI(pm)
                && semInt() >= 2402 && semIsProductDev();

        // Each call to init recomputes the flag from scratch rather than keeping an earlier true.
        IS_DEBUG_LOG_ENABLED = isFirstEndUserRelease || isDevRelease;
    }

    // Checks brand and manufacturer of the device.
    private static boolean isSamsungDevice() {
        final String brand =
                Build.BRAND.toLowerCase(Locale.ENGLISH);
        final String manufacturer =
                Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);

        // A brand of "samsung" is enough; otherwise the manufacturer counts only when the brand is
        // not "google", so brand "google" with manufacturer "samsung" gives false.
        return MODEL_SAMSUNG.equals(brand)
                || (!MODEL_GOOGLE.equals(brand) && MODEL_SAMSUNG.equals(manufacturer));
    }

    // Build.VERSION.SEM_INT and Debug.semIsProductDev() exist only on vendor firmware, so they are
    // looked up at run time; where they are missing this reads 0 and false.
    private static int semInt() {
        try {
            // getInt(null) reads the static field; any exception yields 0, which fails the 2402
            // threshold in init.
            return Build.VERSION.class.getField("SEM_INT").getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean semIsProductDev() {
        try {
            // invoke(null) calls the static method; a missing method, a failed call or a null
            // result that cannot unbox is caught and yields false.
            return (Boolean) Debug.class.getMethod("semIsProductDev").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isSemAPI(PackageManager pm) {
        try {
            // An exception from the feature query is logged and treated as no vendor API.
            if (pm.hasSystemFeature("com.samsung.feature.samsung_experience_mobile")) {
                i(TAG, "isSemAPI: true");
                return true;
            }
        } catch (Exception e) {
            i(TAG, "semAvailable set as false, e:" + e.getMessage());
        }

        return false;
    }

    public static void d(final String tag, final String message) {
        // The tag is prefixed, so tag "RMLog" logs as "ModenReminder$RMLog"; all five level
        // methods share this prefix.
        Log.d(APP_TAG.concat(tag), message);
    }

    public static void dev(final String tag, final String message) {
        if (IS_DEBUG_LOG_ENABLED) {
            d(tag, message);
        }
    }

    public static void i(final String tag, final String message) {
        Log.i(APP_TAG.concat(tag), message);
    }

    public static void w(final String tag, final String message) {
        Log.w(APP_TAG.concat(tag), message);
    }

    public static void e(final String tag, final String message) {
        Log.e(APP_TAG.concat(tag), message);
    }

    public static void v(final String tag, final String message) {
        Log.v(APP_TAG.concat(tag), message);
    }
}
