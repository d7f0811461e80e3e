/*
 * Copies named values from the system settings table into the app's own settings store through
 * ModenSettings, with one typed pass each for strings, ints and longs. updateGearPluginSettings
 * runs all three passes over fixed key lists, while updateGearPluginSettingsUnderMos copies only
 * two int keys. Each pass reads through the application context's ContentResolver and skips keys
 * whose value reads as that pass's skip marker, so those keys leave the target store unchanged.
 */
package app.settings.restore;

import android.content.ContentResolver;
import android.provider.Settings;

import com.samsung.android.modenplugin.HostManagerApplication;

import app.account3.ModenSettings;
import app.backup.Logger;

public class SettingsRestoreUtil {

    /********************************************************************
     * update DB
     ********************************************************************/

    public static void updateGearPluginSettings(){
        Logger.log("SettingsDBRestoreUtil", "updateGearPluginSettingsDB();");

        // Key names must match the system settings names exactly; a key that is absent is simply
        // skipped by its pass.
        String[] mStringDBList = {
                "connected_wearable",
                "connected_wearable_id",
                "wearable_connect_type",
                "wmanager_connected",
                "samsung_gear",
                "install.music",
                "install.svoice",
                "connected_wearable_device_name",
                "_is_initialed_watch",
                "wmanager_find-my-car_installed",
                "cmw_location_share_info",
                "double_click_app",
                "connteced_wearable_id"
        };

        String[] mIntDBList = {
                "tshare_login_state",
                "user_agree_to_use_location_service",
                "send_b_emergency_message",
                "safety_enable",
                "safety_cam_disable",
                "send_vocrec",
                "VIB_NOTIFICATION_MAGNITUDE",
                "RICH_NOTIFICATION_AVAILABLE",
                "db_motion_support",
                "wmanager_support_more_notification",
                "master_motion",
                "motion_engine",
                "wmanager_smart_relay",
                "UHMVersion",
                "scs_setting_value"
        };

        String[] mLongDBList = {
                "sms_deliveryReport_lastid"
        };

        // The three passes are independent, so their order affects only the order of the log
        // lines.
        transferStringSettings(mStringDBList);
        transferIntSettings(mIntDBList);
        transferLongSettings(mLongDBList);
    }

    public static void updateGearPluginSettingsUnderMos() {
        Logger.log("SettingsDBRestoreUtil", "updateGearPluginSettingsDBUnderMOS();");

        String[] mIntDB = {
                "wmanager_eula_agree",
                "FOTAPROVIDER_UPDATE_AUTO_UPDATE"
        };
        transferIntSettings(mIntDB);
    }

    /********************************************************************
     * Transfer DB
     ********************************************************************/

    public static void transferLongSettings(String[] longPreferClass){
        Logger.log("SettingsDBRestoreUtil", "transferLongDBContents();");

        ContentResolver contentResolver = HostManagerApplication.getAppContext().getContentResolver();

        for (String item : longPreferClass){
            // -1 is both the default and the skip marker: an absent or non-numeric key reads as -1
            // and is not copied, and neither is a key stored as -1. For example,
            // sms_deliveryReport_lastid stored as 42 reads 42 and is written, and if it is absent
            // nothing is written.
            long value = -1;
            value = Settings.System.getLong(contentResolver, item, value);
            if ( !(value == -1) ){
                ModenSettings.SettingsAccessor.putLongSetting(HostManagerApplication.getAppContext(), item, Settings.System.getLong(contentResolver, item, -1));
            }
        }
    }

    private static void transferIntSettings(String[] intPreferClass){
        Logger.log("SettingsDBRestoreUtil", "transferIntDBContents();");
        ContentResolver contentResolver = HostManagerApplication.getAppContext().getContentResolver();

        for(String item : intPreferClass){
            int value = -1;
            // The same marker rule as the long pass applies, so a stored 0 is copied and only -1
            // is skipped.
            value = Settings.System.getInt(contentResolver, item, value);
            if ( !(value == -1) ){
                ModenSettings.SettingsAccessor.putIntSetting(HostManagerApplication.getAppContext(), item, Settings.System.getInt(contentResolver, item, -1));
            }
        }
    }

    private static void transferStringSettings(String[] stringPreferClass) {
        Logger.log("SettingsDBRestoreUtil", "transferStringDBContents();");

        ContentResolver contentResolver = HostManagerApplication.getAppContext().getContentResolver();

        for(String item : stringPreferClass){
            // Unlike the numeric passes there is no default here; each value is copied unless it
            // equals the empty string.
            String value = Settings.System.getString(contentResolver, item);
            if ( !("".equals(value))){
                ModenSettings.SettingsAccessor.putStringSetting(HostManagerApplication.getAppContext(), item, value);
            }
        }
    }
}
