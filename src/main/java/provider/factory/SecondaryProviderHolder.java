/*
 * Lazily builds one process-wide PackageQuery on the first getAltProvider call, choosing between
 * two implementations by DeviceChecker's device check, then reuses it.
 */
package provider.factory;

import app.feature.SamsungPackageQuery;
import app.feature2.PackageQueryProvider;
import app.storage.DeviceChecker;
import app.platform.PackageQuery;

public class SecondaryProviderHolder {
    private static PackageQuery altProvider;

    public static PackageQuery getAltProvider() {
        if (altProvider == null) {
            altProvider = DeviceChecker.isSamsungDevice() ? new SamsungPackageQuery() : new PackageQueryProvider();
        }
        return altProvider;
    }
}
