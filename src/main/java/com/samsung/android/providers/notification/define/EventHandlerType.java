/*
 * Groups intent action strings into one array per source category, alongside a numeric dump
 * request code and an Event enum that names the categories.
 */
package com.samsung.android.providers.notification.define;

public class EventHandlerType {
    /**
     * The cover action is a literal copy of Constants.CustomExternalIntents.ACTION_COVER_OPEN, not
     * a reference to it, so the two must change together.
     */
    public static final String[] ACCESSORY_EVENT = new String[]{"com.samsung.cover.OPEN", "android.intent.action.DOCK_EVENT"};

    public static final String[] HMSAP_EVENT = new String[]{
            "com.sec.android.app.MGR_B_SETUPWIZARD_FINISHED_MESSAGAE_REQ",
            "android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE",
            "com.samsung.android.app.watchmanager.widget.SAPCONNECT",
            "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL",
            "com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS"};

    public static final String[] KNOX_EVENT = new String[]{
            "samsung.knox.intent.action.NOTIFICATION_POLICY_CHANGED"};

    /**
     * Contains the same dump action string as Constants.CustomExternalIntents.ACTION_DUMP_NOTI.
     */
    public static final String[] NOTIFICATION_EVENT = new String[]{"android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REMOVED", "android.intent.action.SCREEN_ON", "android.intent.action.SCREEN_OFF", "android.intent.action.ACTION_SHUTDOWN", "android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION", "com.samsung.android.plugin.BACKUP_LOG", "com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI", "android.app.action.INTERRUPTION_FILTER_CHANGED"};

    public static final int EVENT_REQUEST_DUMP = 1002;

    /**
     * Only NOTIFICATION, KNOX, HMSAP and ACCESSORY have a matching action array above; ALL, SAP,
     * MUSIC and NOTIEVENT have none in this class.
     */
    public enum Event {
        ALL,
        NOTIFICATION,
        SAP,
        MUSIC,
        KNOX,
        HMSAP,
        ACCESSORY,
        NOTIEVENT
    }
}
