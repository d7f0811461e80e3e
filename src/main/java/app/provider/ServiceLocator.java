/*
 * Picks one ReceiverRegistrar on the first call: SemReceiverRegistrar when
 * DeviceChecker.isSemDevice() is true, otherwise DefaultReceiverRegistrar. That choice is then
 * kept and returned on every later call.
 */
package app.provider;

import app.defaultreceivers.DefaultReceiverRegistrar;
import app.receivers.ReceiverRegistrar;
import app.evmevan.SemReceiverRegistrar;
import app.storage.DeviceChecker;

public class ServiceLocator {

    private static ReceiverRegistrar instance;

    public static ReceiverRegistrar getInstance() {
        if (instance == null) {
            instance = DeviceChecker.isSemDevice() ? new SemReceiverRegistrar() : new DefaultReceiverRegistrar();
        }
        return instance;
    }

}
