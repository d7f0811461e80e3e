/*
 * Gson data holder for one location sample: latitude, longitude, altitude, accuracy, start time
 * and a version number, each boxed so an absent JSON key leaves null. Getters and setters pass
 * values straight through, with no range checks on the coordinates.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class LocationData {
    @SerializedName("accuracy")
    private Float mAccuracy;
    @SerializedName("altitude")
    private Float mAltitude;
    /**
     * Coordinates are Float, which keeps about seven significant decimal digits, so a longitude
     * such as 127.1234567 is held only to roughly 127.12346.
     */
    @SerializedName("latitude")
    private Float mLatitude;
    @SerializedName("longitude")
    private Float mLongitude;
    @SerializedName("start_time")
    private Long mStartTime;
    @SerializedName("version")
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
