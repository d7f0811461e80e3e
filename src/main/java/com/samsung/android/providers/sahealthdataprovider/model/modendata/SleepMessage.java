/*
 * Wraps a single nullable Integer that Gson reads from the sleep_message_version key. It has no
 * parent class and no logic beyond its getter and setter.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepMessage {
    @SerializedName("sleep_message_version")
    private Integer mSleepMessageVersion;

    public Integer getSleepMessageVersion() {
        return this.mSleepMessageVersion;
    }

    public void setSleepMessageVersion(Integer sleepMessageVersion) {
        this.mSleepMessageVersion = sleepMessageVersion;
    }
}
