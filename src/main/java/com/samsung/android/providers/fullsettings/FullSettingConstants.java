/*
 * Shared ids for the messages and parameters exchanged with the band, plus screen-timeout choices
 * and default values. Message ids are ints and parameter ids are bytes, and several numbers appear
 * in both sets. IsDNDRestore and IsLBRestore are mutable global state.
 * PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH is computed from app resources when the class
 * initializes, which makes first use depend on the context.
 */
package com.samsung.android.providers.fullsettings;

import java.util.ArrayList;

import app.resources3.DataSyncManager;
import com.samsung.android.modenplugin.R;

public class FullSettingConstants {
    //Common
    public static final byte PARAM_RESULT = 32;
    
    /**
     * These are not final, so any class can read or change them.
     */
    public static boolean IsDNDRestore = false;
    public static boolean IsLBRestore = false;

    //Message Type
    public static final int MSG_RTC_INFO_SET = 0, MSG_LANGUAGE_SET = 1, MSG_BATTERY_INFO = 2, MSG_FULL_SETTING_INFO = 32, MSG_RESET_BAND = 33, MSG_BAND_WEAR_STATUS_INFO = 34,
            MSG_BT_ALERT_ON_OFF = 35, MSG_DND_SYNC_WITH_PHONE_ON_OFF = 36, MSG_GOOD_NIGHT_MODE_ON_OFF = 37, MSG_LONG_VIBRATION_ON_OFF = 40,
            MSG_PRESS_HOLD_KEY_LAUNCH_APP_ON_OFF = 38, MSG_STATUS_INDICATOR_ON_OFF = 39, MSG_FBE_UNLOCKED_STATE = 46;

    public static final int MSG_WAKEUP_GESTURE_INFO = 5, MSG_DISPLAY_SCREEN_TIMEOUT_INFO = 10,
            MSG_TOUCH_WAKEUP_INFO = 6, MSG_WATERLOCK_INFO = 7, MSG_DISPLAY_BRIGHTNESS_INFO = 9,
            MSG_VIBRATION_INFO = 8;

    public static final int MSG_DND_SET_TURNONNOW = 3, MSG_DND_SET_TURNON_SCHEDULE = 4;
    public static final int MSG_LOW_BRIGHTNESS_SET_TURNONNOW = 44, MSG_LOW_BRIGHTNESS_SET_TURNON_SCHEDULE = 45;
    public static final int MSG_SETTING_SHOW_ON_PHONE = 47, MSG_SETTING_USE_WHILE_SLEEPING = 48;
    public static final int MSG_CLEAR_LOW_BATTERY_ALERT = 49;
    /**
     * 1440 is 24 × 60, a day counted in minutes.
     */
    public static final int ONE_DAY = 1440;

    //RTC info specific sub _params
    public static final byte PARAM_RTC_INFO_LOCALE = 0, PARAM_RTC_INFO_EPOCH_TIME = 1, PARAM_RTC_INFO_TIME_ZONE = 2, PARAM_RTC_INFO_IS_ROAMING = 3;

    //Language set specific sub _params
    public static final byte PARAM_LANGUAGE_INFO = 4;

    //Battery info specific sub _params
    public static final byte PARAM_BATTERY_LEVEL_INFO = 5;
    public static final byte PARAM_BATTERY_CHARGING_INFO = 6;

    //sub _params for DND
    public static final byte PARAM_DND_ONOFF = 7;
    public static final byte PARAM_DND_TURNONNOW_OPTION = 8;
    public static final byte PARAM_DND_SCHEDULE_DAY = 9;
    public static final byte PARAM_DND_SCHEDULE_START_TIME = 10;
    public static final byte PARAM_DND_SCHEDULE_END_TIME = 11;
    public static final byte PARAM_DND_EXPIRY_TIME = 43;
    /**
     * This shares the number 36 with MSG_DND_SYNC_WITH_PHONE_ON_OFF.
     */
    public static final byte PARAM_DND_SYNC_WITH_PHONE = 36;
    //sub _params for DND done

    //sub _params for Wakeup gesture
    public static final byte PARAM_WAKEUP_GESTURE = 12;
    //sub _params for Wakeup gesture done

    //sub _params for touch wakeup and water lock
    public static final byte PARAM_TOUCH_WAKEUP = 13;
    public static final byte PARAM_SET_WATERLOCK_ONOFF = 14;
    //sub _params for touch wakeup and water lock done

    //sub _params for vibration_onoff
    public static final byte PARAM_SET_VIBRATION_ONOFF = 15;

    //sub _params for Brightness
    public static final byte PARAM_SET_BRIGHTNESS_VALUE = 16;

    //sub _params for ScreenTimout
    public static final byte PARAM_SET_SCREEN_TIMOUT = 17;

    //sub _params for Detailed Gesture control
    public static final byte PARAM_NOTI_DETAIL_GESTURE = 24;
    //sub _params for Detailed Gesture done

    //sub _params for Notification indicator
    public static final byte PARAM_NOTI_INDICATOR = 25;
    //sub _params for Notification indicator done

    public static final byte PARAM_BAND_WEAR_STATUS = 33;
    public static final byte PARAM_BT_ALERT = 35;
    public static final byte PARAM_GOOD_NIGHT_MODE = 37;
    public static final byte PARAM_PRESS_HOLD_KEY = 38;
    public static final byte PARAM_LONG_VIBRATION = 40;
    public static final byte PARAM_STATUS_INDICATION = 39;
    
    /**
     * Low-brightness parameter ids 44 to 49 reuse numbers also used by message ids such as
     * MSG_RESTART_BAND (43 is the DND expiry) and MSG_FBE_UNLOCKED_STATE (46).
     */
    public static final byte PARAM_LOW_BRIGHTNESS_TURNONNOW_OPTION = 46;
    public static final byte PARAM_LOW_BRIGHTNESS_SCHEDULE_DAY = 47;
    public static final byte PARAM_LOW_BRIGHTNESS_SCHEDULE_START_TIME = 48;
    public static final byte PARAM_LOW_BRIGHTNESS_SCHEDULE_END_TIME = 49;
    public static final byte PARAM_LOW_BRIGHTNESS_EXPIRY_TIME = 44;
    public static final byte PARAM_LOW_BRIGHTNESS_ONOFF = 45;
    public static final byte PARAM_FBE_UNLOCKED_STATE_ENABLE_DISABLE = 50; 
    
    //sub _params for Screen Id
    public static final byte PARAM_SCREEN_ID = 51;
    public static final byte PARAM_USE_WHILE_SLEEPING = 52;


    public static final int MSG_NOTI_ONOFF_INFO = 16, MSG_NOTI_SCREEN_ONOFF_INFO = 17,
                                   MSG_NOTI_SHOW_WHILE_WEARING_INFO = 18, MSG_NOTI_DETAIL_GESTURE_INFO = 19,
                                   MSG_NOTI_INDICATOR_INFO = 20;
    public static final byte PARAM_NOTI_ONOFF = 21, PARAM_NOTI_SCREEN_ONOFF = 22,
                                   PARAM_NOTI_SHOW_WHILE_WEARING = 23;

    public static final int MSG_RESTART_BAND = 43;
    public static final String FULL_SETTINGS_VESRION_PREF_NAME = "fullSettingsVersion";
    public static final String VERSION = "version";

    /**
     * Built as an anonymous ArrayList subclass. The default constant is a compile-time constant,
     * so it is already "7" here although it is declared later, giving "7", "10", "15", "30", "60",
     * "300".
     */
    public static final ArrayList<String> screenTimeoutList = new ArrayList<String>() {
        {
            add(FullSettingConstants.MODEN_SCREENTIMEOUT_DEFAULT_VALUE);
            add("10");
            add("15");
            add("30");
            add("60");
            add("300");
        }
    };
    
    /**
     * The lite list is 3, 5, 7, 10, 15 and includes the lite default "5".
     */
    public static final ArrayList<String> screenTimeoutList_lite = new ArrayList<String>() {
        {
            add("3");
            add("5");
            add("7");
            add("10");
            add("15");
        }
    };
    
    /**
     * As a compile-time constant it is inlined, so using it in screenTimeoutList above is safe
     * despite the later declaration.
     */
    public static final String MODEN_SCREENTIMEOUT_DEFAULT_VALUE = "7";
    public static final String MODEN_BRIGHTNESS_DEFAULT_VALUE = "7";
    public static final String MODEN_LITE_SCREENTIMEOUT_DEFAULT_VALUE = "5";
    public static final String MODEN_LITE_BRIGHTNESS_DEFAULT_VALUE = "3";
    
    // the number of entries in the press-and-hold app name list
    public static final int PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH = DataSyncManager.getContext().getResources().getStringArray(R.array.pressAndHoldAppNameList).length;
}
