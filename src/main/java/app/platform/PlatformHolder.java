/*
 * Creates one PlatformApi lazily on the first call, choosing ModernPlatformImpl or KnoxVendor from
 * DeviceChecker, and returns that same instance afterwards.
 */
package app.platform;

import app.platform.PlatformApi;
import app.knox.KnoxVendor;
import app.modern.ModernPlatformImpl;
import app.storage.DeviceChecker;

public class PlatformHolder {
    private static PlatformApi instance;

    public static PlatformApi getInstance() {
        if (instance == null) {
            instance = DeviceChecker.isModernPlatform() ? new ModernPlatformImpl() : new KnoxVendor();
        }
        return instance;
    }
}
