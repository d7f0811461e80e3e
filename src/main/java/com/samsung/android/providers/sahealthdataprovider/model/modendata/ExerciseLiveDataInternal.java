package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import json.SerializedKey;

/**
 * Live-data record with elapsed_time, start_time and an Integer segment, all nullable.
 */
public class ExerciseLiveDataInternal {
    @SerializedKey("elapsed_time")
    private Long mElapsedTime;
    @SerializedKey("segment")
    private Integer mSegment;
    @SerializedKey("start_time")
    private Long mStartTime;


    public Long getElapsedTime() {
        return this.mElapsedTime;
    }

    public Integer getSegment() {
        return this.mSegment;
    }

    public Long getStartTime() {
        return this.mStartTime;
    }

    public void setElapsedTime(Long mElapsedTime) {
        this.mElapsedTime = mElapsedTime;
    }

    public void setSegment(Integer mSegment) {
        this.mSegment = mSegment;
    }

    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }
}
