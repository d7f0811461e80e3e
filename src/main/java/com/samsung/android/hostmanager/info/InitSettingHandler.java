/*
 * Keeps the stored InitSetting of each device in the shared BandInfoManager and reports changes to
 * the locale support flag. Both setters change one field on the stored setting and pass it to
 * addInitSetting. addInitSetting writes a setting only when it differs from the stored one. It
 * broadcasts the locale support flag to this app's own package when the device had no setting
 * before, or when the flag changed.
 */
package com.samsung.android.hostmanager.info;

import android.content.Context;
import android.content.Intent;

public class InitSettingHandler {
    /**
     * Returns true only when the setting was written. A null context, device id or setting returns
     * false and writes nothing.
     */
    public static boolean addInitSetting(Context context, String deviceId, InitSetting initSetting) {
        boolean isModified = false;

        if (context != null && deviceId != null && initSetting != null) {
            InitSetting oldInitSetting = BandInfoManager.getInstance().getInitSetting(deviceId);

            // If the device has no stored setting, equals receives null and returns false. So the
            // first setting for a device is always stored.
            if (!initSetting.equals(oldInitSetting)) {
                BandInfoManager.getInstance().addInitSetting(deviceId, initSetting);
                isModified = true;

                boolean notifyLocaleSupportChange = false;
                // The first setting always triggers a broadcast. Later settings trigger one only
                // when isLocaleSupported flips, so a change that affects only bandLocale or the
                // battery sends nothing.
                if (oldInitSetting == null) {
                    notifyLocaleSupportChange = true;
                } else {
                    if (initSetting.isLocaleSupported != oldInitSetting.isLocaleSupported) {
                        notifyLocaleSupportChange = true;
                    }
                }

                if (notifyLocaleSupportChange) {
                    notifyLocaleSupportChange(context, initSetting.isLocaleSupported);
                }
            }
        }

        return isModified;
    }

    private static void notifyLocaleSupportChange(Context context, boolean isLocaleSupported) {
        Intent intent = new Intent("com.samsung.android.modenplugin.LOCALE_SUPPORTED_CHANGED");
        intent.putExtra("isLocaleSupported", isLocaleSupported);
        // setPackage limits delivery to receivers inside the calling app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Works only on a device that already has a setting; otherwise it returns false. An unchanged
     * flag also returns false. Otherwise the result is whatever addInitSetting reports for the
     * edited stored object.
     */
    public static boolean setIsLocaleSupported(Context context, String deviceId, boolean isLocaleSupported) {
        boolean isModified = false;

        if (deviceId != null) {
            InitSetting oldInitSetting = BandInfoManager.getInstance().getInitSetting(deviceId);
            if (oldInitSetting != null) {
                if (oldInitSetting.isLocaleSupported != isLocaleSupported) {
                    oldInitSetting.isLocaleSupported = isLocaleSupported;
                    isModified = addInitSetting(context, deviceId, oldInitSetting);
                }
            }
        }

        return isModified;
    }

    /**
     * Same pattern as setIsLocaleSupported, but for bandLocale. A missing device setting or an
     * equal locale returns false without calling addInitSetting.
     */
    public static boolean setLocaleValue(Context context, String deviceId, int locale) {
        boolean isModified = false;

        if (deviceId != null) {
            InitSetting oldInitSetting = BandInfoManager.getInstance().getInitSetting(deviceId);
            if (oldInitSetting != null) {
                if (oldInitSetting.bandLocale != locale) {
                    oldInitSetting.bandLocale = locale;
                    isModified = addInitSetting(context, deviceId, oldInitSetting);
                }
            }
        }

        return isModified;

    }
}
