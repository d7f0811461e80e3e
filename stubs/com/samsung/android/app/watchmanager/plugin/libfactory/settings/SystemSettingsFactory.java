/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): names of
 * settings keys. The do-not-disturb ("dormant") schedule keys are read from Settings.System; on a
 * phone without that feature they are unset and read as their defaults.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.settings;

public class SystemSettingsFactory {

    private static final SystemSettingsFactory sInstance = new SystemSettingsFactory();

    public static SystemSettingsFactory get() {
        return sInstance;
    }

    public String ENABLED_NOTIFICATION_LISTENERS() {
        return "enabled_notification_listeners";
    }

    public String DORMANT_SWITCH_ONOFF() {
        return "dormant_switch_onoff";
    }

    public String DORMANT_DISABLE_NOTIFICATIONS() {
        return "dormant_disable_notifications";
    }

    public String DORMANT_DISABLE_ALARM_AND_TIMER() {
        return "dormant_disable_alarm_and_timer";
    }

    public String DORMANT_ALWAYS() {
        return "dormant_always";
    }

    public String DORMANT_START_HOUR() {
        return "dormant_start_hour";
    }

    public String DORMANT_START_MIN() {
        return "dormant_start_min";
    }

    public String DORMANT_END_HOUR() {
        return "dormant_end_hour";
    }

    public String DORMANT_END_MIN() {
        return "dormant_end_min";
    }
}
