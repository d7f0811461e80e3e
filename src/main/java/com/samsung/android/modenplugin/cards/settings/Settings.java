/*
 * Defines each entry that a settings card can show as one enum constant. Each constant carries a
 * display name (returned by toString), an optional screen class to open, a flag that keeps it
 * enabled while disconnected, title, subtext, icon and dimmed-icon resource ids, and an analytics
 * event id. The base methods give the default behaviour: open the screen class if there is one,
 * show one line of text when the subtext id is -1, and read the subtext from resources. Some
 * constants override these methods to pick text by device type, build a subtext at runtime or
 * launch something other than a screen class.
 */
package com.samsung.android.modenplugin.cards.settings;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMAdvancedFeaturesFragment;
import com.samsung.android.modenplugin.activity.fullsetting.displaysetting.HMDisplaySettingFragment;
import com.samsung.android.modenplugin.activity.fullsetting.soundsetting.HMSoundSettingFragment;
import com.samsung.android.modenplugin.activity.notification.NotificationListActivity;
import com.samsung.android.modenplugin.activity.setting.HMVelveDexActivity;
import app.velvedex.AboutFragment;
import com.samsung.android.modenplugin.activity.setting.HMAccountAndCloudActivity;
import com.samsung.android.modenplugin.activity.setting.TipsAndUserManualFragment;
import com.samsung.android.modenplugin.activity.setting.alarm.AlarmListFragment;
import app.quickmessage.MessageListFragment;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.cards.CardUtils;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.ralsanex.activities.HMSUOTASettingsFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public enum Settings {
    /**
     * Arguments, in order: display name, screen class, stays-enabled-when-disconnected flag,
     * title, subtext (-1 for none), icon, dimmed icon, analytics event id.
     */
    NOTIFICATIONS("Notifications", NotificationListActivity.class,
            false, R.string.menu_notification,
            R.string.menu_notification_sub,
            R.drawable.gm_home_list_ic_notifications,
            R.drawable.gm_home_list_ic_notifications_dim,
            1206L),
    WIDGETS("Widget", HMWidgetsLayout.class,
            false, R.string.settings_tab_widgets,
            R.string.menu_add_reorder_remove,
            R.drawable.gm_home_list_ic_widget,
            R.drawable.gm_home_list_ic_widget_dim,
            1207L),
    /**
     * Has a subtext id, so the default rule would give a two-line row; the override below can
     * still force a single line for one device type.
     */
    VIBRATION("Vibration", HMSoundSettingFragment.class,
            false, R.string.vibration_menu_title,
            R.string.WS_VIBRATION_LONG_VIBRATION_SBODY,
            R.drawable.gm_home_list_ic_vibration,
            R.drawable.gm_home_list_ic_vibration_dim,
            1208L) {

        @Override
        public boolean isSingleTextSetting(Context context) {
            // Only device type 375 gives a single-line row. Type 370 and every other value return
            // false, so the row shows the title and the vibration subtext.
            int deviceType = HostManagerUtils.getDeviceTypeInt(context);
            Log.d(TAG, "VIBRATION: getSubtext: deviceType: " + deviceType);
            if (deviceType == 370) {
                return false;
            } else if (deviceType  == 375) {
                return true;
            }
            return false;
        }
    },
    /**
     * The subtext id here is only != -1 so that the row uses two lines; the text actually shown
     * comes from the getSubtext override.
     */
    DISPLAY("Display", HMDisplaySettingFragment.class,
            false, R.string.display_menu_title,
            R.string.display_menu_title,
            R.drawable.gm_home_list_ic_display,
            R.drawable.gm_home_list_ic_display_dim,
            1209L) {
        @Override
        public String getSubtext(Context context) {
            // Joins two resource strings with ", " on each call, so the text follows the current
            // locale when the rows are rebuilt.
            return context.getResources().getString(R.string.brightness_title_text) + ", "
                    + context.getResources().getString(R.string.screen_timeout_title);
        }
    },

    ADVANCED("Advanced", HMAdvancedFeaturesFragment.class,
            false, R.string.advanced_title,
            R.string.advanced_title,
            R.drawable.gm_home_list_ic_advanced_feature,
            R.drawable.gm_home_list_ic_advanced_feature_dim,
            1210L)
    {
        @Override
        public String getSubtext(Context context) {
            // For a device type other than 370 or 375 nothing is appended, and an empty string
            // comes back. The row still uses the two-line layout, because the subtext id is not
            // -1.
            StringBuilder strBuilder = new StringBuilder();
            int deviceType = HostManagerUtils.getDeviceTypeInt(context);
            Log.d(TAG, "ADVANCED: getSubtext: deviceType: " + deviceType);
            if (deviceType == 370) {
                strBuilder.append(context.getResources().getString(R.string.press_and_hold_key)).append(", ").
                        append(context.getResources().getString(R.string.wake_up_gesture_title_text))
                        .append(", ").append(context.getResources().getString(R.string.do_not_disturb_title_text));
            } else if (deviceType  == 375){
                strBuilder.append(context.getResources().getString(R.string.advanced_ml_subtext));
            }
            return strBuilder.toString();
        }
    },

    /**
     * A subtext of -1 makes this a single-line row; the override opens the screen through the
     * AppCompat variant of the navigator rather than the generic path.
     */
    ALARM("Alarm", AlarmListFragment.class,
            false, R.string.app_name_alarm,
            -1, R.drawable.gm_home_list_ic_alarm,
            R.drawable.gm_home_list_ic_alarm_dim,
            1202L) {
        @Override
        public void openSecondLevelFragment(Context context) {
            Navigator.startAppCompatSecondLvlFragment(context, AlarmListFragment.class);
        }
    },

    /**
     * No screen class, so the base method would do nothing; the override opens the screen with an
     * action intent instead.
     */
    WEATHER("Weather", null,
            false, R.string.weather,
            -1, R.drawable.gm_home_list_ic_weather,
            R.drawable.gm_home_list_ic_weather_dim,
            1203L) {
        @Override
        public void openSecondLevelFragment(Context context) {
            try {
                Intent intent = new Intent("com.samsung.accessory.saweather.settings");
                // Limiting the intent to this app's own package means only a matching activity
                // inside the app can receive it.
                intent.setPackage(context.getPackageName());
                context.startActivity(intent);
            } catch (Exception e) {
                Log.d(TAG, "Failed to start WeatherSettingActivity!! Error: " + e);
            }
        }
    },

    QUICK_RESPONSES("Quick Responses", MessageListFragment.class,
            false, R.string.setting_manage_quick_responses,
            -1, R.drawable.gm_home_list_ic_quick_responses,
            R.drawable.gm_home_list_ic_quick_responses_dim,
            1204L) {
        @Override
        public void openSecondLevelFragment(Context context) {
            Log.d(TAG, "openSecondLevelFragment: quick_responses");
            // Uses the navigator overload that takes a handler, so the extra can be added to the
            // intent before the screen starts.
            Navigator.startSecondLvlFragment(context, MessageListFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType", "text_template");
                }
            });
        }
    },
    FIND_MY_BAND("Find my band", HMFindMyWearableActivity.class,
            false, R.string.find_my_band,
            -1,
            R.drawable.gm_home_list_ic_find_my_band,
            R.drawable.gm_home_list_ic_find_my_band_dim,
            1205L),

    /**
     * This entry and the three other entries whose flag is true (tips, about band, about app) stay
     * enabled when the device disconnects; every other row is dimmed.
     */
    ACCOUNT_AND_CLOUD("Account and backup", HMAccountAndCloudActivity.class,
            true, R.string.WS_ACCOUNT_AND_BACKUP_TMBODY,
            -1,
            R.drawable.gm_home_list_ic_account_and_cloud,
            R.drawable.gm_home_list_ic_account_and_cloud_dim,
            1211L),

    UPDATE_BAND_SOFTWARE("Update Band Software", HMSUOTASettingsFragment.class,
            false, R.string.update_band_software,
            -1,
            R.drawable.gm_home_list_ic_updated_software,
            R.drawable.gm_home_list_ic_updated_software_dim,
            1214L),

    TIPS_AND_USER_MANUAL("Tips and User Manual", TipsAndUserManualFragment.class,
            true, R.string.tips_and_user_manual_title,
            -1,
            R.drawable.gm_settings_list_ic_tips,
            R.drawable.gm_settings_list_ic_tips_dim,
            1215L),


    ABOUT_BAND("About Band", HMVelveDexActivity.class,
            true, R.string.tt_about_band,
            -1,
            R.drawable.gm_home_list_ic_velvedex,
            R.drawable.gm_home_list_ic_velvedex_dim,
            1212L),

    ABOUT_GALAXY_WEARABLE("About Galaxy Wearable", AboutFragment.class,
            true, R.string.settings_about_galaxy_wearable,
            -1,
            R.drawable.gm_home_list_ic_aboutgearapp,
            R.drawable.gm_home_list_ic_aboutgearapp_dim,
            1213L),

    /**
     * No screen class; the click launches the external health app, or its store page.
     */
    SHEALTH("Samsung Health", null, false,
            R.string.menu_samsung_health,
            R.string.shealth_launch_card_sub_text,
            R.drawable.gm_home_list_ic_health,
            R.drawable.gm_home_list_ic_health_dim,
            1301L) {
        @Override
        public void openSecondLevelFragment(Context context) {
            Log.d(TAG, "openSecondLevelFragment: SHEALTH");
            try {
                // The count is added before the launch, so it goes up even when the launch then
                // throws.
                AppRatingSettings.addCount(context, 1,  false);
                CardUtils.launchSHealthOrStore(context);
            } catch (Exception e) {
                Log.d(TAG, "SHEALTH app launch error: " + e);
            }
        }
    },

    /**
     * Both the subtext and the click action are replaced, so the stored subtext id only makes this
     * a two-line row.
     */
    SHEALTH_SETTING("Health settings", null, false,
            R.string.shealth_setting_card_main_text,
            R.string.shealth_setting_card_sub_text_moden,
            R.drawable.gm_home_list_ic_settings,
            R.drawable.gm_home_list_ic_settings_dim,
            1302L) {
        @Override
        public String getSubtext(Context context) {
            return CardUtils.getShealthSettingSubtext(context);
        }
        @Override
        public void openSecondLevelFragment(Context context) {
            Log.d(TAG, "SHEALTH settings card clicked");
            try {
                AppRatingSettings.addCount(context, 1,  false);
                CardUtils.launchSHealthSettingOrStore(context);
            } catch (Exception e) {
                Log.d(TAG, "SHEALTH Setting launch error: " + e);
            }
        }
    };


    /**
     * Read by the constant bodies too, and only inside method calls, which run after the enum
     * class is initialised.
     */
    private static String TAG = Settings.class.getSimpleName();
    private String mName;
    /**
     * Raw Class type; null for entries whose openSecondLevelFragment override does not need it.
     */
    private Class mSecondLvlLayoutClass;
    private boolean mShouldDisplayWhenDisconnected;
    private int mTextRes;
    /**
     * -1 means no subtext; both isSingleTextSetting and getSubtext check this value.
     */
    private int mSubTextRes;
    private int mIconRes;
    private int mDimIconRes;
    /**
     * SettingsCard logs this value as the event id when the row is clicked, for example 1206 for
     * notifications.
     */
    private long mSALogEventId;

    Settings(String name, Class secondLvlLayoutClass, boolean shouldDisplayWhenDisconnected,
             int textRes, int subTextRes, int iconRes, int dimIconRes, long saEventId) {
        mName = name;
        mSecondLvlLayoutClass = secondLvlLayoutClass;
        mShouldDisplayWhenDisconnected = shouldDisplayWhenDisconnected;
        mTextRes = textRes;
        mSubTextRes = subTextRes;
        mIconRes = iconRes;
        mDimIconRes = dimIconRes;
        mSALogEventId = saEventId;
    }

    /**
     * The default action does nothing when no screen class was given; entries with a null class
     * override this method.
     */
    public void openSecondLevelFragment(Context context) {
        if (mSecondLvlLayoutClass != null) {
            Log.d(TAG, "openSecondLevelFragment: generic mSecondLvlLayoutClass: " + mSecondLvlLayoutClass.getSimpleName());
            Navigator.startSecondLvlFragment(context, mSecondLvlLayoutClass);
        }
    }

    /**
     * The default rule: NOTIFICATIONS, for example, has a subtext id and gets two lines, while
     * FIND_MY_BAND passes -1 and gets one line.
     */
    public boolean isSingleTextSetting(Context context) {
        return mSubTextRes == -1;
    }

    public boolean ismShouldDisplayWhenDisconnected() {
        return mShouldDisplayWhenDisconnected;
    }

    public int getmTextRes() {
        return mTextRes;
    }

    /**
     * Gives an empty string rather than null for -1, so callers can pass the result straight to a
     * text view.
     */
    public String getSubtext(Context context) {
        if (mSubTextRes != -1) {
            return context.getResources().getString(mSubTextRes);
        } else {
            return "";
        }
    }

    public int getmIconRes() {
        return mIconRes;
    }

    public int getmDimIconRes() {
        return mDimIconRes;
    }

    public long getmSALogEventId() {
        return mSALogEventId;
    }

    /**
     * Returns the human-readable name rather than the constant name, and SettingsCard uses it as
     * the analytics label.
     */
    @Override
    public String toString() {
        return this.mName;
    }
}
