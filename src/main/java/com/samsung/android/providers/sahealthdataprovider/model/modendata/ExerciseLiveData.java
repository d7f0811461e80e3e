/*
 * Plain Gson data holder for one live exercise sample: cadence, distance, elapsed time, heart
 * rate, speed and start time, each read from the JSON key in its annotation. All fields are boxed,
 * so any key absent from the JSON stays null and callers must check before unboxing.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ExerciseLiveData {
    @SerializedName("cadence")
    private Float mCadence;
    @SerializedName("distance")
    private Float mDistance;
    @SerializedName("elapsed_time")
    private Long mElapsed_time;
    @SerializedName("heart_rate")
    private Integer mHr;
    @SerializedName("speed")
    private Float mSpeed;
    @SerializedName("start_time")
    private Long mStartTime;

    public Float getCadence() {
        return this.mCadence;
    }

    public Float getDistance() {
        return this.mDistance;
    }

    public Long getElapsedTime() {
        return this.mElapsed_time;
    }

    public Integer getHr() {
        return this.mHr;
    }

    public Float getSpeed() {
        return this.mSpeed;
    }

    public Long getStartTime() {
        return this.mStartTime;
    }

    public void setCadence(Float mCadence) {
        this.mCadence = mCadence;
    }

    public void setDistance(Float mDistance) {
        this.mDistance = mDistance;
    }

    public void setElapsedTime(Long mElapsed_time) {
        this.mElapsed_time = mElapsed_time;
    }

    public void setHr(Integer mHr) {
        this.mHr = mHr;
    }

    public void setSpeed(Float mSpeed) {
        this.mSpeed = mSpeed;
    }

    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }
}
