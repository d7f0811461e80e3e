/*
 * Adapts the SDK's libinterface contracts to the device maker's SEM framework APIs, so the rest of
 * the SDK can ask about activities, packages, desktop mode, build level, telephony, input methods,
 * features and properties through one set of interfaces. Most wrappers reach SEM members by
 * reflection through the three shared helpers, which return a fallback the caller chooses when the
 * member is absent or the call throws. The feature, property and desktop-mode wrappers call SEM
 * classes directly instead. The nested classes hold no state, so each can be created and used on
 * its own in any order.
 */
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
            // getMethod finds only public methods, inherited ones included, matched by exact
            // parameter types. An exception thrown inside the invoked method arrives wrapped as an
            // InvocationTargetException, which is a ReflectiveOperationException, so that case
            // also yields def.
            return target.getClass().getMethod(name, types).invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    /**
     * Reads a public instance field of target by name and returns null, not a caller default, when
     * the field is missing or cannot be read.
     */
    public static Object readSemField(Object target, String name) {
        try {
            return target.getClass().getField(name).get(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The static counterpart of the field reader: get(null) works only for static fields, so owner
     * names the class that holds the constant.
     */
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
            // Without semIsResumed this reports false, not the platform's own resumed state.
            return (Boolean) callSem(activity, "semIsResumed", new Class<?>[0], new Object[0], false);
        }
    }

    public static class PackageManager implements IPackageManager {
        @Override
        public int getSystemFeatureLevel(android.content.pm.PackageManager packageManager, String feature) {
            return (Integer) callSem(packageManager, "semGetSystemFeatureLevel", new Class<?>[]{String.class}, new Object[]{feature}, 0);
        }
    }

    public static class DesktopModeManager implements IDesktopModeManager {
        @Override
        public boolean isDesktopMode(Context context) {
            // The service is fetched only to check that it exists; the answer comes from the
            // static isDesktopMode, so a device without the service reports false.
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
            // A null state counts as not enabled, and the result is true only when getEnabled()
            // returns exactly 4.
            return desktopModeState != null && desktopModeState.getEnabled() == 4;
        }

    }

    public static class Build implements IBuild {
        @Override
        public int getSemInt() {
            // The field is read as a static member of Build.VERSION, and 0 is returned where it
            // does not exist.
            return (Integer) readSem(android.os.Build.VERSION.class, "SEM_INT", 0);
        }
    }

    public static class TelephonyManager implements ITelephonyManager {
        @Override
        public int getDataState(android.telephony.TelephonyManager tm, int slotId) {
            // The fallback tm.getDataState() is evaluated before callSem runs, so the platform
            // call happens on every invocation. Its result ignores slotId and is returned only
            // when semGetDataState(int) is missing or fails.
            return (Integer) callSem(tm, "semGetDataState", new Class<?>[]{int.class}, new Object[]{slotId}, tm.getDataState());
        }

        @Override
        public int getSimState(android.telephony.TelephonyManager tm, int slotId) {
            // getSimState(int) exists from API 26 (O). On older releases the slot is ignored, so
            // asking for slot 1 on API 25 reports the default SIM's state.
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
        public boolean getBoolean(String tag, boolean defaultValue) {
            // These feature and property wrappers link to the SEM classes directly, with no
            // reflective fallback, and pass the caller's default on to the SEM lookup.
            return SemFloatingFeature.getInstance().getBoolean(tag, defaultValue);
        }

        @Override
        public String getString(String tag, String defaultValue) {
            return SemFloatingFeature.getInstance().getString(tag, defaultValue);
        }
    }

    public static class CscFeature implements ICscFeature {
        @Override
        public boolean getBoolean(String field, boolean def) {
            return SemCscFeature.getInstance().getBoolean(field, def);
        }

        @Override
        public int getInt(String field, int def) {
            return SemCscFeature.getInstance().getInt(field, def);
        }

        @Override
        public String getString(String field) {
            // Unlike the other getters, this one takes no default, so SemCscFeature alone decides
            // what an unknown field returns.
            return SemCscFeature.getInstance().getString(field);
        }
    }

    public static class SystemProperties implements ISystemProperties {
        @Override
        public String get(String key) {
            return SemSystemProperties.get(key);
        }
    }
}
