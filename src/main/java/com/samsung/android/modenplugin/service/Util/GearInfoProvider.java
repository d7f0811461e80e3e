/*
 * Keeps one process-wide cached GearInfo, and clearGearInfo() resets it under the class lock.
 */
package com.samsung.android.modenplugin.service.Util;

public class GearInfoProvider {
    private static final String TAG = "GearInfoProvider";
    private static GearInfo sGearInfo;

    public static synchronized void clearGearInfo() {
        sGearInfo = null;
    }
}
