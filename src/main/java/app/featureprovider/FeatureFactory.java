/*
 * Lazily builds a single shared ActivityChecker on first use, SamsungFeatureImpl on Samsung
 * devices and TaskManagerCompat elsewhere; the device check runs once and later calls return the
 * cached object.
 */
package app.featureprovider;

import app.devicecheck.ActivityChecker;
import app.samsungfeature.SamsungFeatureImpl;
import app.storage.DeviceChecker;
import taskmanager.TaskManagerCompat;

public class FeatureFactory {

    private static ActivityChecker instance;

    public static ActivityChecker getInstance() {
        if (instance == null) {
            instance =
                    DeviceChecker.isSamsungDevice()
                            ? new SamsungFeatureImpl()
                            : new TaskManagerCompat();
        }
        return instance;
    }
}
