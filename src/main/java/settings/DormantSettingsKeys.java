/*
 * Implements DormantApi by returning fixed setting-key names: the notification listener list, the
 * dormant on/off switch and its always flag, the start and end hour and minute, notification and
 * alarm-and-timer suppression, easy interaction and font size. It also reports a fixed
 * product-ship flag. No method reads any state, so every call returns the same value.
 */
package settings;

import android.os.Debug;

import app.feature3.DormantApi;

public class DormantSettingsKeys implements DormantApi {

    @Override
    public String getEnabledNotificationListenersKey() {
        return "enabled_notification_listeners";
    }

    @Override
    public String getDisableNotificationsKey() {
        return "dormant_disable_notifications";
    }

    @Override
    public String getDisableAlarmAndTimerKey() {
        return "dormant_disable_alarm_and_timer";
    }

    @Override
    public String getDormantSwitchKey() {
        return "dormant_switch_onoff";
    }

    public String getEasyInteractionKey() {
        return "easy_interaction";
    }

    @Override
    public String getDormantAlwaysKey() {
        return "dormant_always";
    }

    @Override
    public String getDormantStartHourKey() {
        return "dormant_start_hour";
    }

    @Override
    public String getDormantStartMinKey() {
        return "dormant_start_min";
    }

    @Override
    public String getDormantEndHourKey() {
        return "dormant_end_hour";
    }

    @Override
    public String getDormantEndMinKey() {
        return "dormant_end_min";
    }

    @Override
    public String getFontSizeKey() {
        return "font_size";
    }

    /**
     * 1 for a product (ship) build; a phone without the vendor's build flag counts as one.
     */
    @Override
    public int isProductShip() {
        return 1;
    }
}
