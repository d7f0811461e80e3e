/*
 * Gathers constant values shared across the notification code: package and listener names,
 * sentinel strings, new-notification mode codes, a permission name, intent actions, bundle keys,
 * and sync-status codes with a lookup from code to name.
 */
package com.samsung.android.providers.notification.define;

public class Constants {
    public static final String PACKAGE_NAME = "com.samsung.android.modenplugin";

    public static final String NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    public static final String NOTIFICATION_LISTENER_NAME = "com.samsung.android.modenplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener";

    public static final String STR_LOW_BATTERY = "low_battery";

    /**
     * Sentinel text for an absent value. NotificationData uses it as the starting last connected
     * device, so checks must compare against this string, not against null.
     */
    public static final String NULL_STRING = "NULL";

    /**
     * A separate null marker string, distinct from NULL_STRING; the two are not interchangeable.
     */
    public static final String NULL_INDICATOR = "#%_VALUE_NULL_%#";

    /**
     * Evaluates to 262144 (256 times 1024).
     */
    public static final int MEMDB_SEQUENCE_NUMBER_RANGE = 256 * 1024;

    /**
     * NOTI_NEW_WITH_POPUP, NOTI_NEW_WITH_NO_POPUP and NOTI_WITH_DND are the distinct codes 0, 1
     * and 2.
     */
    public static final int NOTI_NEW_WITH_POPUP = 0;

    public static final int NOTI_NEW_WITH_NO_POPUP = 1;

    public static final int NOTI_WITH_DND = 2;

    public static final String TRANSPORTING_NOTIFICATION_ITEM_PERM = "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM";

    /**
     * A fixed array of two package names; checking membership means a linear scan over it.
     */
    public static final String[] SEND_GROUP_SUMMARY_NOTI_LIST = {
            "com.android.mms"
            ,"com.google.android.gm"
    };

    public static class BundleFields {
        public static final String NOTI_ID = "NOTIFICATION_ID";
        public static final String NOTI_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
    }

    /**
     * ACTION_COVER_OPEN, ACTION_DEVICE_RESET, ACTION_NOTIFICATION_APP_NAME_UPDATE,
     * ACTION_NOTIFICATION_POLICY_CHANGED and ACTION_DUMP_NOTI also appear as literal copies in
     * EventHandlerType's action arrays. A change here must be repeated there by hand.
     */
    public static class CustomExternalIntents {
        public static final String ACTION_REMOVED_NOTIFICATION = "com.samsung.android.hostmanager.provider.sanotificationservice.ACTION_REMOVED_NOTIFICATION";
        public static final String ACTION_CLEAR_NOTIFICATION_FROM_GEAR = "com.samsung.android.hostmanager.provider.sanotificationservice.ACTION_CLEAR_NOTIFICATION_FROM_GEAR";
        public static final String ACTION_SEND_SBN_OBJECT = "com.samsung.android.hostmanager.provider.sanotificationservice.ACTION_SEND_SBN_OBJECT";
        public static final String ACTION_SEND_LAUNCH = "com.samsung.accessory.intent.action.LAUNCH_NOTIFICATION_ITEM";
        public static final String ACTION_COVER_OPEN = "com.samsung.cover.OPEN";
        public static final String ACTION_DUMP_NOTI = "com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI";
        public static final String ACTION_DEVICE_RESET = "com.sec.android.app.MGR_B_SETUPWIZARD_FINISHED_MESSAGAE_REQ";
        public static final String ACTION_NOTIFICATION_APP_NAME_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE";
        public static final String ACTION_NOTIFICATION_POLICY_CHANGED = "samsung.knox.intent.action.NOTIFICATION_POLICY_CHANGED";
        public static final String ACTION_HOST_MANAGER_SERVICE_START = "com.samsung.android.hostmanager.service.START";
    }

    public static class NotificationSyncStatus {
        public static final int NOTIFICATION_PENDING = 0;
        public static final int NOTIFICATION_READ = 1;
        public static final int NOTIFICATION_DISMISS = 2;
        public static final int NOTIFICATION_SENT = 3;
        public static final int NOTIFICATION_SENT_WITH_POPUP = 4;
        public static final int NOTIFICATION_PENDING_READ = 5;

        /**
         * Switches on raw int literals rather than the named constants, and any status without a
         * case gives UNKNOWN. For example, toString(4) returns NOTIFICATION_SENT_WITH_POPUP and
         * toString(9) returns UNKNOWN.
         */
        public static String toString(int status) {
            switch (status) {
                case 0:
                    return "NOTIFICATION_PENDING";
                case 1:
                    return "NOTIFICATION_READ";
                case 5:
                    return "NOTIFICATION_PENDING_READ";
                case 3:
                    return "NOTIFICATION_SENT";
                case 4:
                    return "NOTIFICATION_SENT_WITH_POPUP";
                default:
                    return "UNKNOWN";
            }
        }
    }
}
