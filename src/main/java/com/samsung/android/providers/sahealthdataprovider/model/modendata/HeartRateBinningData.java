/*
 * Gson data holder for one heart-rate bin: a start and end time with a heart rate and its minimum
 * and maximum values, all boxed so missing JSON keys give null. Nothing checks that the start
 * precedes the end or that the minimum is at most the maximum.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class HeartRateBinningData {
    @SerializedName("end_time")
    private Long mEndTime;
    @SerializedName("heart_rate")
    private Integer mHeartRate;
    @SerializedName("heart_rate_max")
    private Integer mMaxHeartRate;
    @SerializedName("heart_rate_min")
    private Integer mMinHeartRate;
    @SerializedName("start_time")
    private Long mStartTime;

    public Long getEndTime() {
        return this.mEndTime;
    }

    public Integer getHeartRate() {
        return this.mHeartRate;
    }

    public Integer getMinHeartRate() {
        return this.mMinHeartRate;
    }

    public Long getStartTime() {
        return this.mStartTime;
    }

    /**
     * Returns the value Gson read from heart_rate_max; the matching setter is setMaxHeartRate.
     */
    public Integer getmMaxHeartRate() {
        return this.mMaxHeartRate;
    }

    public void setEndTime(Long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setHeartRate(Integer mHeartRate) {
        this.mHeartRate = mHeartRate;
    }

    public void setMaxHeartRate(Integer mMaxHeartRate) {
        this.mMaxHeartRate = mMaxHeartRate;
    }

    public void setMinHeartRate(Integer mMinHeartRate) {
        this.mMinHeartRate = mMinHeartRate;
    }

    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }
}
