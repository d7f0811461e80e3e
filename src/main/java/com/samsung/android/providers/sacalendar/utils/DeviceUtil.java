/*
 * Classifies the running device by comparing the lowercased build brand and manufacturer against
 * the two constant names.
 */
package com.samsung.android.providers.sacalendar.utils;

import android.os.Build;

import java.util.Locale;

public class DeviceUtil {
    private static final String MODEL_SAMSUNG = "samsung";
    private static final String MODEL_GOOGLE = "google";

    public static boolean isSamsungDevice() {
        // Locale.ENGLISH keeps lowercasing independent of the user's locale.
        String brand = Build.BRAND.toLowerCase(Locale.ENGLISH);
        String manufacture = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        // && binds before ||, so a brand match alone suffices; otherwise the manufacturer match
        // counts only when the brand is not MODEL_GOOGLE.
        return MODEL_SAMSUNG.equals(brand) || !MODEL_GOOGLE.equals(brand) && MODEL_SAMSUNG.equals(manufacture);
    }
}
