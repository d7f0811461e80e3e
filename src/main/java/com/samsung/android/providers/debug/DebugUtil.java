/*
 * Picks the folder for wearable log files: DebugFlags.useInternalLogPath chooses the fixed
 * internal path, otherwise a GearLog folder under the public Downloads directory.
 */
package com.samsung.android.providers.debug;

import android.os.Environment;

import app.account3.DebugFlags;

public class DebugUtil {
    private static String TAG  = DebugUtil.class.getSimpleName();
    public static final String WEARABLE_LOG_PATH_INTERNAL = "/data/log/GearLog";
    /**
     * Resolved once, when the class is first loaded, not on each call.
     */
    public static final String WEARABLE_LOG_PATH_EXTERNAL = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/log/GearLog";

    public static String getWearableLogPath() {
        if(DebugFlags.useInternalLogPath()) {
            return WEARABLE_LOG_PATH_INTERNAL;
        }
        return WEARABLE_LOG_PATH_EXTERNAL;
    }
}
