/*
 * Holds the shared names, preference keys and integer codes used by the notification host manager.
 * The only logic is getNotiTypeString, which turns a list-type code into a readable label for
 * logs.
 */
package com.samsung.android.hostmanager.notification.define;

public class NSConstants {

    /**
     * Name parts for the settings preferences, the capabilities preferences and the app database.
     * Changing them leaves data stored under the old names unreachable.
     */
    public static final String NOTI_SETTINGS_SHARED_PREF_NAME = "_notiSettings";
    public static final String NOTI_CAPABILITIES_SHARED_PREF_NAME = "_notiCapabilities";
    public static final String NOTI_APP_DATA_DB_NAME = "_notiAppData.db";


    /**
     * Keys inside the settings preferences file, read and written by NotificationSettingsUtil.
     * Renaming one makes earlier stored values fall back to their defaults.
     */
    public static final String SETTING_IS_ON = "IS_ENABLED";
    public static final String SETTING_SCREEN_ONOFF = "SCREEN_ONOFF";
    public static final String SETTING_DETAIL_GESTURE = "DETAIL_GESTURE";
    public static final String SETTING_NOTIFICATION_INDICATION = "NOTIFICATION_INDICATION";
    public static final String SETTING_SHOW_WHILE_WEARING_GEAR = "SHOW_WHILE_WEARING_GEAR";
    public static final String SETTING_SHOW_WHILE_USING_PHONE = "SHOW_WHILE_USING_PHONE";
    public static final String SETTING_SILENT_PHONE_ALERT = "SILENT_PHONE_ALERT";

    /**
     * Integer ids for the individual switches, numbered 1000 to 1004.
     */
    public static final int NOTI_SETTING_ONOFF = 1000;
    public static final int NOTI_SETTING_SCREEN_ONOFF = 1001;
    public static final int NOTI_SETTING_SHOW_WHILE_WEARING_BAND = 1002;
    public static final int NOTI_SETTING_DETAIL_GESTURE = 1003;
    public static final int NOTI_SETTING_INDICATOR = 1004;

    // notification list types
    public static final int NOTI_PROVIDER_SUPPORTED = 1;
    public static final int NOTI_NS_SUPPORTED = 2;
    public static final int NOTI_LIST_ALL = 3;

    /**
     * Codes for where an app's mark came from: 1 UI, 2 add, 3 changed, 4 recovery.
     */
    public static final int NS_MARKED_FROM_WHEARE_UI = 1;
    public static final int NS_MARKED_FROM_WHEARE_ADD = 2;
    public static final int NS_MARKED_FROM_WHEARE_CHANGED = 3;
    public static final int NS_MARKED_FROM_WHEARE_RECOVERY = 4;



    /**
     * Message codes. Their values must stay distinct from one another so a handler can tell them
     * apart.
     */
    public static final int MSG_CONNECT_DB = 100;
    public static final int MSG_READ_APP_LIST = 101;
    public static final int MSG_UPDATE_APP_MARK = 103;
    public static final int MSG_UPDATE_MARK_ALL = 104;
    public static final int MSG_UPDATE_APP = 105;
    public static final int MSG_DELETE_ALL_DATA = 106;
    public static final int MSG_DELETE_APP = 107;
    public static final int MSG_DELETE_APP_LIST = 108;
    public static final int MSG_SAVE_NOTIFICATION_SETTING = 109;
    public static final int MSG_SAVE_APP_LIST = 120;
    public static final int MSG_SAVE_PROVIDER_SUPPORTED_APP_LIST = 121;
    public static final int MSG_SAVE_NS_SUPPORTED_APP_LIST = 122;
    public static final int MSG_DUMP = 90;

    /**
     * Only codes 1 and 2 have labels. NOTI_LIST_ALL (3) and any other value yield "UNKNOWN".
     */
    public static String getNotiTypeString(int notiType){
        switch (notiType){
            case NOTI_NS_SUPPORTED:
                return "NOTI_NS_SUPPORTED";
            case NOTI_PROVIDER_SUPPORTED:
                return "NOTI_PROVIDER_SUPPORTED";
            default:
                return "UNKNOWN";
        }

    }

}
