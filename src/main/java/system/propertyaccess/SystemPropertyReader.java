/*
 * Implements FeatureReader by reading Android system properties, with each getter passing its key
 * and default straight to SystemProperties.
 */
package system.propertyaccess;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import app.featureapi.FeatureReader;

public class SystemPropertyReader implements FeatureReader {

    @Override
    public String get(String property) {
        return SystemProperties.get(property);
    }

    @Override
    public String getString(String property, String defValue) {
        return SystemProperties.get(property, defValue);
    }

    @Override
    public int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    @Override
    public boolean isAvailable(Context context) {
        // Reports whether the device can place voice calls, using the TelephonyManager behind the
        // phone system service.
        return ((TelephonyManager) context.getSystemService("phone")).isVoiceCapable();
    }
}
