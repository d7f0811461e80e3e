/*
 * Returns one shared keyguard window configurator, built on the first call and cached after that.
 */
package provider;

import app.keyguard.KeyguardWindowConfigurator;
import app.keyguard2.KeyguardDismisser;
import app.legacy.LegacyProvider;
import app.storage.DeviceChecker;

/*
 * Lazily picks the provider implementation for this device.
 */
public class ProviderHolder {

    private static KeyguardWindowConfigurator provider=null;

    public static KeyguardWindowConfigurator getProvider(){

        // The choice is made once: a supported device gets KeyguardDismisser and any other gets
        // LegacyProvider, and later calls reuse it.
        if(provider ==null) {
            if(DeviceChecker.isSupported()) {
                provider = new KeyguardDismisser();
            } else {
                provider = new LegacyProvider();
            }
        }
        return provider;
    }
}
