package app.feature3;

/**
 * The names of the do-not-disturb ("dormant") and related settings, and the build state, as the
 * platform in use defines them.
 */
public interface DormantApi {
    String getEnabledNotificationListenersKey();

    String getDisableNotificationsKey();

    String getDisableAlarmAndTimerKey();

    String getDormantSwitchKey();

    String getDormantAlwaysKey();

    String getDormantStartHourKey();

    String getDormantStartMinKey();

    String getDormantEndHourKey();

    String getDormantEndMinKey();

    String getFontSizeKey();

    /** 1 on a shipped (user) build, 0 on a development build. */
    int isProductShip();
}
