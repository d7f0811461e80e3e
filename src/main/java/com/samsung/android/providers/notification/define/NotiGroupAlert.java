/*
 * Pairs an alert type with the time it was last updated, and builds map keys from a group key and
 * a package name.
 */
package com.samsung.android.providers.notification.define;

import java.util.GregorianCalendar;

public class NotiGroupAlert {
    private int alertType;

    private long updateTime;

    public NotiGroupAlert(int alertType) {
        this.alertType = alertType;
        // GregorianCalendar's millis are the current wall-clock time since the epoch, so the
        // creation time becomes the first update time.
        updateTime = (new GregorianCalendar()).getTimeInMillis();
    }

    public static String generateMapKey(String groupKey, String packageName) {
        return groupKey + "_@_" + packageName;
    }

    public int getAlertType() {
        return this.alertType;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
