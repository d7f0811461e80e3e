/*
 * Carries one pace record for Gson, mapping eight JSON keys to boxed fields so that keys missing
 * from the input stay null. There is no logic: each getter returns its field as stored and each
 * setter writes it, with no range checks or consistency checks between fields.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class PaceElement {
    @SerializedName("activity_type")
    private Integer mActivityType;
    @SerializedName("deprecated")
    private Integer mDeprecated;
    @SerializedName("distance")
    private Float mDistance;
    @SerializedName("id")
    private Integer mId;
    /**
     * Its key is camelCase, unlike the snake_case activity_type, and Gson matches it exactly as
     * written.
     */
    @SerializedName("paceInfoId")
    private Integer mPaceInfoId;
    @SerializedName("phase")
    private Integer mPhase;
    @SerializedName("speed")
    private Float mSpeed;
    @SerializedName("time")
    private Integer mTime;

    public Integer getActivityType() {
        return this.mActivityType;
    }

    public Integer getDeprecated() {
        return this.mDeprecated;
    }

    public Float getDistance() {
        return this.mDistance;
    }

    public Integer getId() {
        return this.mId;
    }

    public Integer getPaceInfoId() {
        return this.mPaceInfoId;
    }

    public Integer getPhase() {
        return this.mPhase;
    }

    public Float getSpeed() {
        return this.mSpeed;
    }

    public Integer getTime() {
        return this.mTime;
    }

    public void setActivityType(Integer activityType) {
        this.mActivityType = activityType;
    }

    /**
     * setDeprecated and setPaceInfoId take int, so unlike the other setters they cannot return
     * their field to null.
     */
    public void setDeprecated(int deprecated) {
        this.mDeprecated = deprecated;
    }

    public void setDistance(Float distance) {
        this.mDistance = distance;
    }

    public void setId(Integer id) {
        this.mId = id;
    }

    public void setPaceInfoId(int paceInfoId) {
        this.mPaceInfoId = paceInfoId;
    }

    public void setPhase(Integer phase) {
        this.mPhase = phase;
    }

    public void setSpeed(Float speed) {
        this.mSpeed = speed;
    }

    public void setTime(Integer time) {
        this.mTime = time;
    }
}
