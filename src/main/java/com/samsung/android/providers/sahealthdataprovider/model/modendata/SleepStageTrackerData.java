/*
 * Extends CommonTrackerData with a String sleep_id and an Integer stage for Gson to bind. Stage is
 * stored as given, with no range check, and both fields stay null when their key is absent.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepStageTrackerData extends CommonTrackerData {
    @SerializedName("sleep_id")
    private String mSleepId;
    @SerializedName("stage")
    private Integer mStage;

    public String getSleepId() {
        return this.mSleepId;
    }

    public Integer getStage() {
        return this.mStage;
    }

    public void setSleepId(String sleepId) {
        this.mSleepId = sleepId;
    }

    public void setStage(Integer stage) {
        this.mStage = stage;
    }
}
