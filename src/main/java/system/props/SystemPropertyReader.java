/*
 * Implements FeatureReader by calling a SemSystemProperties class found by reflection. Each getter
 * falls back to "" or the caller's default when that class is absent or the call returns null.
 * isAvailable instead asks TelephonyManager whether the device supports voice calls.
 */
package system.props;

import android.content.Context;
import android.telephony.TelephonyManager;
import app.featureapi.FeatureReader;
import app.reflection.ReflectionUtils;

public class SystemPropertyReader implements FeatureReader {
    @Override
    public String get(String key) {
        Object result = null;
        Class c = ReflectionUtils.findClass("android.os.SemSystemProperties");
        if (c != null) {
            result = ReflectionUtils.invokeStatic(c, "get", key);
        }
        // A null result covers both a missing class and a null return, so get("x") on a device
        // without the class yields "".
        if (result == null) {
            return "";
        }
        return (String) result;
    }

    @Override
    public String getString(String key, String def) {
        Object result = null;
        Class c = ReflectionUtils.findClass("android.os.SemSystemProperties");
        if (c != null) {
            result = ReflectionUtils.invokeStatic(c, "get", key, def);
        }
        // The caller's default is returned whether or not the class was found.
        if (result == null) {
            return def;
        }
        return (String) result;
    }

    @Override
    public int getInt(String key, int def) {
        Object result = null;
        Class c = ReflectionUtils.findClass("android.os.SemSystemProperties");
        if (c != null) {
            result = ReflectionUtils.invokeStatic(c, "getInt", key, def);
        }
        if (result == null) {
            return def;
        }
        // Assumes the reflective getInt result is an Integer; any other type fails with a
        // ClassCastException.
        return ((Integer) result).intValue();
    }

    @Override
    public boolean isAvailable(Context context) {
        // "phone" is the telephony service name; the cast expects a TelephonyManager back.
        return ((TelephonyManager) context.getSystemService("phone")).isVoiceCapable();
    }
}
