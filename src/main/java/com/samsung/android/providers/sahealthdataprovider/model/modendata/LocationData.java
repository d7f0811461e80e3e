package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import json.SerializedKey;

/**
 * One location sample. Coordinates and altitude are held as Float and the version as an Integer;
 * all fields are nullable.
 */
public class LocationData {
    @SerializedKey("accuracy")
    private Float mAccuracy;
    @SerializedKey("altitude")
    private Float mAltitude;
    @SerializedKey("latitude")
    private Float mLatitude;
    @SerializedKey("longitude")
    private Float mLongitude;
    @SerializedKey("start_time")
    private Long mStartTime;
    @SerializedKey("version")
    private Integer mVersion;

    public Float getAccuracy() {
        return this.mAccuracy;
    }

    public Float getAltitude() {
        return this.mAltitude;
    }

    public Float getLatitude() {
        return this.mLatitude;
    }

    public Float getLongitude() {
        return this.mLongitude;
    }

    public Long getStartTime() {
        return this.mStartTime;
    }

    public Integer getVersion() {
        return this.mVersion;
    }

    public void setAccuracy(Float mAccuracy) {
        this.mAccuracy = mAccuracy;
    }

    public void setAltitude(Float mAltitude) {
        this.mAltitude = mAltitude;
    }

    public void setLatitude(Float mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setLongitude(Float mLongitude) {
        this.mLongitude = mLongitude;
    }

    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void setVersion(Integer mVersion) {
        this.mVersion = mVersion;
    }
}
