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
    /**
     * The SEM members of framework classes exist only in the maker's framework, so they are
     * reached by name; def is returned where a member is missing.
     */
    static Object callSem(Object target, String name, Class<?>[] types, Object[] args, Object def) {
        try {
            return target.getClass().getMethod(name, types).invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    public static Object readSemField(Object target, String name) {
        try {
            return target.getClass().getField(name).get(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    static Object readSem(Class<?> owner, String name, Object def) {
        try {
            return owner.getField(name).get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    public static class Activity implements IActivity {
        @Override
        public boolean isResumed(android.app.Activity activity) {
            return (Boolean) callSem(activity, "semIsResumed", new Class<?>[0], new Object[0], false);
        }
    }

    public static class PackageManager implements IPackageManager {
        @Override
        public int getSystemFeatureLevel(android.content.pm.PackageManager packageManager, String s) {
            return (Integer) callSem(packageManager, "semGetSystemFeatureLevel", new Class<?>[]{String.class}, new Object[]{s}, 0);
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
            return (Integer) readSem(android.os.Build.VERSION.class, "SEM_INT", 0);
        }
    }

    public static class TelephonyManager implements ITelephonyManager {
        @Override
        public int getDataState(android.telephony.TelephonyManager tm, int slotId) {
            return (Integer) callSem(tm, "semGetDataState", new Class<?>[]{int.class}, new Object[]{slotId}, tm.getDataState());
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
            return (Boolean) callSem(inputMethodManager, "semIsAccessoryKeyboard", new Class<?>[0], new Object[0], false);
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
