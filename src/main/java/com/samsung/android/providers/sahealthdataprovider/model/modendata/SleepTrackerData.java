/*
 * Extends CommonTrackerData with a Float efficiency, a String extra_data and an Integer
 * has_sleep_data. All three are bound by Gson and are null when their keys are missing.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepTrackerData extends CommonTrackerData {
    @SerializedName("efficiency")
    private Float mEfficiency;
    /**
     * Kept as a single String, which this class never parses or validates.
     */
    @SerializedName("extra_data")
    private String mExtra_data;
    /**
     * An Integer rather than a boolean, so any number Gson reads is stored; the class does not
     * restrict it to 0 or 1.
     */
    @SerializedName("has_sleep_data")
    private Integer mHasSleepData;

    public Float getEfficiency() {
        return this.mEfficiency;
    }

    public String getExtra_data() {
        return this.mExtra_data;
    }

    public Integer getHasSleepData() {
        return this.mHasSleepData;
    }

    public void setEfficiency(Float efficiency) {
        this.mEfficiency = efficiency;
    }

    public void setExtra_data(String extra_data) {
        this.mExtra_data = extra_data;
    }

    public void setHasSleepData(Integer hasSleepData) {
        this.mHasSleepData = hasSleepData;
    }
}
