/*
 * Integer states for restore progress: 0 is not in progress, 1 is started, and 2 to 4 mark the
 * delete-all step as sent, failed or succeeded.
 */
package com.samsung.android.hostmanager.bandalarm.define;

public class BandAlarmConstants
{
    public static final int RESTORE_NOT_IN_PROGRESS           =      0;
    public static final int RESTORE_STARTED                   =      1;
    public static final int RESTORE_DELTE_ALL_ALARM_SENT      =      2;
    public static final int RESTORE_DELTE_ALL_ALARM_FAILED    =      3;
    public static final int RESTORE_DELTE_ALL_ALARM_SUCCESS   =      4;

}
