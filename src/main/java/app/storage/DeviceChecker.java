package app.storage;

import android.content.Context;

import com.samsung.android.modenplugin.util.HostManagerUtils;

import app.reflection.ReflectionUtils;

/**
 * Tells the factories which implementation to build: the one on the vendor platform APIs, or the
 * one on the plain Android platform. The vendor platform is present when android.os.Build.VERSION
 * carries its platform version field; a phone without it gets the plain implementations.
 */
public final class DeviceChecker {
    private static Boolean vendorPlatform;

    private DeviceChecker() {
    }

    /** Called at application start; decides once whether the vendor platform is present. */
    public static void verify(Context context) {
        check(context);
    }

    public static synchronized void check(Context context) {
        if (vendorPlatform == null) {
            Class<?> versionClass = ReflectionUtils.findClass("android.os.Build$VERSION");
            vendorPlatform = versionClass != null
                    && ReflectionUtils.getStaticField(versionClass, "SEM_PLATFORM_INT") instanceof Integer;
        }
    }

    private static boolean vendorPlatform() {
        check(null);
        return vendorPlatform;
    }

    public static boolean isSupported() {
        return vendorPlatform();
    }

    public static boolean isSemDevice() {
        return vendorPlatform();
    }

    public static boolean isSupportedDevice() {
        return vendorPlatform();
    }

    public static boolean isFeatureApiSupported() {
        return vendorPlatform();
    }

    public static boolean isModernPlatform() {
        return vendorPlatform();
    }

    public static boolean isWifiConfigSupported() {
        return vendorPlatform();
    }

    public static boolean isCompatible() {
        return vendorPlatform();
    }

    public static boolean isSamsungDevice() {
        return HostManagerUtils.isSamsungDevice();
    }
}
