package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import s2.c_2;

/**
 * Wraps only a message version number, which stays null until set.
 */
public class SleepMessage {
    @c_2("sleep_message_version")
    private Integer mSleepMessageVersion;

    public Integer getSleepMessageVersion() {
        return this.mSleepMessageVersion;
    }

    public void setSleepMessageVersion(Integer sleepMessageVersion) {
        this.mSleepMessageVersion = sleepMessageVersion;
    }
}
