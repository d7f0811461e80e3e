/*
 * Holds one exercise record that Gson maps to and from JSON through the @SerializedName key on
 * each field, alongside the shared tracker fields inherited from CommonTrackerData. Every
 * measurement is a boxed type, so a key missing from the JSON leaves its field null, and the class
 * treats null as "not provided". getSetParams turns the set of non-null fields into a list of
 * integer codes, and toStringData renders a one-line text dump. Both read the exercise fields
 * through this class's getters or directly, and getSetParams also uses the inherited start time,
 * end time and time offset accessors.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Exercise extends CommonTrackerData {
    @SerializedName("additional")
    private String mAdditional;
    @SerializedName("calorie")
    private Float mCalorie;
    @SerializedName("decline_distance")
    private Float mDecline_distance;
    @SerializedName("distance")
    private Float mDistance;
    @SerializedName("duration")
    private Long mDuration;
    @SerializedName("exercise_type")
    private Integer mExerciseType;
    @SerializedName("incline_distance")
    private Float mIncline_distance;
    @SerializedName("live_data")
    private String mLiveData;
    @SerializedName("live_data_internal")
    private String mLiveDataInterval;
    @SerializedName("location_data")
    private String mLocationData;
    @SerializedName("location_data_internal")
    private String mLocationDataInternal;
    @SerializedName("max_cadence")
    private Float mMaxCadence;
    @SerializedName("max_heart_rate")
    private Integer mMaxHr;
    @SerializedName("max_speed")
    private Float mMaxSpeed;
    @SerializedName("max_altitude")
    private Float mMax_altitude;
    @SerializedName("mean_cadence")
    private Float mMeanCadence;
    @SerializedName("mean_heart_rate")
    private Integer mMeanHr;
    @SerializedName("mean_speed")
    private Float mMeanSpeed;
    @SerializedName("min_heart_rate")
    private Integer mMinHr;
    @SerializedName("min_altitude")
    private Float mMin_altitude;
    @SerializedName("source_type")
    private Integer mSource_type;

    public String getAdditional() {
        return this.mAdditional;
    }

    public Float getCalorie() {
        return this.mCalorie;
    }

    public Float getDecline_distance() {
        return this.mDecline_distance;
    }

    public Float getDistance() {
        return this.mDistance;
    }

    public Long getDuration() {
        return this.mDuration;
    }

    public Integer getExerciseType() {
        return this.mExerciseType;
    }

    public String getLiveData() {
        return this.mLiveData;
    }

    public String getLiveDataInterval() {
        return this.mLiveDataInterval;
    }

    public String getLocationData() {
        return this.mLocationData;
    }

    public String getLocationDataInternal() {
        return this.mLocationDataInternal;
    }

    public Float getMaxCadence() {
        return this.mMaxCadence;
    }

    public Integer getMaxHr() {
        return this.mMaxHr;
    }

    public Float getMaxSpeed() {
        return this.mMaxSpeed;
    }

    public Float getMax_altitude() {
        return this.mMax_altitude;
    }

    public Float getMeanCadence() {
        return this.mMeanCadence;
    }

    public Integer getMeanHr() {
        return this.mMeanHr;
    }

    public Float getMeanSpeed() {
        return this.mMeanSpeed;
    }

    public Integer getMinHr() {
        return this.mMinHr;
    }

    public Float getMin_altitude() {
        return this.mMin_altitude;
    }

    /**
     * Returns the codes of the fields that currently hold a value, checked in a fixed order, so
     * the list is always ascending with no duplicates and has at most sixteen entries. The codes
     * are 1, 2 and 3 for the inherited start time, end time and time offset, then 48 through 60
     * for calorie, duration, distance, exercise type, max and mean speed, max and mean cadence,
     * max, min and mean heart rate, live data and live data interval. For example, a record with
     * only start time, calorie and mean heart rate set yields [1, 48, 58]; a record with nothing
     * set yields an empty list, never null.
     */
    public ArrayList<Integer> getSetParams() {
        ArrayList<Integer> tSetParam = new ArrayList<Integer>();
        // These first three checks call accessors inherited from CommonTrackerData, so their codes
        // follow whatever that parent holds.
        if (getStartTime() != null) {
            tSetParam.add(Integer.valueOf(1));
        }

        if (getEndTime() != null) {
            tSetParam.add(Integer.valueOf(2));
        }

        if (getTimeOffset() != null) {
            tSetParam.add(Integer.valueOf(3));
        }

        // Codes jump from 3 to 48 here; additional, location data, altitude, incline, decline and
        // source type have no check, so setting them never adds a code.
        if (getCalorie() != null) {
            tSetParam.add(Integer.valueOf(48));
        }
        if (getDuration() != null) {
            tSetParam.add(Integer.valueOf(49));
        }
        if (getDistance() != null) {
            tSetParam.add(Integer.valueOf(50));
        }
        if (getExerciseType() != null) {
            tSetParam.add(Integer.valueOf(51));
        }
        if (getMaxSpeed() != null) {
            tSetParam.add(Integer.valueOf(52));
        }
        if (getMeanSpeed() != null) {
            tSetParam.add(Integer.valueOf(53));
        }
        if (getMaxCadence() != null) {
            tSetParam.add(Integer.valueOf(54));
        }
        if (getMeanCadence() != null) {
            tSetParam.add(Integer.valueOf(55));
        }
        if (getMaxHr() != null) {
            tSetParam.add(Integer.valueOf(56));
        }
        if (getMinHr() != null) {
            tSetParam.add(Integer.valueOf(57));
        }
        if (getMeanHr() != null) {
            tSetParam.add(Integer.valueOf(58));
        }
        if (getLiveData() != null) {
            tSetParam.add(Integer.valueOf(59));
        }
        if (getLiveDataInterval() != null) {
            tSetParam.add(Integer.valueOf(60));
        }
        // A new list is built on each call, so callers may change it without touching this object.
        return tSetParam;
    }

    public Float getmIncline_distance() {
        return this.mIncline_distance;
    }

    public void setAdditional(String mAdditional) {
        this.mAdditional = mAdditional;
    }

    public void setCalorie(Float mCalorie) {
        this.mCalorie = mCalorie;
    }

    public void setDecline_distance(Float mDecline_distance) {
        this.mDecline_distance = mDecline_distance;
    }

    public void setDistance(Float mDistance) {
        this.mDistance = mDistance;
    }

    public void setDuration(Long mDuration) {
        this.mDuration = mDuration;
    }

    public void setExerciseType(Integer mExerciseType) {
        this.mExerciseType = mExerciseType;
    }

    public void setIncline_distance(Float mIncline_distance) {
        this.mIncline_distance = mIncline_distance;
    }

    public void setLiveData(String mLiveData) {
        this.mLiveData = mLiveData;
    }

    public void setLiveDataInterval(String mLiveDataInterval) {
        this.mLiveDataInterval = mLiveDataInterval;
    }

    public void setLocationData(String mLocationData) {
        this.mLocationData = mLocationData;
    }

    public void setLocationDataInternal(String mLocationDataInternal) {
        this.mLocationDataInternal = mLocationDataInternal;
    }

    public void setMaxCadence(Float mMaxCadence) {
        this.mMaxCadence = mMaxCadence;
    }

    public void setMaxHr(Integer mMaxHr) {
        this.mMaxHr = mMaxHr;
    }

    public void setMaxSpeed(Float mMaxSpeed) {
        this.mMaxSpeed = mMaxSpeed;
    }

    public void setMax_altitude(Float mMax_altitude) {
        this.mMax_altitude = mMax_altitude;
    }

    public void setMeanCadence(Float mMeanCadence) {
        this.mMeanCadence = mMeanCadence;
    }

    public void setMeanHr(Integer mMeanHr) {
        this.mMeanHr = mMeanHr;
    }

    public void setMeanSpeed(Float mMeanSpeed) {
        this.mMeanSpeed = mMeanSpeed;
    }

    public void setMinHr(Integer mMinHr) {
        this.mMinHr = mMinHr;
    }

    public void setMin_altitude(Float mMin_altitude) {
        this.mMin_altitude = mMin_altitude;
    }

    /**
     * Takes a primitive int, so this setter always stores a non-null boxed value and cannot clear
     * the field back to null.
     */
    public void setSourceType(int mSourceType) {
        this.mSource_type = mSourceType;
    }

    /**
     * Concatenates a fixed subset of fields into one line; a null field prints as the text "null"
     * through string concatenation, so every label always appears. Additional, location, altitude,
     * incline, decline and the inherited fields are not included.
     */
    public String toStringData() {
        String aData = "Excercise :   calorie : " + this.mCalorie
                + "  duration : " + this.mDuration
                + "  distance : " + this.mDistance
                + "  exercise_type : " + this.mExerciseType
                + "  max_speed : " + this.mMaxSpeed
                + "  mean_speed : " + this.mMeanSpeed
                + "  max_cadence : " + this.mMaxCadence
                + "  mean_cadence : " + this.mMeanCadence
                + "  max_heart_rate : " + this.mMaxHr
                + "  min_heart_rate : " + this.mMinHr
                + "  mean_heart_rate : " + this.mMeanHr
                + "  live_data : " + this.mLiveData
                + "  live_data_interval : " + this.mLiveDataInterval
                + "  source_type : " + this.mSource_type;

        return aData;
    }
}
