/*
 * Stand-in for the accessory framework's configuration check used by the accessory manager: it reads
 * the installed accessory framework package and fails when there is none.
 */
package com.samsung.accessory.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SAManagerConfig {

    public static final String ACCESSORY_FRAMEWORK_PACKAGE = "com.samsung.accessory";

    private static int sFrameworkVersion;

    public SAManagerConfig(Context context) throws SsdkUnsupportedException {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(ACCESSORY_FRAMEWORK_PACKAGE, 0);
            sFrameworkVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new SsdkUnsupportedException("Accessory Framework not installed",
                    SsdkUnsupportedException.LIBRARY_NOT_INSTALLED);
        }
    }

    public static int getFrameworkVersion() {
        return sFrameworkVersion;
    }
}
