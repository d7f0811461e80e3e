package util.provider;

import app.featureapi.FeatureReader;
import app.storage.DeviceChecker;

/**
 * Hands out the system-property reader for this device: the vendor one on the vendor platform,
 * the plain android.os.SystemProperties one elsewhere. Chosen on the first call and kept.
 */
public final class ServiceLocator {

    private static FeatureReader impl;

    private ServiceLocator() {
    }

    public static synchronized FeatureReader getImpl() {
        if (impl == null) {
            impl = DeviceChecker.isSemDevice()
                    ? new system.props.SystemPropertyReader()
                    : new system.propertyaccess.SystemPropertyReader();
        }
        return impl;
    }
}
