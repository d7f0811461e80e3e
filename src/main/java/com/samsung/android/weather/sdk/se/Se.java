package com.samsung.android.weather.sdk.se;

import android.content.Context;
import android.os.SemSystemProperties;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.weather.sdk.libinterface.IActivity;
import com.samsung.android.weather.sdk.libinterface.IBuild;
import com.samsung.android.weather.sdk.libinterface.ICscFeature;
import com.samsung.android.weather.sdk.libinterface.IDesktopModeManager;
import com.samsung.android.weather.sdk.libinterface.IFloatingFeature;
import com.samsung.android.weather.sdk.libinterface.IInputMethodManager;
import com.samsung.android.weather.sdk.libinterface.IPackageManager;
import com.samsung.android.weather.sdk.libinterface.ISystemProperties;
import com.samsung.android.weather.sdk.libinterface.ITelephonyManager;

public class Se {
    public static class Activity implements IActivity {
        @Override
        public boolean isResumed(android.app.Activity activity) {
            return activity.semIsResumed();
        }
    }

    public static class PackageManager implements IPackageManager {
        @Override
        public int getSystemFeatureLevel(android.content.pm.PackageManager packageManager, String s) {
            return packageManager.semGetSystemFeatureLevel(s);
        }
    }

    public static class DesktopModeManager implements IDesktopModeManager {
        @Override
        public boolean isDesktopMode(Context context) {
            SemDesktopModeManager semDesktopModeManager = (SemDesktopModeManager) context.getSystemService("desktopmode");
            return semDesktopModeManager != null && SemDesktopModeManager.isDesktopMode();
        }

        @Override
        public boolean isDesktopModeEnabled(Context context) {
            SemDesktopModeManager semDesktopModeManager = (SemDesktopModeManager) context.getSystemService("desktopmode");
            if (semDesktopModeManager == null) {
                return false;
            }
            SemDesktopModeState desktopModeState = semDesktopModeManager.getDesktopModeState();
            return desktopModeState != null && desktopModeState.getEnabled() == 4;
        }

    }

    public static class Build implements IBuild {
        @Override
        public int getSemInt() {
            return android.os.Build.VERSION.SEM_INT;
        }
    }

    public static class TelephonyManager implements ITelephonyManager {
        @Override
        public int getDataState(android.telephony.TelephonyManager tm, int slotId) {
            return tm.semGetDataState(slotId);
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
            return inputMethodManager.semIsAccessoryKeyboard();
        }
    }

    public static class FloatingFeature implements IFloatingFeature {
        @Override
        public boolean getBoolean(String s, boolean b) {
            return SemFloatingFeature.getInstance().getBoolean(s, b);
        }

        @Override
        public String getString(String s, String s1) {
            return SemFloatingFeature.getInstance().getString(s, s1);
        }
    }

    public static class CscFeature implements ICscFeature {
        @Override
        public boolean getBoolean(String s, boolean b) {
            return SemCscFeature.getInstance().getBoolean(s, b);
        }

        @Override
        public int getInt(String s, int i) {
            return SemCscFeature.getInstance().getInt(s, i);
        }

        @Override
        public String getString(String s) {
            return SemCscFeature.getInstance().getString(s);
        }
    }

    public static class SystemProperties implements ISystemProperties {
        @Override
        public String get(String s) {
            return SemSystemProperties.get(s);
        }
    }
}
