package com.samsung.android.weather.sdk.sdl;

import android.content.Context;
import android.content.pm.FeatureInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.weather.sdk.libinterface.IActivity;
import com.samsung.android.weather.sdk.libinterface.IBuild;
import com.samsung.android.weather.sdk.libinterface.ICscFeature;
import com.samsung.android.weather.sdk.libinterface.IDesktopModeManager;
import com.samsung.android.weather.sdk.libinterface.IFloatingFeature;
import com.samsung.android.weather.sdk.libinterface.IInputMethodManager;
import com.samsung.android.weather.sdk.libinterface.IPackageManager;
import com.samsung.android.weather.sdk.libinterface.ISystemProperties;
import com.samsung.android.weather.sdk.libinterface.ITelephonyManager;

/**
 * Platform implementations for devices without the SEM framework (the counterpart of Se): plain
 * Android calls, and the older CscFeature/FloatingFeature classes for the maker's features.
 */
public class Sdl {
    public static class Activity implements IActivity {
        @Override
        public boolean isResumed(android.app.Activity activity) {
            if (activity instanceof LifecycleOwner) {
                return ((LifecycleOwner) activity).getLifecycle().getCurrentState()
                        .isAtLeast(Lifecycle.State.RESUMED);
            }
            return !activity.isFinishing() && activity.hasWindowFocus();
        }
    }

    public static class PackageManager implements IPackageManager {
        @Override
        public int getSystemFeatureLevel(android.content.pm.PackageManager packageManager, String feature) {
            FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
            if (features != null) {
                for (FeatureInfo info : features) {
                    if (feature != null && feature.equals(info.name)) {
                        return info.version;
                    }
                }
            }
            return 0;
        }
    }

    public static class DesktopModeManager implements IDesktopModeManager {
        @Override
        public boolean isDesktopMode(Context context) {
            return false;
        }

        @Override
        public boolean isDesktopModeEnabled(Context context) {
            return false;
        }
    }

    public static class Build implements IBuild {
        @Override
        public int getSemInt() {
            return 0;
        }
    }

    public static class TelephonyManager implements ITelephonyManager {
        @Override
        public int getDataState(android.telephony.TelephonyManager tm, int slotId) {
            return tm.getDataState();
        }

        @Override
        public int getSimState(android.telephony.TelephonyManager tm, int slotId) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                return tm.getSimState(slotId);
            } else {
                return tm.getSimState();
            }
        }
    }

    public static class InputMethodManager implements IInputMethodManager {
        @Override
        public boolean isAccessoryKeyboard(android.view.inputmethod.InputMethodManager inputMethodManager) {
            return false;
        }
    }

    public static class FloatingFeature implements IFloatingFeature {
        @Override
        public boolean getBoolean(String tag, boolean defaultValue) {
            return com.samsung.android.feature.FloatingFeature.getInstance().getEnableStatus(tag, defaultValue);
        }

        @Override
        public String getString(String tag, String defaultValue) {
            return com.samsung.android.feature.FloatingFeature.getInstance().getString(tag, defaultValue);
        }
    }

    public static class CscFeature implements ICscFeature {
        @Override
        public boolean getBoolean(String field, boolean def) {
            return com.sec.android.app.CscFeature.getInstance().getEnableStatus(field, def);
        }

        @Override
        public int getInt(String field, int def) {
            return com.sec.android.app.CscFeature.getInstance().getInteger(field, def);
        }

        @Override
        public String getString(String field) {
            return com.sec.android.app.CscFeature.getInstance().getString(field, "");
        }
    }

    public static class SystemProperties implements ISystemProperties {
        @Override
        public String get(String key) {
            return android.os.SystemProperties.get(key);
        }
    }
}
