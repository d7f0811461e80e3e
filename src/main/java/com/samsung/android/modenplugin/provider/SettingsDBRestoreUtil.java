/*
 * Copies selected entries from the Android system settings into the host manager's own settings
 * store, one key at a time. Each public entry point holds fixed key lists and passes them to a
 * transfer method for one value type. That method reads each key through the application context's
 * ContentResolver and writes it with the host manager's Settings.System helper when a value is
 * found. updateGearPluginSettingsDB moves string, int and long keys, while
 * updateGearPluginSettingsDBUnderMOS moves only two int keys.
 */
package com.samsung.android.modenplugin.provider;

import android.content.ContentResolver;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.util.Log;

public class SettingsDBRestoreUtil {
    private static final String TAG = SettingsDBRestoreUtil.class.getSimpleName();

    public static void updateGearPluginSettingsDB() {

        Log.d(TAG, "updateGearPluginSettingsDB();");

        String[] stringKeyFieldsArray = {"connected_wearable", "connected_wearable_id", "wearable_connect_type", "wmanager_connected", "samsung_gear", "install.music", "install.svoice", "connected_wearable_device_name", "_is_initialed_watch", "wmanager_find-my-car_installed", "cmw_location_share_info", "double_click_app", "connteced_wearable_id"
        };
        String[] intKeyFieldsArray = {"tshare_login_state", "user_agree_to_use_location_service", "send_b_emergency_message", "safety_enable", "safety_cam_disable", "send_vocrec", "VIB_NOTIFICATION_MAGNITUDE", "RICH_NOTIFICATION_AVAILABLE", "db_motion_support", "wmanager_support_more_notification", "master_motion", "motion_engine", "wmanager_smart_relay", "UHMVersion", "scs_setting_value"
        };
        String[] longKeyFieldsArray = {"sms_deliveryReport_lastid"};

        // The three copies run one after another and do not depend on each other. An int or long
        // key that is absent from the source leaves the target unchanged.
        transferStringDBContents(stringKeyFieldsArray);
        transferIntDBContents(intKeyFieldsArray);
        transferLongDBContents(longKeyFieldsArray);

    }

    //Copy fota provider the required keys only incorporated during under MOS
    public static void updateGearPluginSettingsDBUnderMOS() {
        Log.d(TAG, "updateGearPluginSettingsDBUnderMOS();");
        String[] intKeyFieldsArray = {"wmanager_eula_agree", "FOTAPROVIDER_UPDATE_AUTO_UPDATE"
        };

        transferIntDBContents(intKeyFieldsArray);
    }


    //Copies String data from plugin to hostmanger
    private static void transferStringDBContents(String[] stringKeyFieldsArray) {
        Log.d(TAG, "transferStringDBContents();");
        ContentResolver contentResolver = HostManagerApplication.getAppContext().getContentResolver();
        String tempKeyValue;
        // A key is skipped only when its stored string is exactly empty. A missing key reads as
        // null, which is not equal to the empty string, so null is still passed to putString.
        String toCompare = "";

        for (String keyField : stringKeyFieldsArray) {

            tempKeyValue = android.provider.Settings.System.getString(contentResolver, keyField);
            if (!toCompare.equals(tempKeyValue)) {
                com.samsung.android.hostmanager.utils.Settings.System.putString(HostManagerApplication.getAppContext(), keyField, tempKeyValue);
            }
        }
    }

    //Copies int data from plugin to hostmanager
    private static void transferIntDBContents(String[] intKeyFieldsArray) {
        Log.d(TAG, "transferIntDBContents();");
        ContentResolver contentResolver = HostManagerApplication.getAppContext().getContentResolver();


        for (String keyField : intKeyFieldsArray) {
            // -1 is the default returned for a missing or non-integer key, so a key is copied only
            // when it reads as some other value. A genuinely stored -1 is therefore skipped as
            // well, and the value is read a second time for the write.
            if (android.provider.Settings.System.getInt(contentResolver, keyField, -1) != -1) {
                com.samsung.android.hostmanager.utils.Settings.System.putInt(HostManagerApplication.getAppContext(), keyField, android.provider.Settings.System.getInt(contentResolver, keyField, -1));
            }
        }
    }

    //copies long data from plugin to hostmanager
    public static void transferLongDBContents(String[] longKeyFieldsArray) {
        Log.d(TAG, "transferLongDBContents();");
        ContentResolver contentResolver = HostManagerApplication.getAppContext().getContentResolver();


        for (String keyField : longKeyFieldsArray) {
            // This follows the same rule as the int copy, with -1L marking an absent key, so a
            // stored -1 is not copied.
            if (android.provider.Settings.System.getLong(contentResolver, keyField, -1l) != -1l) {
                com.samsung.android.hostmanager.utils.Settings.System.putLong(HostManagerApplication.getAppContext(), keyField, android.provider.Settings.System.getLong(contentResolver, keyField, -1l));
            }
        }
    }
}
