/*
 * Collects the constants the plugin shares across components, plus two static helpers. The
 * constants cover build-time feature switches, handler message codes, transport and JSON message
 * ids, preference and feature key strings, intent action names and usage-logging ids.
 * getMessagePackageName picks the message app package in three checks: the device type, then a
 * floating-feature setting, then whether that package is installed. Each failed check falls back
 * to one default name. getOnOffCountStirng only builds a line of text from two counts. Loading the
 * class does runtime work only for the call that fills UHM_PACKAGENAME; every other value is fixed
 * at compile time.
 */
package com.samsung.android.modenplugin.constant;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import app.account3.DebugFlags;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.util.Log;

/**
 * Each static final primitive or String set from a literal here is a compile-time constant, so the
 * compiler copies its value into every class that reads it. An edited value therefore takes effect
 * only after those classes are rebuilt, and reading such a constant does not load this class.
 * Other code compares and stores the values, not the field names. Renaming a field is harmless,
 * but changing a value can break matches against data already saved or sent.
 */
public class GlobalConst {
    /**
     * Private log tag, read only by getMessagePackageName in this class.
     */
    private static final String TAG = "GlobalConst";
    /**
     * Both 3G connection-setting switches are fixed to true. Because they are compile-time
     * constants, the compiler drops the false branch of any code that tests them, so flipping one
     * requires rebuilding every caller.
     */
    public static final boolean FEATURE_3G_CONNECTION_SETTING_IN_SETTING_ACTIVITY = true;
    public static final boolean FEATURE_3G_CONNECTION_SETTING_IN_GROUPED_ACTIVITY = true;

    /**
     * Model name strings. A comparison with equals is exact and case-sensitive, so any difference
     * in spacing or capitalization fails to match.
     */
    public static final String MODEL_NAME_NECKLET = "Gear Circle";
    public static final String MODEL_NAME_ICONX = "Gear IconX";

    public static final int PRESS_AND_HOLD_DEFAULT_WORKOUT_LIST_COUNT = 10;

    /**
     * The two phone-type keys differ only in their final slot digit. Nothing here builds a key
     * from a slot number, so callers pick one of the two constants directly.
     */
    public static final String PREF_SETTING = "PrefSettings";
    public static final String AUTO_CF_PREF = "auto_cf_pref";
    public static final String CALL_FORWARDING_MENU_HIDDEN = "call_forwarding_menu_hidden";
    public static final String AUTO_CALL_FORWARD_PREF = "auto_call_forward_pref";
    public static final String PHONETYPE_SLOT1_PREF =  "phone_type_slot1";
    public static final String PHONETYPE_SLOT2_PREF =  "phone_type_slot2";
    public static final String GEAR_NUMBER_PREF = "gear_number_pref";
    public static final String WEARABLE_PHONENUMBER_PREF = "wearable_phoneNumber_pref";

    /**
     * Scan-result message codes 3000 and 3001 collide with no other int constant in this class, so
     * a handler can switch on them alongside the other codes.
     */
    public static final int CONNECTION_MANAGER_SCAN_DEVICE_FOUND_MESSAGE = 3000;
    public static final int CONNECTION_MANAGER_SCAN_FINISHED_MESSAGE = 3001;
    /**
     * Connection type
     */
    public static final int CONNECT_TYPE_NONE = -1;
    /**
     * The no-connection value of -1 lies outside the positive range used by BT (1) and SCS (2), so
     * a test for a value greater than zero separates a real connection type from none.
     */
    public static final int CONNECT_TYPE_BT = 1;
    public static final int CONNECT_TYPE_SCS = 2;
    /**
     * Disconnect result
     */
    public static final int DISCONNECT_RESULT_SUCCESS = 0;
    /**
     * Disconnect results are 0 for success and 1 for failure. Any other int equals neither
     * constant.
     */
    public static final int DISCONNECT_RESULT_FAIL = 1;
    /**
     * get battery properties
     */
    public static final int GET_BATTERY_INFO = 0;
    /**
     * Modem transport id definition
     */
    public static final int GET_MODEN_SW_VERSION		= 0x01;
    /**
     * Transport ids span 0x01 to 0x08 but are not declared in numeric order: GET_SERIAL_NUMBER
     * (0x05) is listed after GET_SKU_CODE (0x06). No constant in this group takes 0x04 or 0x07.
     */
    public static final int GET_MODEL_NUMBER			= 0x02;
    public static final int GET_MODEL_NAME				= 0x03;
    /**
     * SET_SKU_CODE is 0x00, the same int as GET_BATTERY_INFO above. If both ever appeared in one
     * switch, the compiler would reject the duplicate case labels, and an if-chain would take
     * whichever one it tested first.
     */
    public static final int SET_SKU_CODE				= 0x00;
    public static final int GET_SKU_CODE				= 0x06;
    public static final int GET_SERIAL_NUMBER			= 0x05;
    public static final int GET_MODEN_BATTERY_PROPERTIES= 0x08;

    /**
     * Cloud backup/restore Information
     */
    public static final String HM_SHARED_PREFERENCE                            = "bnr_hm_shared_preference";
    /**
     * These key values mix underscore and camelCase styles, and nothing here normalizes them, so
     * each must be used exactly as written.
     */
    public static final String PREF_BACKUP_DONE                                = "backup_was_done";
    public static final String PREF_KEY_IS_SETUPWIZARD_COMPLETE                = "isSetupWizardComplete";
    public static final String PREF_KEY_IS_EULA_NEEDED                = "isEulaNeeded";
    /**
     * Backup/restore state codes are split between this block and the flags block further down.
     * This block holds restore start 7, cancel 8, GM 21, CDR 23 and 24, and after-reset 99.
     * RESTORE_SETTINGS_PROGRESS_UPDATE is 0x1002, which is 4098 decimal, well clear of the small
     * state codes.
     */
    public static final int BNR_RESTORE_START = 7;
    public static final int BNR_RESTORE_CANCEL = 8;
    public static final int BNR_GM_RESTORE_START = 21;
    public static final int BNR_CDR_RESTORE_START = 23;
    public static final int BNR_CDR_RESTORE_COMPLETE = 24;
    public static final int RESTORE_SETTINGS_PROGRESS_UPDATE                = 0x1002;
    public static final int RESTORE_AFTER_RESET = 99;
    /**
     * "support.callforward" is also the leading text of
     * DEVICE_FEATURE_WEARABLE_CALLFWD_NUMBERSYNC. A startsWith test on it would therefore match
     * both, while equals matches only one.
     */
    public static final String DEVICE_FEATURE_HOST_AUTOLOCK = "autolock";
    public static final String DEVICE_FEATURE_HOST_TELEPHONY = "telephony";
    public static final String DEVICE_FEATURE_HOST_CALLFWD = "support.callforward";

    //Widgets
    public static final String DEVICE_FEATURE_SUPPORT_WIDGETS          = "support.widgets";

    /**
     * The CMC feature string uses a "support.gear." prefix that the other support features lack,
     * so adding "support." in front of a short word does not produce it.
     */
    public static final String DEVICE_FEATURE_SUPPORT_PSM              = "support.psm";
    public static final String DEVICE_FEATURE_SUPPORT_CALL_MESSAGE_CONTINUITY          = "support.gear.cmc";

    //Wearable features
    public static final String DEVICE_FEATURE_WEARABLE_SCS = "scs";
    /**
     * The two cloud-backup names differ only in their phase1/phase2 suffix. A check for one says
     * nothing about the other, so code needing both must test each string.
     */
    public static final String DEVICE_FEATURE_WEARABLE_VOICECALL = "voicecall";
    public static final String DEVICE_FEATURE_WEARABLE_SAMSUNG_ACCOUNT = "support.samsung.account";
    public static final String DEVICE_FEATURE_WEARABLE_CLOUDBACKUP_PHS1 = "support.scloudbackup.phase1";
    public static final String DEVICE_FEATURE_WEARABLE_CLOUDBACKUP_PHS2 = "support.scloudbackup.phase2";
    public static final String DEVICE_FEATURE_WEARABLE_PP_REPORTDIAGNOSTIC = "support.privacypolicy.reportdiagnostic";
    public static final String DEVICE_FEATURE_WEARABLE_BACKUP_RESTORE = "support.backuprestore";
    public static final String DEVICE_FEATURE_WEARABLE_TEXTTEMPLATE_LIST_VOLT = "support.texttemplate.default.vp1";
    public static final String DEVICE_FEATURE_WEARABLE_CALLFWD_NUMBERSYNC = "support.callforward.numbersync";

    public static final String FMG_EULA_AGREEMENT_PREF  = "FMD&FMG";
    /**
     * Android matches intent actions by exact string equality, so a sender and a receiver's filter
     * must use these exact values. These two use different namespaces: one under
     * android.intent.action and one under android.intent.watchmanager.action.
     */
    public static final String ACTION_NO_NOTITCATION_INTRODUCE  = "android.intent.action.NO_NOTIFIATION";
    public static final String ACTION_WRONG_CONNECTION_RESET_GEAR_RECONNECT= "android.intent.watchmanager.action.RESET_GEAR_RECONNECT";
    /**
     * At 9000 this value equals no other int constant here, so it cannot be confused with them
     * when several share one dispatch.
     */
    public static final int ACTIVITY_FLAG_REQUEST_SECONDFRAGMENTACTIVITY = 9000;

    /**
     * Uninstall message codes run without gaps from 1990 to 2002. Success and failure alternate
     * per content type, except that 1998, for provider-only removal, breaks the pattern between
     * TTS and IME. Two values match SCS request codes further down: 1998 equals
     * SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW and 1999 equals SCS_REQUEST_CODE_SA_SIGNIN. Those pairs
     * cannot share one switch.
     */
    public static final int MSG_CLOCK_UNINSTALL_SUCCEEDED = 1990;
    public static final int MSG_CLOCK_UNINSTALL_FAILED = 1991;
    public static final int MSG_WAPP_UNINSTALL_SUCCEEDED = 1992;
    public static final int MSG_WAPP_UNINSTALL_FAILED = 1993;
    public static final int MSG_FONT_UNINSTALL_SUCCEEDED = 1994;
    public static final int MSG_FONT_UNINSTALL_FAILED = 1995;
    public static final int MSG_TTS_UNINSTALL_SUCCEEDED = 1996;
    public static final int MSG_TTS_UNINSTALL_FAILED = 1997;
    public static final int MSG_JUST_PROVIDER_UNINSTALLED = 1998;
    public static final int MSG_IME_UNINSTALL_SUCCEEDED = 1999;
    public static final int MSG_IME_UNINSTALL_FAILED = 2000;
    public static final int MSG_WATCHFACE_UNINSTALL_SUCCEEDED = 2001;
    public static final int MSG_WATCHFACE_UNINSTALL_FAILED = 2002;
    /**
     * 6000 and 9110 each match no other int constant in this class.
     */
    public static final int MSG_FMG_WEARABLE_LOCATION_RES = 6000;
    public static final int RESTORE_NOTIFICATION_ID = 9110;

    /**
     * Raw uninstall results are 1, 2 and 3, kept apart from the MSG_*_UNINSTALL codes above.
     * MSG_UNKNOWN_UNINSTALL_RESULT (1989) sits one below that message range, and
     * REQUEST_REINSTALL_APP (1980) sits a little further down.
     */
    public static final int UNINSTALL_SUCCEEDED = 1;
    public static final int UNINSTALL_FAILED = 2;
    public static final int UNINSTALL_FAIL_SAP_DICONNECTED = 3;
    public static final int MSG_UNKNOWN_UNINSTALL_RESULT = 1989;
    public static final int REQUEST_REINSTALL_APP = 1980;

    // Widgets on Host side
    public static final int HR_WIDGET_ID = 25;

    // uninstall msg sending constants
    public static final int UNINSTALL_FROM_CLOCKS = 2;
    /**
     * Uninstall source codes start at 2 (clocks, above), skip 7 and 8, and end at 9. Because 2
     * also equals UNINSTALL_FAILED, a single int holding either kind cannot reveal which one it
     * is.
     */
    public static final int UNINSTALL_FROM_WAPPS = 3;
    public static final int UNINSTALL_FROM_FONTS = 4;
    public static final int UNINSTALL_FROM_TTS = 5;
    public static final int UNINSTALL_FROM_IME =  6;
    public static final int UNINSTALL_FROM_WEBSTORE =  9;

    /**
     * 7 is also the value of BNR_RESTORE_START, so the two are indistinguishable if they arrive
     * through one code path.
     */
    public static final int SYSTEM_RESTORE_LOCAL_GM = 7;

    //backup/restore flags
    public static final int BNR_BACKUP_START = 2;
    /**
     * The flags run as follows: backup start 2 and cancel 3, then pause and resume 13 to 16 for
     * backup and restore, then the cancel-while-paused variants 17 and 18.
     */
    public static final int BNR_BACKUP_CANCEL = 3;
    public static final int BNR_BACKUP_PAUSE = 13;
    public static final int BNR_BACKUP_RESUME = 14;
    public static final int BNR_BACKUP_CANCEL_DUIRING_PAUSE = 17;
    public static final int BNR_RESTORE_PAUSE = 15;
    public static final int BNR_RESTORE_RESUME = 16;
    public static final int BNR_RESTORE_CANCEL_DURING_PAUSE = 18;

    /**
     * VALUE_NULL is upper-case "NULL" and NULL is lower-case "null". String.equals is
     * case-sensitive, so the two never match each other, and neither is a Java null reference.
     * TRUE and FALSE are text and must be compared as strings, not booleans.
     */
    public static final String VALUE_NULL = "NULL";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String NULL = "null";
    /**
     * Battery key strings are in camelCase apart from BATTERY_PREF, and each must be used exactly
     * as written.
     */
    public static final String BATTERY_PREF = "battery_pref";

    public static final String IS_AVAILABLE = "isAvailable";
    public static final String BATTERY_AMPERE = "batteryAmpere";
    public static final String BATTERY_VOLTAGE = "batteryVoltage";
    public static final String BATTERY_CAPACITY = "batteryCapacity";
    public static final String APK = "apk";
    public static final String TIME = "time";

    /**
     * If a sender and a receiver exchange intent extras, they look them up by exact key, so both
     * sides need these same strings.
     */
    public static final String ACTION_GEAR_PACKAGENAME = "packagename";
    /* Extra */
    public static final String EXTRA_GEARMANAGER_UPDATE_AVAILABLE = "updateAvailableForApps";

    /**
     * A literal package name, so unlike the next field it is a compile-time constant.
     */
    public static final String SAP_PACKAGENAME = "com.samsung.accessory";
    /**
     * This value comes from a method call, so it is not a compile-time constant. It is computed
     * once, when the class is initialized, and every reader then sees that stored result. Reading
     * this field, or calling either static method, triggers that initialization and so runs
     * HostManagerApplication.getTuhmPackageName(). Reading a literal constant does not.
     */
    public static final String UHM_PACKAGENAME = HostManagerApplication.getTuhmPackageName();

    /**
     * Android compares permission names exactly, so this text must equal the name declared where
     * the permission is defined.
     */
    public static final String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";

    /**
     * A popup action and three extra keys. An extra stored under any other spelling reads as
     * absent on the receiving side.
     */
    public static final String ACTION_CIRCLEAUTOCONNECTION_POPUP = "com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP";
    public static final String EXTRA_LAUNCH_DATA_LAUNCH_MODE = "launch_mode";
    public static final String EXTRA_LAUNCH_DATA_DEVICE_NAME = "device_name";
    public static final String EXTRA_LAUNCH_DATA_DEVICE_ADDRESS = "device_address";
    /** Watch fac tab **/
    public static final String WATCH_FACE_PREF = "FileLoadedStatus";

    public static final String APP_RECOMMENDATION_TIP_SHOW = "app_recommendation_tip_show";
    public static final String GEAR_FOTA_RECOMMENDATION_TIP_SHOW = "gear_fota_recommendation_tip_show";
    public static final String FROM_INFO_TAB = "from_info_tab";
    public static final String EXTRA_FROM_ABOUT_BAND = "fromVelveDex";

    //settings : sync wifi AP on/off
    public static final String SYNC_WIFI_AP_SETTING="sync_wifi_profiles_available";
    public static final String MOBILE_NETWORK_SELECT_PREF = "mobile_network_select_pref";
    public static final String MULTISIM_SELECT_PREF = "multisim_select_pref";

    public static final String ACTION_FIRST_CONNECTION_COMPLETED = "com.samsung.android.hostmanager.FIRST_CONNECTION_COMPLETED";

    /**
     * These broadcast actions use four different package-style prefixes, so no single prefix
     * covers them all; each has to be matched by its full string.
     */
    public static final String ACTION_SYSTEM_RESET_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE";
    public static final String DATA_EXCHANGE_FINISHED_FOR_RESTORE = "com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED";
    public static final String ACTION_SAP_CONNECTED = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    public static final String ACTION_CONNECTION_STATUS_CHANGED= "android.intent.watchmanager.action.CONNECTION_STATUS_CHANGED";
    public static final String ACTION_WEARABLE_RESET_NEEDED = "android.intent.watchmanager.action.WEARABLE_RESET_NEEDED";
    public static final String ACTION_WEARABLE_DEVICE_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
    public static final int CHECKED_INDEX_STARTVALUE = 12;
    public static final int CHECKED_INDEX_STARTVALUE_CALL_REJECT = 5;

    /**
     * 10,000,000 fits well inside the int range (up to 2,147,483,647), so comparing an int length
     * against it cannot overflow. For example, 10,000,001 fails a test of size <=
     * MAX_ARRAY_SIZE_LIMIT, while 10,000,000 passes.
     */
    public static final int MAX_ARRAY_SIZE_LIMIT = 10000000;

    /**
     * Selectors 1 and 2 for the two quick lists, compared as plain ints.
     */
    public static final int QUICK_TEXTTEMPLATE = 1;
    public static final int QUICK_CALLREJECT = 2;

    /**
     * HM and FMG's data exchange JSON message IDs
     */
    public static final int JSON_MESSAGE_CHANGE_SETTING_GESTURE_FROM_WEARABLE				= 4002;
    public static final int JSON_MESSAGE_CHANGE_SETTING_SMART_RELAY_FROM_WEARABLE			= 4001;
    public static final int JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE	= 4003;
    public static final int JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE				= 4007;
    public static final int JSON_MESSAGE_CHANGE_SETTING_AUTO_CFD_FROM_WEARABLE				= 4037;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PDPRESSING_FROM_WEARABLE			= 4008;

    /**
     * 5035, 5041 and 5049 are not contiguous, so no single range check covers exactly these three.
     */
    public static final int JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE						= 5041;
    public static final int JSON_MESSAGE_SETTING_GEAR_STORAGE_GEAR_RESPONSE					= 5035;
    /**Setting Gear Battery Usage**/
    public static final int JSON_MESSAGE_SETTING_GEAR_BATTERY_USAGE_RESPONSE				= 5049;

    /**
     * 9197 stands apart from the 4000-series ids around it.
     */
    public static final int JSON_MESSAGE_UPDATE_QM_LIST_REQ_FROM_WEARABLE                   = 9197;
    public static final int JSON_MESSAGE_CHANGE_SETTING_CALL_FORWARDING_FROM_WEARABLE       = 4019;
    public static final int JSON_MESSAGE_CHANGE_SETTING_GEAR_NUMBER_FROM_WEARABLE           = 4020;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_WEARABLE = 4021;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_WEARABLE = 4022;
    public static final int JSON_MESSAGE_RESPONSE_DISABLECALLFORWARDING_FROM_WEARABLE      = 4023;
    public static final int JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE                    = 4025;
    public static final int JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE                = 4026;
    public static final int JSON_MESSAGE_STOP_CALLFORWARDING                               = 4029;
    public static final int JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE                      = 4028;
    public static final int JSON_MESSAGE_STOP_READING_CALLFORWARDING                      = 4036;
    public static final int JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE                           = 4034;
    public static final int JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE                           = 4035;
    public static final int JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE        = 4031;
    public static final int JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE        = 4014;
    /**
     * 7770 lies outside the 4000 series used by its neighbours, and so do the number-sync ids 6011
     * and 6012 below, where update is 6012 and response is 6011.
     */
    public static final int JSON_MESSAGE_BATTERY_CARD_INFO     = 7770;
    public static final int JSON_MESSAGE_CHANGE_FONT_FROM_WEARABLE                 = 4018;
    public static final int JSON_MESSAGE_CHANGE_SETTING_INCOMING_CALL_FROM_WEARABLE        = 4017;
    public static final int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE = 4016;
    public static final int JSON_MESSAGE_CHANGE_SETTING_NOTI_INDICATOR_FROM_WEARABLE  = 4045;
    public static final int JSON_MESSAGE_UPDATE_NUMBERSYNC_REGISTER_FROM_WEARABLE         = 6012;
    public static final int JSON_MESSAGE_RESPONSE_NUMBERSYNC_REGISTER_FROM_WEARABLE       = 6011;
    /**
     *  Backup/Restore JSON ID
     */
    public static final int JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR	= 8001;
    public static final int JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR	= 8002;
    public static final int JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR	= 8004;

    public static final int JSON_MESSAGE_FINISH_SETUP_WIZARD_FROM_WEARABLE   = 4005;
    public static final int JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE = 4006;
    public static final String DEFAULT_MESSAGE_ITEM_NAME = "messages";
    public static final int JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ = 4048;

    public static final String ACTION_EULA_ACCEPTED = "com.samsung.android.wearable.action.EULA_ACCEPTED";

    public static final String CALLFORARD_AGREE_PREF = "callforward_agree_pref";

    // Battery card place holder
    public static final String BATTERY_CHARGING_STATUS = "battery_charging_status";
    public static final String BATTERY_LEVEL = "battery_level";

    public static final String BRIGHTNESS_FEATURE = "brighnessFeature";

    /**
     * FMW Related
     */
    public static final int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE = 4004;

    /* ModenPlugin Messages*/
    /**
     * Safety Alert Protocol Messages
     */
    public static final int JSON_MESSAGE_SAFETY_ADT_AVAILABLE_GEAR_RESPONSE =                                         7051;


    public static final String SETTINGS_KEY_LAST_CONNECTED_DEVICE_TYPE = "last_connnected_device_type";


    /**
     * Widgets Related Message from Wearable
     */
    public static final int JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE = 4041;
    /**
     * 4041 and 4044 continue the 4000 series from the wearable.
     */
    public static final int JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = 4044;

    // Channel Data server
    public static final String SCS_CLIENT_ID_OF_HM = "YOUR_SCS_CLIENT_ID";
    /**
     * The client id and key are compile-time String constants, so their text is copied into each
     * reading class and a change needs those classes rebuilt.
     */
    public static final String SCS_CLIENT_KEY_OF_HM = "YOUR_SCS_CLIENT_KEY";

    /**
     * 111 and 113 split the first access-token request from later ones. No constant here takes
     * 112.
     */
    public static final int SCS_REQUEST_ID_GET_HM_ACCESSTOKEN             = 111;
    public static final int SCS_REQUEST_ID_GET_HM_ACCESSTOKEN_NOT_FIRST_TIME = 113;

    // Launch Samsung Account WebView
    public static final int SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW             = 1998;

    public static final String PREF_SCREEN_LOCK = "screenlock";
    public static final String PREF_SCREEN_LOCK_KEY = "screenlock_key";

    // Launch Samsung Account
    public static final int SCS_REQUEST_CODE_SA_SIGNIN                     = 1999;
    /**
     * -1 is the same value Android defines for Activity.RESULT_OK, so it can be compared directly
     * with an activity result code.
     */
    public static final int SCS_RESULT_CODE_OK_SIGNIN                      = -1;
    /**
     * Launch selectors are 1 for the account app and 2 for the web view.
     */
    public static final int SCS_LAUNCH_SAMSUNG_ACCOUNT                     = 1;
    public static final int SCS_LAUNCH_SAMSUNG_ACCOUNT_WEBVIEW             = 2;

    // Samsung Account WebView Network Error
    public static final int SCS_WEBVIEW_NETWORK_ERROR                      = -3;
    /**
     * -3 is negative like the sign-in OK result of -1 but differs from it. 101 matches no other
     * int constant here.
     */
    public static final int SCS_HM_WMS_SA_INFO_ARRIVED                     = 101;

    /**
     * 4046, 4047 and 4051 extend the 4000 series from the wearable. 4046 and 4047 both concern the
     * call-forwarding menu.
     */
    public static final int JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE                       = 4051;

    public static final int JSON_MESSAGE_CALL_FORWARDING_MENU_REFRESH                 = 4047;

    public static final int JSON_MESSAGE_CALL_FORWARDING_MENU_HIDDEN_STATE_FROM_WEARABLE = 4046;

    /**
     * These key values mix underscore and camelCase forms, so each must be used exactly as
     * written.
     */
    public static final String NUMBER_SYNC_STATE = "number_sync_state";
    public static final String SIM_ATTACHED_PREF = "sim_attached_pref";
    public static final String PREF_ITEM_MULTISIM_DIALOG_DO_NOT_AGAIN = "PrefMultiSimDoNotAgain";
    public static final String NUMBERSYNC_DO_NOT_AGAIN = "prefNumbersyncDoNotAgain";
    public static final String DUAL_MODEL_PREF = "host_dual_model";

    /**
     * GSIM codes are opaque text of one or two letters followed by digits, compared as strings. A
     * leading zero, as in "C005", is part of the value and would be lost if the code were parsed
     * as a number.
     */
    public static final String GSIM_GENERAL_CONNECT_NEWGEAR_FROM_MORE_OPTION = "G032";
    public static final String GSIM_GENERAL_DISCONNECT_FROM_MORE_OPTION = "C005";
    public static final String GSIM_GENERAL_CONNECT_FROM_MORE_OPTION = "C004";
    public static final String GSIM_GENERAL_ENTER_AUTOSWICH_MORE_MENU = "H011";

    public static final String GSIM_GENERAL_DEVICE_INFORMATION = "H003";
    public static final String GSIM_GENERAL_SPINNER_DEVICE_CHANGE = "H001";
    public static final String GSIM_GENERAL_REMOTECONN_ON_OFF = "G009";
    public static final String GSIM_GENERAL_AUTOSWITCH_ON_OFF = "H007";
    public static final String GSIM_GENERAL_CONNECTION_ON_OFF = "S004";
    public static final String GSIM_GENERAL_LEGAL_INFORMATION = "H004";
    public static final String GSIM_GENERAL_SAMSUNG_LEGAL = "H005";
    public static final String GSIM_GENERAL_OPEN_SOURCE_LICENSES = "H006";
    public static final String GSIM_GENERAL_CONNECT_FROM_MAINTAB = "H009";
    public static final String GSIM_GENERAL_OOBE_RESTORE_CHECK = "C002";
    public static final String GSIM_GENERAL_OOBE_LEGAL_NOTICE_CHECK = "H015";
    public static final String GSIM_GENERAL_KEEP_GEAR_CONNECTED = "H013";
    public static final String GSIM_GENERAL_OOBE_SA_SIGNIN = "G034";

    public static final String GSIM_GENERAL_LOGGING_SYNC_WIFI_PROFILES = "G011";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_1_0_POP_UP = "PM14";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_1_1_POP_UP = "PM15";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_1_2_POP_UP = "PM16";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_2_0_POP_UP = "PM17";
    public static final String GSIM_GENERAL_LOGGING_ON_BUTTON_CLICK_TIPS = "PM18";
    public static final String GSIM_GENERAL_LOGGING_CANCEL_BUTTON_CLICK_TIPS = "PM19";
    public static final String GSIM_GENERAL_LOGGING_UPDATE_CLICK_IN_ABOUTSAMSUNGGEAR = "PM09";

    /**
     * The lower-case "off_to_on" and "on_to_off" labels here differ from the "Off->On" and
     * "On->Off" SA labels further down, so the two logging sets spell the same transition
     * differently.
     */
    public static final String GSIM_LOGGING_BACKUP_PH2_INITIATED = "G060";
    public static final String GSIM_LOGGING_RESTORE_PH2_INITIATED = "G061";
    public static final String GSIM_LOGGING_RESTORE_NO_OF_BACKUP_DEVICES = "G062";
    public static final String GSIM_LOGGING_RESTORE_OOBE_CHANGE_IN_DEFAULT_VALUE = "G063";
    public static final String GSIM_LOGGING_RESTORE_COMPLETED = "G024";
    public static final String GSIM_LOGGING_OFF_TO_ON = "off_to_on";
    public static final String GSIM_LOGGING_ON_TO_OFF = "on_to_off";
    /**
     * The last three tab values are plain words, not coded ids like M010 to M012.
     */
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_SWIPE_TAB_ID = "M010";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_HOME_LAUNCH = "M011";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_NOT_HOME_LAUNCH = "M012";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_INFO = "INFO";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_SWIPE = "swipe";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_TAB = "tab";
    public static final String GSIM_LOGGING_WIDGETS_LAYOUT_WIDGET_ADD = "W700";
    public static final String GSIM_LOGGING_WIDGETS_LAYOUT_WIDGET_REMOVE = "W701";
    public static final String GSIM_LOGGING_WIDGETS_LAYOUT_WIDGET_REORDER = "W702";
    public static final String GSIM_MAIN_USER_MANUAL = "M401";
    public static final String GSIM_MAIN_CONTACT_US = "M402";
    public static final String GSIM_MAIN_HELP = "M403";
    public static final String GSIM_MUSE_SELECT_FAQ = "M405";
    public static final String GSIM_MUSE_MY_QUESTION = "M406";
    public static final String GSIM_MUSE_CONTACT_US = "M407";
    public static final String GSIM_STATUS_DEVICE_ALIASNAME_CHANGE = "G007";

    /**
     * PPMT related constants
     */
    public static final String GSIM_GENERAL_LOGGING_PPMT_ITEM_CLICK = "P020";
    public static final String GSIM_GENERAL_LOGGING_USE_GEAR_AGAIN = "P022";

    /**
     * SA logging event ids, event names, status ids and screen ids
     */
    public static final int SA_LOGGING_ABOUT_BAND_HELP_BUTTON = 2321;
    /**
     * Most event ids are long, but the two about-band help ids and the two tutorial ids are int.
     * Java widens an int to long automatically wherever a long is expected. Status and screen ids
     * are Strings and must be passed as text.
     */
    public static final int SA_LOGGING_ABOUT_BAND_HELP_SWIPE_NEXT = 2320;
    public static final long SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_INFO_BUTTON = 2203L;
    /**
     * 1000L is shared by five up and back-key ids: this one, ACTION_BAR_BACK_KEY,
     * EVENTID_QUICKSETTINGS_UP, EVENTID_UP_BUTTON and ALARM_UP_BUTTON. A logged 1000 therefore
     * does not identify which of them fired.
     */
    public static final long SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_UP = 1000L;
    public static final long SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_UPDATE_BUTTON = 2204L;
    public static final long SA_LOGGING_ABOUT_WATCH_DEVICE_INFO = 2254L;
    public static final long SA_LOGGING_ABOUT_WATCH_DEVICE_NAME = 2214L;
    public static final long SA_LOGGING_ABOUT_WATCH_LEGAL_INFO = 2210L;
    public static final long SA_LOGGING_ABOUT_WATCH_REPORT_DIAGNOSTIC_INFO = 2211L;
    public static final long SA_LOGGING_ABOUT_WATCH_RESET_BAND = 2313L;
    public static final long SA_LOGGING_ABOUT_WATCH_TIPS = 2314L;
    public static final long SA_LOGGING_ABOUT_WATCH_UPDATE_BAND_SOFTWARE = 2312L;
    public static final long SA_LOGGING_ACCOUNT_AND_BACKUP_BACKUP_AND_RESTORE = 2311L;
    public static final long SA_LOGGING_ACCOUNT_AND_BACKUP_SAMSUNG_ACCOUNT = 2310L;
    public static final long SA_LOGGING_ACTION_BAR_BACK_KEY = 1000L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_ALERT = 2307L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_DO_NOT_DISTURB = 2164L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_DO_NOT_DISTURB_SWITCH = 2165L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_DO_NOT_DISTURB_WITH_PHONE = 2305L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_EDIT_QUICK_SETTINGS = 2252L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_GOOD_NIGHT_MODE = 2170L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_GOOD_NIGHT_MODE_SWITCH = 2171L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_PRESS_AND_HOLD_KEY_SWITCH = 2308L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_PRESS_AND_HOLD_SIDE_KEY = 2303L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_PRESS_AND_HOLD_SIDE_KEY_SWITCH = 2304L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_STATUS_INDICATOR = 2306L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_TOUCH_WAKE_UP = 2250L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_TOUCH_WAKE_UP_SWITCH = 2251L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_WAKE_UP_GESTURE = 2156L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_WAKE_UP_GESTURE_SWITCH = 2157L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_WATER_LOCK_MODE = 2160L;
    /**
     * App-rating popup ids run 1066 to 1075 with no gaps.
     */
    public static final long SA_LOGGING_APP_RATING_POPUP_LATER = 1069L;
    public static final long SA_LOGGING_APP_RATING_POPUP_NO = 1068L;
    public static final long SA_LOGGING_APP_RATING_POPUP_NOT_REALLY = 1066L;
    public static final long SA_LOGGING_APP_RATING_POPUP_POSITIVE_LATER = 1074L;
    public static final long SA_LOGGING_APP_RATING_POPUP_POSITIVE_NO = 1073L;
    public static final long SA_LOGGING_APP_RATING_POPUP_POSITIVE_RATE_NOW = 1075L;
    public static final long SA_LOGGING_APP_RATING_POPUP_RATE_NOW = 1070L;
    public static final long SA_LOGGING_APP_RATING_POPUP_SEND_FEEDBACK_NO = 1071L;
    public static final long SA_LOGGING_APP_RATING_POPUP_SEND_FEEDBACK_YES = 1072L;
    public static final long SA_LOGGING_APP_RATING_POPUP_YES = 1067L;
    public static final long SA_LOGGING_AUTO_SWITCH_TIP_CLOSE = 1055L;
    public static final long SA_LOGGING_AUTO_SWITCH_TIP_VIEW = 1056L;
    public static final long SA_LOGGING_CLOSE_APP_UPDATE_TIP = 1034L;
    public static final long SA_LOGGING_CLOSE_SOFTWARE_UPDATE_TIP = 1038L;
    public static final long SA_LOGGING_DEVICE_NAME_NO_SPINNER = 0L;
    public static final long SA_LOGGING_DISPLAY_BRIGHTNESS = 2141L;
    public static final long SA_LOGGING_DISPLAY_SCREEN_TIMEOUT = 2144L;
    public static final long SA_LOGGING_DND_TURN_ON_AS_SCHEDULED = 2192L;
    public static final long SA_LOGGING_DND_TURN_ON_AS_SCHEDULED_DAY = 2193L;
    public static final long SA_LOGGING_DND_TURN_ON_AS_SCHEDULED_SWITCH = 2189L;
    public static final long SA_LOGGING_DND_TURN_ON_NOW = 2186L;
    public static final long SA_LOGGING_DND_TURN_ON_NOW_POP_UP_CANCEL = 2187L;
    public static final long SA_LOGGING_DND_TURN_ON_NOW_POP_UP_OK = 2188L;
    public static final long SA_LOGGING_DOUBLE_PRESS_HOME_KEY_ITEM = 2181L;
    /**
     * BACKUP_SETTINGS_AUTO_BACKUP_STATUS (7021L) has the same digits as
     * SA_LOGGING_STATUS_AUTO_BACKUP ("7021"), one as a number and one as text.
     */
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_AUTO_BACKUP = 7432L;
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_AUTO_BACKUP_STATUS = 7021L;
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_BACKUP_NOW = 7433L;
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_BACKUP_TWICE = 7435L;
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_CANCEL_BACKUP = 7434L;
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_INFO = 7431L;
    /**
     * 1214L is also the value of SA_LOG_EVENT_ID_UPDATE_BAND_SOFTWARE_SETTING, so the two events
     * log identically.
     */
    public static final long SA_LOGGING_EVENTID_BATTERYCARD_INFO = 1214L;
    public static final long SA_LOGGING_EVENTID_BNR_BACKUP_SETTINGS = 7430L;
    public static final long SA_LOGGING_EVENTID_BNR_MANAGE_CLD_STORAGE = 7420L;
    public static final long SA_LOGGING_EVENTID_BNR_RESTORE = 7440L;
    public static final long SA_LOGGING_EVENTID_INFO_CARD_DRAG_DOWN = 1077L;
    public static final long SA_LOGGING_EVENTID_INFO_CARD_DRAG_UP = 1076L;
    public static final long SA_LOGGING_EVENTID_NO_BACKUPS_NEXT = 7402L;
    public static final long SA_LOGGING_EVENTID_NUMBER_SETTING_CANCEL = 6007L;
    public static final long SA_LOGGING_EVENTID_NUMBER_SETTING_OK = 6008L;
    public static final long SA_LOGGING_EVENTID_QUICKSETTINGS_ADD = 8003L;
    public static final long SA_LOGGING_EVENTID_QUICKSETTINGS_REMOVE = 8001L;
    public static final long SA_LOGGING_EVENTID_QUICKSETTINGS_REORDER_CANCEL = 8004L;
    public static final long SA_LOGGING_EVENTID_QUICKSETTINGS_REORDER_DONE = 8005L;
    public static final long SA_LOGGING_EVENTID_QUICKSETTINGS_REORDER_DROP = 8002L;
    public static final long SA_LOGGING_EVENTID_QUICKSETTINGS_UP = 1000L;
    public static final long SA_LOGGING_EVENTID_RESTORE_CANCEL = 7442L;
    public static final long SA_LOGGING_EVENTID_RESTORE_NOW = 7441L;
    public static final long SA_LOGGING_EVENTID_RESTORE_SETUPWIZARD_CANCEL = 7403L;
    public static final long SA_LOGGING_EVENTID_RESTORE_SETUPWIZARD_RESTORE = 7404L;
    public static final long SA_LOGGING_EVENTID_RESTORE_SETUPWIZARD_SELECT_RESTORE = 7401L;
    /**
     * 7435L equals SA_LOGGING_EVENTID_BACKUP_SETTINGS_BACKUP_TWICE, so a logged 7435 maps back to
     * either field.
     */
    public static final long SA_LOGGING_EVENTID_RESTORE_TWICE = 7435L;
    public static final long SA_LOGGING_EVENTID_SELECTED_BACKUP_DELETE = 7422L;
    public static final long SA_LOGGING_EVENTID_UP_BUTTON = 1000L;
    /**
     * Widget event ids run 6625 to 6629. The current-status string "6630" comes next in sequence
     * further down.
     */
    public static final long SA_LOGGING_EVENTID_WIDGETS_ADD = 6629L;
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_CANCEL = 6625L;
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_DONE = 6626L;
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_DROP = 6627L;
    public static final long SA_LOGGING_EVENTID_WIDGET_REMOVE = 6628L;
    public static final long SA_LOGGING_EVENT_ID_FMW_ALERT_START = 3101L;
    public static final long SA_LOGGING_EVENT_ID_FMW_ALERT_STOP = 3102L;
    /**
     * The event names are tied to the event ids above only through their field names; nothing in
     * the code links them. Adding an event means adding both constants.
     */
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_SAMSUNG_GEAR_APP_INFO_BUTTON = "App info";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_SAMSUNG_GEAR_APP_UP = "Up button";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_SAMSUNG_GEAR_APP_UPDATE_BUTTON = "Checkupdate";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_DEVICE_INFO = "Device Information";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_DEVICE_NAME = "Device name";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_LEGAL_INFO = "Legal information";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_REPORT_DIAGNOSTIC_INFO = "Reportdiagnostic info";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_RESET_BAND = "Reset band";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_TIPS = "Help";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_UPDATE_BAND_SOFTWARE = "Update band software";
    public static final String SA_LOGGING_EVENT_NAME_ACCOUNT_AND_BACKUP_BACKUP_AND_RESTORE = "Back up and restore";
    public static final String SA_LOGGING_EVENT_NAME_ACCOUNT_AND_BACKUP_SAMSUNG_ACCOUNT = "Samsung account";
    public static final String SA_LOGGING_EVENT_NAME_LEGAL_INFO_BIXBY_AND_VOICE_SERVICE = "Bixby and other voice services";
    public static final String SA_LOGGING_EVENT_NAME_LEGAL_INFO_END_USER_LICENSE = "End User License Agreement";
    public static final String SA_LOGGING_EVENT_NAME_LEGAL_INFO_OPEN_SOURCE_LICENSE = "Open source licenses";
    public static final String SA_LOGGING_EVENT_NAME_LEGAL_INFO_PRIVACY_POLICY = "Privacy Policy";
    public static final String SA_LOGGING_EVENT_NAME_RESET_BAND_CANCEL = "Cancel";
    public static final String SA_LOGGING_EVENT_NAME_RESET_BAND_RESET = "Reset";
    public static final long SA_LOGGING_GEARAPP_UPDATED_TIP_CLOSE = 1053L;
    public static final long SA_LOGGING_GEARAPP_UPDATED_TIP_VIEW = 1054L;
    public static final long SA_LOGGING_GOOD_NIGHT_MODE = 2196L;
    public static final long SA_LOGGING_INFOTAB_SWIPEDOWN = 1022L;
    public static final long SA_LOGGING_INFOTAB_SWIPEUP = 1021L;
    public static final long SA_LOGGING_LEGAL_INFO_BIXBY_AND_VOICE_SERVICE = 2318L;
    public static final long SA_LOGGING_LEGAL_INFO_END_USER_LICENSE = 2316L;
    public static final long SA_LOGGING_LEGAL_INFO_OPEN_SOURCE_LICENSE = 2315L;
    public static final long SA_LOGGING_LEGAL_INFO_PRIVACY_NOTICE = 2319L;
    public static final long SA_LOGGING_LEGAL_INFO_PRIVACY_POLICY = 2317L;
    public static final long SA_LOGGING_LONG_VIBRATION = 2302L;
    public static final long SA_LOGGING_OOBE_EULA_NEXT = 5603L;
    public static final long SA_LOGGING_OOBE_HOW_TO_USE = 5148L;
    public static final long SA_LOGGING_OOBE_REPORT_DIAGNOSTICS = 5602L;
    public static final long SA_LOGGING_OOBE_SA_SIGN_IN = 5132L;
    public static final long SA_LOGGING_OOBE_SA_SKIP = 5131L;
    public static final long SA_LOGGING_RESET_BAND_CANCEL = 2400L;
    public static final long SA_LOGGING_RESET_BAND_RESET = 2401L;
    public static final long SA_LOGGING_SACCOUNT_TIP_CLOSE = 1057L;
    public static final long SA_LOGGING_SACCOUNT_TIP_VIEW = 1058L;
    public static final long SA_LOGGING_SCREEN_TIMEOUT_ITEM = 2152L;
    public static final long SA_LOGGING_SETTINGSTAB_AUTO_SWITCH = 1078L;
    /**
     * Status ids are digit Strings, not longs. Long.parseLong("2173") would give 2173L, but
     * callers here are given text.
     */
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_BEZEL_WAKE_UP = "2173";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_DO_NOT_DISTURB = "2176";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_GOOD_NIGHT_MODE = "2180";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_WAKE_UP_GESTURE = "2172";
    public static final String SA_LOGGING_STATUS_AUTO_BACKUP = "7021";
    public static final String SA_LOGGING_STATUS_CLOUD_STORAGE_BACKUP_COUNT = "7421";
    public static final String SA_LOGGING_STATUS_DISPLAY_BRIGHTNESS = "2147";
    public static final String SA_LOGGING_STATUS_DISPLAY_SCREEN_TIMEOUT = "2149";
    public static final String SA_LOGGING_STATUS_DND_TURN_ON_AS_SCHEDULED = "2191";
    public static final String SA_LOGGING_STATUS_DND_TURN_ON_NOW = "2190";
    public static final long SA_LOGGING_TAP_SOFTWARE_UPDATE = 1039L;
    public static final long SA_LOGGING_TOUCH_WAKE_UP = 2253L;
    public static final int SA_LOGGING_TUTORIAL_BUTTON = 5149;
    public static final int SA_LOGGING_TUTORIAL_DONE = 5150;
    public static final long SA_LOGGING_TUTORIAL_TIP_CLOSE = 1061L;
    public static final long SA_LOGGING_TUTORIAL_TIP_VIEW = 1062L;
    public static final long SA_LOGGING_VIBRATION_VIBRATE = 2301L;
    public static final long SA_LOGGING_VIEW_APP_UPDATE_TIP = 1035L;
    public static final long SA_LOGGING_WAKE_UP_GESTURE = 2182L;
    public static final long SA_LOGGING_WATCHFACE_CLICKED = 1604L;
    public static final long SA_LOGGING_WATCHFACE_CURRRENT = 1603L;
    /**
     * Watch-face ids come in sampler and non-sampler pairs, 1601/1602 and 1603/1604. The two
     * screen id strings, "161" and "162", are declared beside them.
     */
    public static final String SA_LOGGING_WATCHFACE_EVENTNAME_CLICKED = "Sampler";
    public static final long SA_LOGGING_WATCHFACE_SAMPLER_CLICKED = 1602L;
    public static final long SA_LOGGING_WATCHFACE_SAMPLER_CURRRENT = 1601L;
    public static final String SA_LOGGING_WATCHFACE_SAMPLER_SCREEN_ID = "161";
    public static final String SA_LOGGING_WATCHFACE_SCREEN_ID = "162";
    public static final String SA_LOGGING_WATCHFACE_STATUSNAME = "Current watch faces_Status";
    public static final long SA_LOGGING_WATER_LOCK_MODE = 2184L;
    /**
     * Together with INSTALL_S_HEALTH (1201), the settings-menu event ids run without gaps from
     * 1201 to 1215.
     */
    public static final long SA_LOG_EVENT_ID_ABOUT_BAND_SETTING = 1212L;
    public static final long SA_LOG_EVENT_ID_ABOUT_GAlAXY_WEARABLE_SETTING = 1213L;
    public static final long SA_LOG_EVENT_ID_ACCOUNT_AND_CLOUD_SETTING = 1211L;
    public static final long SA_LOG_EVENT_ID_ADVANCED_SETTING = 1210L;
    public static final long SA_LOG_EVENT_ID_ALARM_ADD = 8101L;
    public static final long SA_LOG_EVENT_ID_ALARM_ADD_CANCEL = 8107L;
    public static final long SA_LOG_EVENT_ID_ALARM_ADD_REPEAT_WEEKLY = 8106L;
    public static final long SA_LOG_EVENT_ID_ALARM_ADD_SAVE = 8108L;
    public static final long SA_LOG_EVENT_ID_ALARM_ALARM_LIST_DETAIL = 8103L;
    public static final long SA_LOG_EVENT_ID_ALARM_ALARM_LIST_SWITCH = 8104L;
    /**
     * This alarm id is a String, "8105", set in sequence between the long ids 8104 and 8106. No
     * alarm constant takes 8111.
     */
    public static final String SA_LOG_EVENT_ID_ALARM_ALARM_STATUS = "8105";
    public static final long SA_LOG_EVENT_ID_ALARM_DELETE = 8102L;
    public static final long SA_LOG_EVENT_ID_ALARM_DELETE_DELETE = 8112L;
    public static final long SA_LOG_EVENT_ID_ALARM_DELETE_SELECT = 8110L;
    public static final long SA_LOG_EVENT_ID_ALARM_DELETE_SELECT_ALL = 8109L;
    public static final long SA_LOG_EVENT_ID_ALARM_SETTING = 1202L;
    public static final long SA_LOG_EVENT_ID_ALARM_UP_BUTTON = 1000L;
    public static final long SA_LOG_EVENT_ID_AUTO_SWITCH = 1031L;
    public static final long SA_LOG_EVENT_ID_CONNECT_NEW_GEAR = 1026L;
    public static final long SA_LOG_EVENT_ID_CONTACT_US = 1030L;
    public static final long SA_LOG_EVENT_ID_DISCONNECT = 1025L;
    public static final long SA_LOG_EVENT_ID_DISPLAY_SETTING = 1209L;
    public static final long SA_LOG_EVENT_ID_FIND_MY_BAND_SETTING = 1205L;
    /**
     * Full FOTA ids span 7000 to 7013. FOTA_LITE_LATER_DOWNLOAD_AFTER_DL is 7005L, inside that
     * span, while the other lite ids are 7200 to 7206.
     */
    public static final long SA_LOG_EVENT_ID_FOTA_AUTO_DOWNLOAD_OVER_WIFI = 7001L;
    public static final long SA_LOG_EVENT_ID_FOTA_AUTO_INSTALL_SET_TIME_SWITCH = 7003L;
    public static final long SA_LOG_EVENT_ID_FOTA_DOWNLOAD_AND_INSTALL = 7000L;
    public static final long SA_LOG_EVENT_ID_FOTA_DOWNLOAD_LATER = 7006L;
    public static final long SA_LOG_EVENT_ID_FOTA_DOWNLOAD_NOW = 7007L;
    public static final long SA_LOG_EVENT_ID_FOTA_INSTALL = 7008L;
    public static final long SA_LOG_EVENT_ID_FOTA_INSTALL_NOW = 7009L;
    public static final long SA_LOG_EVENT_ID_FOTA_INSTALL_NOW_INIT = 7011L;
    public static final long SA_LOG_EVENT_ID_FOTA_LAST_UPDATE = 7004L;
    public static final long SA_LOG_EVENT_ID_FOTA_LITE_AUTO_DOWNLOAD_OVER_WIFI = 7201L;
    public static final long SA_LOG_EVENT_ID_FOTA_LITE_DOWNLOAD_AND_INSTALL = 7200L;
    public static final long SA_LOG_EVENT_ID_FOTA_LITE_DOWNLOAD_LATER = 7203L;
    public static final long SA_LOG_EVENT_ID_FOTA_LITE_DOWNLOAD_NOW = 7204L;
    public static final long SA_LOG_EVENT_ID_FOTA_LITE_INSTALL_NOW = 7206L;
    public static final long SA_LOG_EVENT_ID_FOTA_LITE_LATER_DOWNLOAD = 7205L;
    public static final long SA_LOG_EVENT_ID_FOTA_LITE_LATER_DOWNLOAD_AFTER_DL = 7005L;
    public static final long SA_LOG_EVENT_ID_FOTA_POPUP_CANCEL = 7012L;
    public static final long SA_LOG_EVENT_ID_FOTA_POPUP_OK = 7013L;
    public static final long SA_LOG_EVENT_ID_FOTA_SCHEDULE_INSTALL = 7010L;
    public static final long SA_LOG_EVENT_ID_HELP = 1028L;
    public static final long SA_LOG_EVENT_ID_INFO_PPMT = 1046L;
    public static final long SA_LOG_EVENT_ID_INFO_TAB = 1100L;
    public static final long SA_LOG_EVENT_ID_INSTALL_S_HEALTH = 1201L;
    public static final long SA_LOG_EVENT_ID_MORE_OPTION = 1L;
    public static final long SA_LOG_EVENT_ID_NOTIFICATION_SETTING = 1206L;
    public static final long SA_LOG_EVENT_ID_QUICK_RESPONSE_SETTING = 1204L;
    public static final long SA_LOG_EVENT_ID_SHEALTH_SETTING = 1301L;
    public static final long SA_LOG_EVENT_ID_SHEALTH_SETTING_SETTING = 1302L;
    /**
     * Another String id, "2325", among long event ids, so it must be passed as text.
     */
    public static final String SA_LOG_EVENT_ID_SOFTWARE_VERSION = "2325";
    public static final long SA_LOG_EVENT_ID_TIPS_AND_USER_MANUAL_SETTING = 1215L;
    public static final long SA_LOG_EVENT_ID_UPDATE_BAND_SOFTWARE_SETTING = 1214L;
    public static final long SA_LOG_EVENT_ID_USER_MANUAL = 1027L;
    public static final long SA_LOG_EVENT_ID_VIBRATION_SETTING = 1208L;
    public static final long SA_LOG_EVENT_ID_WATCHFACE_TAB = 1064L;
    public static final long SA_LOG_EVENT_ID_WEATHER_SETTING = 1203L;
    public static final long SA_LOG_EVENT_ID_WIDGET_SETTING = 1207L;
    /**
     * getOnOffCountStirng writes the same "On->Off" and "Off->On" text as its own literals, so
     * editing these two constants does not change that method's output.
     */
    public static final String SA_LOG_OFF_TO_ON = "Off->On";
    public static final String SA_LOG_ON_TO_OFF = "On->Off";
    /**
     * Several screen id values repeat: "250" for DRAWER and TOUCH_WAKE_UP, "256" for LEGALINFO and
     * LEGAL_INFO, and "237" for ABOUT_SAMSUNG_GEAR_APP and WATCH_CONNECTION. A logged screen id
     * therefore does not always point to one field.
     */
    public static final String SA_LOG_SCREEN_ID_ABOUT_BAND_HELP = "257";
    public static final String SA_LOG_SCREEN_ID_ABOUT_SAMSUNG_GEAR_APP = "237";
    public static final String SA_LOG_SCREEN_ID_ABOUT_WATCH = "255";
    public static final String SA_LOG_SCREEN_ID_ACCOUNT_AND_BACKUP = "254";
    public static final String SA_LOG_SCREEN_ID_ADVANCED_FEATURES = "253";
    public static final String SA_LOG_SCREEN_ID_ALARM_ADD = "812";
    public static final String SA_LOG_SCREEN_ID_ALARM_DELETE = "813";
    public static final String SA_LOG_SCREEN_ID_ALARM_LIST = "811";
    public static final String SA_LOG_SCREEN_ID_BACKUP_DATA_CALCULATING = "761";
    public static final String SA_LOG_SCREEN_ID_BACKUP_DATA_COMPLETE = "763";
    public static final String SA_LOG_SCREEN_ID_BACKUP_DATA_PROGRESSING = "762";
    public static final String SA_LOG_SCREEN_ID_BACKUP_SETTINGS = "760";
    public static final String SA_LOG_SCREEN_ID_BATTERY_CARD = "112";
    public static final String SA_LOG_SCREEN_ID_BNR = "743";
    public static final String SA_LOG_SCREEN_ID_CLOUD_STORAGE_FOR_GEAR = "750";
    public static final String SA_LOG_SCREEN_ID_DELETE_SELECTED_BACKUP = "751";
    public static final String SA_LOG_SCREEN_ID_DEVICE_INFO = "259";
    public static final String SA_LOG_SCREEN_ID_DISPLAY = "252";
    public static final String SA_LOG_SCREEN_ID_DO_NOT_DISTURB = "232";
    public static final String SA_LOG_SCREEN_ID_DRAWER = "250";
    public static final String SA_LOG_SCREEN_ID_FMW_START_ALERT = "331";
    public static final String SA_LOG_SCREEN_ID_FMW_STOP_ALERT = "332";
    public static final String SA_LOG_SCREEN_ID_FOTA_INSTALLATION_AFTER_DL = "702";
    public static final String SA_LOG_SCREEN_ID_FOTA_INSTALLATION_BEFORE_DL = "701";
    public static final String SA_LOG_SCREEN_ID_FOTA_INSTALLATION_FORCE_UPDATE = "703";
    public static final String SA_LOG_SCREEN_ID_FOTA_INSTALLATION_INIT = "704";
    public static final String SA_LOG_SCREEN_ID_FOTA_LITE_INSTALLATION_AFTER_DL = "722";
    public static final String SA_LOG_SCREEN_ID_FOTA_LITE_INSTALLATION_BEFORE_DL = "721";
    public static final String SA_LOG_SCREEN_ID_FOTA_LITE_UPDATE_WATCH_SOFTWARE = "720";
    public static final String SA_LOG_SCREEN_ID_FOTA_UPDATE_WATCH_SOFTWARE = "700";
    public static final String SA_LOG_SCREEN_ID_GOOD_NIGHT_MODE = "236";
    public static final String SA_LOG_SCREEN_ID_INFO_TAB = "102";
    public static final String SA_LOG_SCREEN_ID_LEGALINFO = "256";
    public static final String SA_LOG_SCREEN_ID_LEGAL_INFO = "256";
    public static final String SA_LOG_SCREEN_ID_NO_BACKUPS = "741";
    public static final String SA_LOG_SCREEN_ID_OOBE_COMPLETE = "562";
    public static final String SA_LOG_SCREEN_ID_OOBE_EULA = "564";
    public static final String SA_LOG_SCREEN_ID_OOBE_PERMISSIONS_DETAILS = "566";
    public static final String SA_LOG_SCREEN_ID_OOBE_PERMISSIONS_LEGAL = "565";
    public static final String SA_LOG_SCREEN_ID_OOBE_SA = "519";
    public static final String SA_LOG_SCREEN_ID_PRESS_AND_HOLD_SIDE_KEY = "258";
    public static final String SA_LOG_SCREEN_ID_QUICKSETTINGS = "801";
    public static final String SA_LOG_SCREEN_ID_RESET_BAND = "260";
    public static final String SA_LOG_SCREEN_ID_RESTORE = "770";
    public static final String SA_LOG_SCREEN_ID_RESTORE_DATA_COMPLETE = "772";
    public static final String SA_LOG_SCREEN_ID_RESTORE_DATA_PROGRESSING = "771";
    public static final String SA_LOG_SCREEN_ID_RESTORE_OPTION_SETUPWIZARD = "740";
    public static final String SA_LOG_SCREEN_ID_RESTORE_SETUPWIZARD = "742";
    public static final String SA_LOG_SCREEN_ID_SCREEN_TIMEOUT = "223";
    public static final String SA_LOG_SCREEN_ID_SETTINGS_TAB = "201";
    public static final String SA_LOG_SCREEN_ID_SOUND_VIBRATION = "251";
    public static final String SA_LOG_SCREEN_ID_TOUCH_WAKE_UP = "250";
    public static final String SA_LOG_SCREEN_ID_TURN_ON_AS_SCHEDULED = "233";
    public static final String SA_LOG_SCREEN_ID_TUTORIAL_FRAGMENT = "563";
    public static final String SA_LOG_SCREEN_ID_WAKE_UP_GESTURE = "228";
    public static final String SA_LOG_SCREEN_ID_WATCH_CONNECTION = "237";
    public static final String SA_LOG_SCREEN_ID_WATER_LOCK_MODE = "230";
    public static final String SA_LOG_SCREEN_ID_WIDGETS = "665";
    public static final String SA_LOG_SCREEN_NUMBER_SETTING = "603";
    /**
     * Status ids follow their event ranges: "6630" comes after the widget ids 6625 to 6629, and
     * "8006" after the quick-settings ids 8001 to 8005.
     */
    public static final String SA_STATUS_LOG_EVENT_ID_FOTA_AUTO_DOWNLOAD_OVER_WIFI_STATUS = "7005";
    public static final String SA_STATUS_LOG_EVENT_ID_FOTA_AUTO_INSTALL_SET_TIME_STATUS = "7002";
    public static final String SA_STATUS_LOG_EVENT_ID_FOTA_LITE_AUTO_INSTALL_SET_TIME_STATUS = "7202";
    public static final String SA_STATUS_LOG_EVENT_ID_QUICKSETTINGS_CURRENT_STATUS = "8006";
    public static final String SA_STATUS_LOG_EVENT_ID_WIDGET_CURRENT_STATUS = "6630";

    /**
     * Joins two counts into one line, on-to-off first, so (2, 3) gives "On->Off: 2, Off->On: 3".
     * Swapping the arguments swaps which label each number gets. Zero or negative counts are
     * printed unchanged, with no check.
     */
    public static String getOnOffCountStirng(int onToOffCount, int offToOnCount) {
        return "On->Off: " + onToOffCount + ", Off->On: " + offToOnCount;
    }

    /**
     * Returns the package name of the message app, falling back to "com.android.mms"
     * when the configured package is not installed or cannot be resolved.
     */
    public static String getMessagePackageName(Context context) {
        // When DebugFlags.isSamsungDevice() returns false, all lookups are skipped and the method
        // goes straight to the default return at the end.
        if (DebugFlags.isSamsungDevice()) {
            try {
                Log.d(TAG, "getMessagePackageName");
                // The default is passed as the fallback value. If the setting resolves to that
                // default, the next check returns at once with no package lookup.
                String packageName = FloatingFeatureFactory.get()
                        .getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", "com.android.mms");
                // equals is called on the literal, so a null packageName yields false here instead
                // of throwing.
                if ("com.android.mms".equals(packageName)) {
                    Log.d(TAG, "getMessagePackageName M OS ");
                    return "com.android.mms";
                }
                try {
                    Log.d(TAG, "getMessagePackageName N OS ");
                    // The PackageInfo result is ignored; the call only checks that the package
                    // exists. If it is not installed, NameNotFoundException is thrown, the inner
                    // catch absorbs it, and control falls to the default return below. For
                    // example, a configured package that is absent ends in "com.android.mms".
                    context.getPackageManager().getPackageInfo(packageName, 0);
                    return packageName;
                } catch (PackageManager.NameNotFoundException e) {
                    // configured package is not installed, use the default one
                }
                return "com.android.mms";
            } catch (Exception e) {
                Log.d(TAG, "getMessagePackageName : " + e.getMessage());
                return "com.android.mms";
            }
        }
        // The default literal appears six times in this method: the getString fallback, the equals
        // check and four returns. Changing the default means editing every one of them.
        return "com.android.mms";
    }

    /**
     * Interface fields are implicitly public, static and final. Each key here carries the same
     * "preference_device_sw_version." prefix, which groups the device software version keys.
     */
    public interface DevicePreferences {
        String CURRENT_DEVICE_SW_VERSION = "preference_device_sw_version.current_device_sw_version";
        String CUR_DEVICE_SW_VERSION_IN_SERVER = "preference_device_sw_version.cur_device_sw_version_in_server";
        String LATEST_DEVICE_SW_SIZE = "preference_device_sw_version.device_sw_size";
        String LATEST_DEVICE_SW_VERSION = "preference_device_sw_version.latest_device_sw_version";
        String RALSANEX_FILES_SIZE = "preference_device_sw_version.ralsanex_files_size";
    }

    /**
     * The FOTA process keys all share the "preference_fota_process." prefix. Like
     * DevicePreferences, this interface declares no methods, so any class implementing it inherits
     * these constants and can use them without qualification.
     */
    public interface FotaPreferences {
        String CURRENT_FOTA_STATUS = "preference_fota_process.current_fota_status";
        String FAILED_TO_COPY_COUNT = "preference_fota_process.failed_to_copy_count";
        String IS_INTENTIONALLY_CLOSED = "preference_fota_process.is_intentionally_closed";
        String IS_RUNNING = "preference_fota_process.is_running";
        String LATER_BUTTON_CLICK_COUNT = "preference_fota_process.later_button_click_count";
    }
}
