/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): read access
 * to the platform's system properties (an unknown key reads as the empty string).
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty;

import android.os.SystemProperties;

public class SystemPropertyFactory {

    private static final SystemPropertyFactory sInstance = new SystemPropertyFactory();

    public static SystemPropertyFactory getAndroidSystemProperty() {
        return sInstance;
    }

    public String get(String key) {
        return SystemProperties.get(key);
    }
}
