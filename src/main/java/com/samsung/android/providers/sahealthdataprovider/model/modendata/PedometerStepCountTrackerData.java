/*
 * Extends CommonTrackerData with nine step-count fields that Gson binds by their JSON keys. It
 * uses Float for calorie, distance and speed, Long for duration, and Integer for the counts and
 * codes. Accessors only store and return values. Nothing here ties count to walk_step plus
 * run_step or derives speed from distance and duration, so callers cannot rely on those relations
 * holding.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class PedometerStepCountTrackerData extends CommonTrackerData {
    @SerializedName("calorie")
    private Float mCalorie;
    @SerializedName("count")
    private Integer mCount;
    @SerializedName("distance")
    private Float mDistance;
    /**
     * Long rather than Integer, so values beyond the int range are held without wrapping.
     */
    @SerializedName("duration")
    private Long mDuration;
    @SerializedName("run_step")
    private Integer mRunStep;
    @SerializedName("sample_position_type")
    private Integer mSamplePositionType;
    @SerializedName("speed")
    private Float mSpeed;
    @SerializedName("version_code")
    private Integer mVersionCode;
    @SerializedName("walk_step")
    private Integer mWalkStep;

    /**
     * Every getter returns null when its key was absent. Unboxing such a result to a primitive
     * throws NullPointerException, so callers check before converting.
     */
    public Float getCalorie() {
        return this.mCalorie;
    }

    public Integer getCount() {
        return this.mCount;
    }

    public Float getDistance() {
        return this.mDistance;
    }

    public Long getDuration() {
        return this.mDuration;
    }

    public Integer getRunStep() {
        return this.mRunStep;
    }

    public Integer getSamplePositionType() {
        return this.mSamplePositionType;
    }

    public Float getSpeed() {
        return this.mSpeed;
    }

    public Integer getVersionCode() {
        return this.mVersionCode;
    }

    public Integer getWalkStep() {
        return this.mWalkStep;
    }

    public void setCalorie(Float calorie) {
        this.mCalorie = calorie;
    }

    public void setCount(Integer count) {
        this.mCount = count;
    }

    public void setDistance(Float distance) {
        this.mDistance = distance;
    }

    public void setDuration(Long duration) {
        this.mDuration = duration;
    }

    public void setRunStep(Integer runStep) {
        this.mRunStep = runStep;
    }

    public void setSamplePositionType(Integer samplePositionType) {
        this.mSamplePositionType = samplePositionType;
    }

    public void setSpeed(Float speed) {
        this.mSpeed = speed;
    }

    public void setVersionCode(Integer versionCode) {
        this.mVersionCode = versionCode;
    }

    public void setWalkStep(Integer walkStep) {
        this.mWalkStep = walkStep;
    }
}
