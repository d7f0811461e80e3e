/*
 * Shared constants for the notification screens: two string keys, a broadcast action string, and
 * several groups of int codes. The int groups cover messages, retrieve states, click messages,
 * marking sources, settings positions and categories. The category ints are mirrored by the
 * Category enum, which converts between the numbers and named constants.
 */
package com.samsung.android.modenplugin.activity.notification;

public class NotificationConstants {
    
    public static final String INTENT_NOTI_INDICATOR = "notification_indicator";
    public static final String INTENT_SILENT_PHONE_ALERTS = "silent_phone_alerts";

    public static final String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";

    /**
     * The MSG_ codes (0–2) and the RETRIEVE_STATE_ codes (102–104) are separate ranges, so values
     * from the two groups do not collide.
     */
    public static final int MSG_RETRIEVE_CHANGE_STATE = 0;
    public static final int MSG_LIST_REFRESH = 1;
    public static final int MSG_SELECT_ALL_SWITCH_STATE = 2;
    public static final int RETRIEVE_STATE_ENABLEPAUSED = 102;
    public static final int RETRIEVE_STATE_ENABLERESUMED = 103;
    public static final int RETRIEVE_STATE_UPDATELIST = 104;

    //gear miniApp CLICK_MSG definition
    public static final int MANAGE_LINEAR_CLICK_MSG = 0x01;
    public static final int INDICATOR_CLICK_MSG = 0x02;
    public static final int MUTE_PHONE_CLICK_MSG = 0x03;

    // Notification Service's marking setting point
    public static final int NS_MARKED_FROM_WHEARE_UI = 1;
    public static final int NS_MARKED_FROM_WHEARE_ADD = 2;
    public static final int NS_MARKED_FROM_WHEARE_CHANGED = 3;
    public static final int NS_MARKED_FROM_WHEARE_RECOVERY = 4;

    public static final int SETTINGS_ON_OFF = 0;
    public static final int SETTINGS_WEARING_GEAR = 1;
    public static final int SETTINGS_USING_PHONE = 2;
    public static final int SETTINGS_GEAR_SCREEN_ON = 3;
    public static final int SETTINGS_VIEW_DETAIL = 4;
    public static final int SETTINGS_INDICATOR = 5;
    public static final int SETTINGS_SILENT_PHONE = 6;

    /**
     * These ints equal the Category enum values, so forValue and value() convert between the two
     * forms.
     */
    public static final int ALERT = 0;
    public static final int NORMAL = 1;
    public static final int MORE = 2;
    public static final int BLOCKED = 3;
    public static final int GEAR = 4;
    
    public enum Category {
        CATEGORY_ALERT (0),
        CATEGORY_NORMAL (1),
        CATEGORY_MORE (2),
        CATEGORY_BLOCKED (3),
        CATEGORY_GEAR (4);
        private final int value;
        private Category(int value) {
            this.value = value;
        }
        /**
         * Maps 0–4 to their constants. Any other value, e.g. -1 or 7, falls back to
         * CATEGORY_BLOCKED instead of throwing.
         */
        public static Category forValue (int value) {
            switch (value) {
                case 0:
                    return CATEGORY_ALERT;
                case 1:
                    return CATEGORY_NORMAL;
                case 2:
                    return CATEGORY_MORE;
                case 3:
                    return CATEGORY_BLOCKED;
                case 4:
                    return CATEGORY_GEAR;
                default:
                    return CATEGORY_BLOCKED;
            }
        }
        /**
         * Returns the number given in the declaration; for 0–4 this is the inverse of forValue.
         */
        public int value() {
            return value;
        }
    }

}
