/*
 * Extends CommonTrackerData with two String fields that Gson binds from sleep_status and
 * sleep_uuid. Despite the Java names, the status field is a plain String, not a
 * SleepStatusTrackerData object.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepDataTrackerData extends CommonTrackerData {
    @SerializedName("sleep_status")
    private String mSleepStatusTrackerData;
    @SerializedName("sleep_uuid")
    private String mSleepUuid;

    public String getSleepStatusTrackerData() {
        return this.mSleepStatusTrackerData;
    }

    public String getSleepUuid() {
        return this.mSleepUuid;
    }

    public void setSleepStatusTrackerData(String statusTrackerData) {
        this.mSleepStatusTrackerData = statusTrackerData;
    }

    public void setSleepUuid(String sleepUuid) {
        this.mSleepUuid = sleepUuid;
    }
}
