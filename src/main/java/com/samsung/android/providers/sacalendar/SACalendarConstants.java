/*
 * Groups string and int constants into nested interfaces: a shared-preferences file name,
 * preference keys, on/off values, intent extra keys, intent action strings and connection states.
 * It holds no state or logic. Each field is implicitly public static final because it is declared
 * inside an interface.
 */
package com.samsung.android.providers.sacalendar;

/**
 * SACalendar common Constants
 */
public class SACalendarConstants {

    /**
     * Private so the holder class is never instantiated; callers only read its nested constants.
     */
    private SACalendarConstants() {
    }

    public interface SAPref {
        String SHARED_PREFS_NAME = "shared_pref_calendar";
    }

    public interface CalendarPref {
        String KEY_HIDE_CONTACTS_EVENTS = "preferences_hide_contacts_events";
        String KEY_HIDE_DECLINED = "preferences_hide_declined";

        String KEY_HOME_TZ_ENABLED = "preferences_home_tz_enabled";
        String KEY_HOME_TZ = "preferences_home_tz";
    }

    public interface Value {
        String OFF = "off";
        String ON = "on";
    }

    public interface CalendarExtra {
        String KEY = "key";
        String VALUE = "value";
        String IS_EVENT_ALERT = "isEventAlert";
        String NOTIFICATION = "notificationid";
        String IS_DISMISS = "bDismiss";
        String EVENT_ID = "eventid";
        String EVENT_START = "eventstart";
        String EVENT_END = "eventend";
    }

    public interface CalendarAction {
        String DISMISS_SNOOZE_NOBLE = "com.samsung.accessory.saproviders.sacalendar.DISMISS_SNOOZE";
        String DISMISS_SNOOZE = "com.android.calendar.DISMISS_SNOOZE";
        String CHANGE_SHARE = "com.sec.android.intent.CHANGE_SHARE";

        String SEND_ALERT_INFO = "com.android.calendar.SEND_ALERTINFO_ACTION";
        String SEND_ALERT_ACK = "com.android.calendar.NEED_UPDATE_ACTION";
        String CONTENT_URI_CHANGED = "com.samsung.android.calendar.EVENT_CONTENT_URI_CHANGED";
    }

    /**
     * States run from NONE (-1) up to SERVICE_CONNECTED (4), and no state uses 0.
     */
    public interface ConnectStatus {
        int NONE = -1;
        int FINDING_PEER = 1;
        int FOUND_PEER = 2;
        int SERVICE_CONNECTING = 3;
        int SERVICE_CONNECTED = 4;
    }
}
