/*
 * Setup contract: changing the idle clock, flagging app-store clock change requests, handling
 * setup info by index, and restoring clock settings with an int result.
 */
package com.samsung.android.hostmanager.manager;

public interface ISetupManager {
    void changeIdleClock(String packageName, boolean customClock);

    void isAppStoreChangeClockReq(boolean change);

    boolean manageSetupInfo(int index);

    int restoreClockSettingsForPreType(
            String clockPackageName,
            String clockClassName,
            String clockText,
            String clockHourMotion,
            String clockMinuteMotion
    );
}
