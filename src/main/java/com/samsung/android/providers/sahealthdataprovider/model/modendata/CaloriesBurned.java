/*
 * Holds one calories record on top of the fields of CommonTrackerData, mapped by Gson to day_time,
 * tef_calorie, rest_calorie, active_calorie and active_time. Each field is a wrapper type, so a
 * value that was never set or was absent from the JSON stays null.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Mode N data for calories burned data
 */
public class CaloriesBurned extends CommonTrackerData {
    @SerializedName("day_time")
    private Long mDayTime;

    @SerializedName("tef_calorie")
    private Float mTefCalorie;

    @SerializedName("rest_calorie")
    private Float mRestCalorie;

    @SerializedName("active_calorie")
    private Float mActiveCalorie;

    /**
     * Active time is an Integer, while the three calorie parts are Float. No total is stored, so a
     * caller summing tef, rest and active calories must first handle any part that is null.
     */
    @SerializedName("active_time")
    private Integer mActiveTime;

    public Float getActiveCalorie() {
        return mActiveCalorie;
    }

    public Integer getActiveTime() {
        return mActiveTime;
    }

    public Long getDayTime() {
        return mDayTime;
    }

    public Float getRestCalorie() {
        return mRestCalorie;
    }

    public Float getTefCalorie() {
        return mTefCalorie;
    }

    public void setActiveCalorie(Float activeCalorie) {
        this.mActiveCalorie = activeCalorie;
    }

    public void setActiveTime(Integer activeTime) {
        this.mActiveTime = activeTime;
    }

    public void setDayTime(Long dayTime) {
        this.mDayTime = dayTime;
    }

    public void setRestCalorie(Float restCalorie) {
        this.mRestCalorie = restCalorie;
    }

    public void setTefCalorie(Float tefCalorie) {
        this.mTefCalorie = tefCalorie;
    }
}
