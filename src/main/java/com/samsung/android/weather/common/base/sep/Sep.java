/*
 * Picks one implementation for each of nine static service interfaces, so other code can reach
 * device-specific lookups through Sep's fields without checking the device itself. The choice
 * rests on two system-feature checks made through the package manager. When isSemDevice is true,
 * all nine fields get the Se classes. Otherwise the Sdl classes are used, except that three
 * lookups fall back to stubs returning defaults when DeviceUtil.isSamsungDevice is false. The
 * fields stay null until initialize runs, so it must be called before any of them is read, and
 * calling it again replaces every field.
 */
package com.samsung.android.weather.common.base.sep;

import android.content.Context;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.sdk.libinterface.IActivity;
import com.samsung.android.weather.sdk.libinterface.IBuild;
import com.samsung.android.weather.sdk.libinterface.ICscFeature;
import com.samsung.android.weather.sdk.libinterface.IDesktopModeManager;
import com.samsung.android.weather.sdk.libinterface.IFloatingFeature;
import com.samsung.android.weather.sdk.libinterface.IInputMethodManager;
import com.samsung.android.weather.sdk.libinterface.IPackageManager;
import com.samsung.android.weather.sdk.libinterface.ISystemProperties;
import com.samsung.android.weather.sdk.libinterface.ITelephonyManager;
import com.samsung.android.weather.sdk.sdl.Sdl;
import com.samsung.android.weather.sdk.se.Se;

public class Sep {

    /**
     * These fields are null until initialize assigns them, and each later initialize call
     * overwrites them.
     */
    public static ISystemProperties SystemProperties;
    public static ICscFeature CscFeature;
    public static IBuild Build;
    public static IInputMethodManager InputMethodManager;
    public static IDesktopModeManager DesktopModeManager;
    public static IPackageManager PackageManager;
    public static ITelephonyManager TelephonyManager;
    public static IFloatingFeature FloatingFeature;
    public static IActivity Activity;

    /**
     * Every path through this method assigns all nine fields, so none is left null after it
     * returns; lite devices also take the first branch, because isSemDevice includes them.
     */
    public static void initialize(Context context) {
        if (isSemDevice(context)) {
            SystemProperties = new Se.SystemProperties();
            CscFeature = new Se.CscFeature();
            FloatingFeature = new Se.FloatingFeature();
            Build = new Se.Build();
            InputMethodManager = new Se.InputMethodManager();
            DesktopModeManager = new Se.DesktopModeManager();
            PackageManager = new Se.PackageManager();
            TelephonyManager = new Se.TelephonyManager();
            Activity = new Se.Activity();
        } else {
            SystemProperties = new Sdl.SystemProperties();
            if (DeviceUtil.isSamsungDevice(context)) {
                CscFeature = new Sdl.CscFeature();
                FloatingFeature = new Sdl.FloatingFeature();
                InputMethodManager = new Sdl.InputMethodManager();
            } else {
                // Non-Samsung devices: features fall back to their defaults
                CscFeature = new ICscFeature() {
                    @Override
                    public int getInt(String field, int def) {
                        // Ignores the field name and hands back the caller's default, so every
                        // feature check behaves as if the field were unset.
                        return def;
                    }

                    @Override
                    public boolean getBoolean(String field, boolean def) {
                        return def;
                    }

                    @Override
                    public String getString(String field) {
                        // This lookup takes no default, so an empty string is returned for every
                        // field.
                        return "";
                    }
                };

                FloatingFeature = new IFloatingFeature() {
                    @Override
                    public String getString(String tag, String defaultValue) {
                        return defaultValue;
                    }

                    @Override
                    public boolean getBoolean(String tag, boolean defaultValue) {
                        return defaultValue;
                    }
                };

                InputMethodManager = new IInputMethodManager() {
                    @Override
                    public boolean isAccessoryKeyboard(android.view.inputmethod.InputMethodManager imm) {
                        // Reports no accessory keyboard for every manager passed in.
                        return false;
                    }
                };
            }
            // These five are chosen the same way for every device outside the first branch,
            // whatever isSamsungDevice returns.
            Build = new Sdl.Build();
            DesktopModeManager = new Sdl.DesktopModeManager();
            PackageManager = new Sdl.PackageManager();
            TelephonyManager = new Sdl.TelephonyManager();
            Activity = new Sdl.Activity();
        }
    }

    public static boolean isSemDevice(Context context) {
        // True when either the full or the lite feature flag is declared, so a lite device takes
        // the same path in initialize as a full one.
        return context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile")
                || isSepLiteDevice(context);
    }

    public static boolean isSepLiteDevice(Context context) {
        return context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite");
    }
}
