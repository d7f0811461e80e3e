/*
 * Shared constants for the host manager and its plugins: result and device-type codes, model and
 * Bluetooth name strings, broadcast action and permission strings, preference file and key names,
 * connection-manager request codes, launch modes, connection states and transport flags. Almost
 * every field is a compile-time constant that the compiler copies into each class that reads it.
 * Two fields are different: PACKAGE_NAME_UNIFIED_HOST_MANAGER and pressAndHoldAppNameList are
 * computed through DataSyncManager when the interface is initialized. That happens the first time
 * either of them is read, so DataSyncManager must be able to supply a package name and a Context
 * by then.
 */
package com.samsung.android.hostmanager.aidl;

import app.resources3.DataSyncManager;
import com.samsung.android.uhm.framework.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fields in an interface are implicitly public, static and final, so classes that implement this
 * interface can use these names unqualified. Because constant values are copied into callers at
 * compile time, changing one here has no effect on a caller until that caller is recompiled.
 */
public interface GlobalConstants {
    int CONN_NOTI_ID = 721;
    long INVALID_TIMEZONE = 0x0000D2F0;
    int MANAGER_CHANNEL_ID = 103;
    String PREF_HM_COMMON_TEMP = "hm_common_temp_pref";
    String PUSH_SERVICE_PREF_FILENAME = "pushservice_pref_data";

    /**
     * RESULT_INVALID (100) is kept apart from both the success code (0) and the failure code (-1),
     * so a caller can tell a rejected input from a failed operation.
     */
    int RESULT_SUCCESS = 0;
    int RESULT_FAIL = -1;
    int RESULT_INVALID = 100;

    /**
     * This is an alias of RESULT_FAIL, so it resolves to -1. The real device types below take the
     * numeric part of their model strings (SM-R370 gives 370, SM-R375 gives 375), so they can
     * never clash with this error value.
     */
    int DEVICE_TYPE_ERROR = RESULT_FAIL;
    int DEVICE_TYPE_MODEN = 370;
    int DEVICE_TYPE_MODEN_LITE = 375;

    String MODEL_NUMBER_MODEN = "SM-R370";
    String MODEL_NUMBER_MODEN_LITE = "SM-R375";

    String MODEN = "Moden";
    String MODEN_LITE = "Moden Lite";
    String GALAXY_FIT = "Galaxy Fit";
    /**
     * The name is built by appending U+24D4, a circled small letter e, to the preceding name. Name
     * comparisons must therefore match that exact character.
     */
    String GALAXY_FIT_E = GALAXY_FIT + "\u24d4";
    String GALAXY_WATCH_BT_NAME = "Galaxy Watch";
    String GEARO_BT_NAME = "Gear O";
    String GEARA_BT_NAME = "Gear A";
    String GEARC_BT_NAME = "Gear C";
    String GEARPOP_BT_NAME = "Gear POP";
    String GEARSPORT_BT_NAME = "Gear Sport";
    String GEARS4_BT_NAME = "Gear S4";
    String GEARS3_BT_NAME = "Gear S3";
    String GEARS2_BT_NAME = "Gear S2";
    String GEARS_GALILEO_BT_NAME = "Galileo";

    boolean WINGTIP_EXCLUSIVE_CONNECTION = true;

    String PACKAGE_NAME_UNIFIED_HOST_MANAGER_COMPONENT = "com.samsung.android.app.watchmanager";
    /**
     * This is not a constant expression. Its value comes from a method call when the interface is
     * initialized, so it is not copied into callers; each read goes through this field.
     */
    String PACKAGE_NAME_UNIFIED_HOST_MANAGER = DataSyncManager.getTuhmPackageName3();
    String INTENT_CONNECTION_STATUS_CHANGED = "com.samsung.android.hostmanager.CONNECTION_STATUS_CHANGED";
    String ACTION_EULA_FINISHED = "android.intent.hostmanager.action.EULA_FINISHED";
    String ACTION_SCHEDULE_RALSANEX_UPDATE = "com.samsung.android.modenplugin.SCHEDULE_RALSANEX_UPDATE";
    String ACTION_SCHEDULE_RALSANEX_AUTO_INSTALL = "com.samsung.android.modenplugin.SCHEDULE_RALSANEX_AUTO_INSTALL";

    String ACTION_PLUGIN_CHANGE_NOTI = "com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI";

    String IS_FROM_SETTING = "from_setting";
    String INITIAL_LAUNCH = "initial_launch";
    String SIMPLE_FRAGMENT_ACTIVITY = "SimpleFragmentActivity";
    String WIDGET = "Widget";

    String ACTION_NOTIFICATION_SETTING_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE";

    String ACTION_SA_TOKEN_TEST_RESULT_LOG = "com.samsung.android.hostmanager.ACTION_SA_TOKEN_TEST_RESULT_LOG";
    /**
     * The test command codes are not contiguous: 0, 2, 3, 4 and 6 are defined here, and 1 and 5
     * have no name in this interface.
     */
    int SA_TOKEN_TEST_CMD_SET_INVALID_TOKEN = 0x0000;
    int SA_TOKEN_TEST_CMD_TEST_MODE_OFF = 0x0002;
    int SA_TOKEN_TEST_CMD_CLEAR_SCS_TOKEN_PREF = 0x0003;
    int SA_TOKEN_TEST_CMD_KILL_PROCESS = 0x0004;
    int SA_TOKEN_TEST_CMD_REQUEST_SA_LINK_REQ = 0x0006;

    String PACKAGE_NAME_GEARO = "com.samsung.android.gearoplugin";
    /**
     * This holds the same string as PACKAGE_NAME_GEARO, so a package-name comparison cannot tell
     * these two apart.
     */
    String PACKAGE_NAME_GEARA = "com.samsung.android.gearoplugin";
    String PACKAGE_NAME_MODEN = "com.samsung.android.modenplugin";
    String SCS_PREF_KEY_SETTING_VALUE = "scs_setting_value";
    String USER_DATA_SETTING_VALE = "user_data_setting_value";
    String SCS_PREF_NAME_HM = "scs_pref_HM";
    String CONNINFO_PACKAGE_NAME = "wearable_package_name";
    String CONNINFO_DEVICE_NAME = "wearable_device_name";
    String CONNINFO_MODEL_NAME = "connected_wearable_device_name";
    /**
     * This request code (6) belongs to the same numbering as the REQUEST_CM_* values further down.
     * Any new request code must avoid all of them, including 9 here.
     */
    int REQUSET_CM_CONNECT_BY_PLUGIN = 0x00000006;
    int REQUEST_CM_DISCONNECT_BLUETOOTH_SERVICE_TYPE_SWITCH = 0x00000009;
    String NEED_TO_SHOW_AUTOCONNECTION_POPUP = "needToShowAutoConnectionPopup";

    String PERM_ACCESS_UNIFIED_HOST_MANAGER = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";
    String QUICK_SETTINGS = "QuickSettings";
    String FULL_SETTINGS_FEATURES = "full_settings_features";
    String ADVANCE_FEATURES = "advanceFeatures";
    String ADVANCE_FEATURES_FILE_DOWNLOADED = "isFileDownloaded";

    String SA_IS_SEND_LOGOUT_MSG = "sa_is_send_logout_msg";
    String SA_ACCOUNT_STATUS_INFO = "sa_account_status_info";

    String IS_SEND_SCS_SETTING = "is_send_scs_setting";

    /**
     * These connection-manager request codes are -1 (none), 1, 2, 4, 5, 7, 8 and 10. Together with
     * the 6 and 9 defined above, every value is distinct.
     */
    int REQUEST_CM_NONE = -1;
    int REQUEST_CM_CONNECT = 0x00000001;
    int REQUEST_CM_DISCONNECT = 0x00000002;
    int REQUEST_CM_CANCEL = 0x00000005;
    int REQUEST_CM_CONNECT_BY_DEVICE_PICKER = 0x00000004;
    int REQUEST_CM_WIFI_P2P_CONNECT = 0x00000007;
    int REQUEST_CM_WIFI_P2P_DISCONNECT = 0x00000008;
    int REQUEST_CM_SCS_CONNECT = 0x0000000a;
    int LAST_LAUNCHED_DEVICE = 1;

    /**
     * String tags naming value types. They let code record which Java type a stored value has when
     * reading or writing it.
     */
    interface TypeConstants {
        String INTEGER = "int";
        String STRING = "string";
        String BOOLEAN = "boolean";
        String LONG = "long";
    }

    int IS_ROAMING_ENABLED = 45;
    String TURN_ON_DAILY = "turnOnDaily";

    /**
     * The launch modes run without gaps from 1000 to 1010, and 1999 marks an unknown mode outside
     * that range. A new mode should take 1011 so the sequence stays unbroken.
     */
    int LAUNCH_MODE_UNKNOWN = 1999;
    int LAUNCH_MODE_CONNECTION_COMPLETE = 1000;
    int LAUNCH_MODE_IDLE = 1001;
    int LAUNCH_MODE_BT_SETTING = 1002;
    int LAUNCH_MODE_DEVICE_LIST = 1003;
    int LAUNCH_MODE_QUICK_PANNEL = 1004;
    int LAUNCH_MODE_NFC = 1005;
    int LAUNCH_MODE_DRAWER = 1006;
    int LAUNCHED_AFTER_UPDATE = 1007;
    int LAUNCHED_AFTER_REINSTALL_PLUGIN = 1008;
    int LAUNCHED_AUTO_SWITCH_CONNECTION = 1009;
    int LAUNCH_MODE_FIRST_CONNECTION_AFTER_INSTALL = 1010;

    String NOTIFICATION_SETTINGS_CHANNEL_PREF_NAME = "notification_settings_channel";

    String WIDGETS_VESRION_PREF_NAME = "widgetsVesrion";

    String ACTION_WEARABLE_DEVICE_CONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED";
    String ACTION_WEARABLE_DEVICE_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";

    String ACTION_EULA_ACCEPTED = "com.samsung.android.wearable.action.EULA_ACCEPTED";

    String PERM_ACCESS_WEARABLE_STATE = "com.samsung.android.hostmanager.permission.ACCESS_WEARABLE_STATE";

    String CONNECT_TYPE = "wearable_connect_type";

    /**
     * These are text labels for connection types. BLE has a label here but no integer code in the
     * CONNECT_TYPE_* group below.
     */
    String CONNECT_TYPE_BT_STRING = "BT";
    String CONNECT_TYPE_BLE_STRING = "BLE";

    String CONNECT_TYPE_SCS_STRING = "SCS";

    /**
     * These integer connection types are separate from the TRANSPORT_* flags. For example, BT is 1
     * here but 2 as a transport, so values from the two groups must not be mixed.
     */
    int CONNECT_TYPE_NONE = -1;
    int CONNECT_TYPE_BT = 1;
    int CONNECT_TYPE_SCS = 2;

    /**
     * The states climb from unpaired (0) through connected (2) and full sync (3) to SCS connected
     * (4). A numeric comparison such as "state >= BT_CONNECTED" only works while this order is
     * kept.
     */
    int BT_UNPAIRED = 0;
    int BT_DISCONNECTED = 1;
    int BT_CONNECTED = 2;
    int BT_FULL_SYNC = 3;
    int SCS_CONNECTED = 4;

    /**
     * Each transport is a distinct power of two, so transports combine as bit flags. For example,
     * TRANSPORT_BT | TRANSPORT_BLE is 6, and (6 & TRANSPORT_BLE) != 0 detects BLE. Any new
     * transport needs the next power of two, which is 32.
     */
    int TRANSPORT_WIFI = 1;
    int TRANSPORT_BT = 2;
    int TRANSPORT_BLE = 4;
    int TRANSPORT_USB = 8;
    int TRANSPORT_SCS = 16;

    String ACTION_BACKGROUND_DATA_SETTINGS = "com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS";

    String GEAR_DEVICE_MANAGER_TYPE = "Gear";

    String ACTION_DST_SEND_TIME_TO_BAND = "com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND";
    String ACTION_DST_ALARM_ACTION = "com.samsung.android.modenplugin.DST_ALARM_TRIGGERRED";
    String ACTION_TIME_SYNC_WITH_MODEN = "com.samsung.android.modenplugin.ACTION_TIME_SYNC_WITH_MODEN";

    String ACTION_LAUNCH_LONGPRESS = "com.samsung.android.hostmanager.ACTION_LAUNCH_LONGPRESS";
    String ACTION_START_FOTA_UPDATE = "com.samsung.android.hostmanager.FOTA_UPDATE_IN_PROGRESS";

    String ACTION_CIRCLE_CONNECTABLE_STATE_SUCCESS = "com.samsung.android.necklet.service.CHANGE_CIRCLE_CONNECTABLE_SUCCESS";

    String ACTION_RESPONSE_GEAR_CONNECTION_INFO = "com.samsung.android.hostmanager.action.RESPONSE_GEAR_CONNECTION_INFO";
    String ACTION_RESPONSE_GEAR_DISCONNECTION_INFO = "com.samsung.android.hostmanager.action.RESPONSE_GEAR_DISCONNECTION_INFO";
    String ACTION_REQUEST_GEAR_CONNECTION_STATE = "com.samsung.android.hostmanager.action.REQUEST_GEAR_CONNECTION_STATE";

    String ACTION_NOTI_CAPA_EXCHANGE_DONE = "notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE";

    String ACTION_SAP_CONNECTED = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";

    /**
     * Keys for the individual channels stored in the notification_settings_channel preferences.
     */
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_MASTER = "key_master";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_DEVICE_CONNECTED = "key_device_connected";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_SOFTWARE_UPDATES = "key_software_updates";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_CONTENT_TRANSFERRED = "key_content_transferred";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_BACKUP_AND_RESTORE = "key_backup_and_restore";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_GENERAL_NOTIFICATIONS = "key_general_notifications";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_NOTIFICATION_DELAYS = "key_notification_delays";
    int REQUEST_ID_BATTERY_OPTIMIZING_POPUP = 5001;
    String SCS_PREF_BATTERY_OPTIMIZING = "scs_pref_DOZE";

    String NOTIFICATION_LIST_UPDATE_EXTRA_APPID = "APPID";
    String NOTIFICATION_LIST_UPDATE_EXTRA_ISMARKED = "ISMARKED";
    String NOTIFICATION_JSON_GEARAPP_IDENTIFIER = "package_name";
    String NOTIFICATION_JSON_GEARAPP_LABEL = "application_name";
    /**
     * The string-array resource is copied into a new ArrayList, which makes the list resizable.
     * The field reference is final, but the list contents are not: every reader shares this one
     * instance and sees any change another caller makes to it.
     */
    ArrayList<String> pressAndHoldAppNameList = new ArrayList<>(Arrays.asList(DataSyncManager.getContext().getResources().getStringArray(R.array.pressAndHoldAppNameList)));

    String ACTION_LAUNCH_NOTIFICATION = "com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION";
    String ACTION_LAUNCH_SETTINGS_SUB_MENU = "com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU";

    String ACTION_BACKUP_LOG = "com.samsung.android.plugin.BACKUP_LOG";
    String ACTION_UPDATE_DB_REQUEST = "com.samsung.android.hostmanager.REQUEST_UPDATE_DB";
    String ACTION_UHM_DB_CONNECTION_UPDATED = "com.samsung.android.uhm.db.CONNECTION_UPDATED";

    String CARD_REFRESH = "com.samsung.android.modenplugin.CARD_REFRESH";
    String IS_SCREENTIMEOUT_SUPPORT = "is_screentimeout_support";
    String IS_BRIGHTNESS_SUPPORT = "is_brightness_support";
    String IS_DIM_SCREEN_SUPPORT = "is_dim_screen_support";
    /**
     * This key has the same text as CARD_REFRESH_AFTER_FOTA_IS_REQUIRED. Storing both in the same
     * extras or preferences would make one overwrite the other.
     */
    String IS_REQUIRED = "isRequired";
    String CARD_REFRESH_IS_REQUIRED = "com.samsung.android.modenplugin.CARD_REFRESH_IS_REQUIRED";
    String CARD_REFRESH_AFTER_FOTA_ACTION = "com.samsung.android.modenplugin.CARD_REFRESH_AFTER_FOTA";
    String CARD_REFRESH_AFTER_FOTA_PREF = "cardRefreshAfterFota";
    String CARD_REFRESH_AFTER_FOTA_IS_REQUIRED = "isRequired";

    String ACTION_GEAR_SA_LOGIN_RES = "com.samsung.android.hostmanager.action.ACTION_GEAR_SA_LOGIN_RES";
    String ACTION_MOBILE_SA_LOGIN_RES = "com.samsung.android.hostmanager.action.ACTION_MOBILE_SA_LOGIN_RES";
    String ACTION_GEAR_AS_THING_SETTING_RES = "com.samsung.android.hostmanager.action.ACTION_GEAR_AS_THING_SETTING_RES";
    String ACTION_TRACKER_SETTING_RES = "com.samsung.android.hostmanager.action.ACTION_TRACKER_SETTING_RES";

    /**
     * Most FOTA preference keys share the prefix "preference_fota_process.".
     * FOTA_LAST_SUCCESS_UPDATE_DESCRIPTION_OLD does not use that prefix, so code that selects keys
     * by prefix will skip it.
     */
    String FOTA_IS_UPDATE_FAIL_DIALOG_BUTTON_PRESSED = "preference_fota_process.fota_is_update_failed_dialog_button_pressed";
    String FOTA_LAST_SUCCESS_UPDATE_SIZE = "preference_fota_process.fota_last_success_update_size";
    String FOTA_LAST_SUCCESS_UPDATE_VERSION = "preference_fota_process.fota_last_success_update_version";
    String FOTA_LAST_SUCCESS_UPDATE_DESCRIPTION_OLD = "preference_device_sw_version_description_old";
    String FOTA_LAST_SUCCESS_UPDATE_DATE = "preference_fota_process.fota_last_success_update_date";
    String FOTA_SCHEDULE_SET = "preference_fota_process.fota_schedule_set";
    String FOTA_SCHEDULE_CURRENT_TIME = "preference_fota_process.fota_schedule_current_time";

    String ACTION_NOTIFICATION_MESSAGE_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_MESSAGE_UPDATE";
    String ACTION_NOTIFICATION_LIST_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE";
    String ACTION_GEARNOTIFICATION_LOCALE_UPDATE_FINISHED = "android.intent.watchmanager.gearnotification_locale_update_finished";
    String ACTION_REQUEST_SCS_DATA = "android.accessory.action.REQUEST_SCS_DATA";
    String ACTION_LOCALE_SUPPORTED_CHANGED = "com.samsung.android.modenplugin.LOCALE_SUPPORTED_CHANGED";
    /**
     * These are complete endpoint strings, used as they stand. The first is for updating a token
     * by HTTP POST, and the second is for a check request by HTTP GET.
     */
    String SCS_TOKEN_UPDATE_HTTPPOST_URL = "https://auth.samsungosp.com/auth/oauth2/token";
    String SCS_TOKEN_REQUEST_HTTPGET_URL = "https://account.samsung.com/mobile/account/check.do";

}
