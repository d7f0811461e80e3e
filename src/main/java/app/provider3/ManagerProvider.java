/*
 * Lazily builds one shared UserHandleProvider, using DefaultManager when DeviceChecker supports
 * the device and UserHandleAccessor otherwise; later calls return that first choice.
 */
package app.provider3;

import app.user2.DefaultManager;
import app.storage.DeviceChecker;
import app.user.UserHandleAccessor;
import user.UserHandleProvider;

public class ManagerProvider {
    private static UserHandleProvider instance;
    public static UserHandleProvider getInstance() {
        if (instance == null) {
            if (DeviceChecker.isSupportedDevice())
                instance = new DefaultManager();
            else instance = new UserHandleAccessor();
        }
        return instance;
    }
}
