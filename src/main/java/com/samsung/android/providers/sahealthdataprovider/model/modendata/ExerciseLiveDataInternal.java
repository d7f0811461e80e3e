/*
 * Gson data holder pairing a start time and an elapsed time with a segment number, all boxed so
 * missing JSON keys leave null. Getters and setters only pass the stored values through, with no
 * checks on range or order.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ExerciseLiveDataInternal {
    @SerializedName("elapsed_time")
    private Long mElapsedTime;
    @SerializedName("segment")
    private Integer mSegment;
    @SerializedName("start_time")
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
