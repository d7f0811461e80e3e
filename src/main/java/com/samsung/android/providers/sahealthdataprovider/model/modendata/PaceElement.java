package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import s2.c_2;

/**
 * Holds one pace element. Every field is boxed, so each may be null when the value is absent.
 */
public class PaceElement {
    @c_2("activity_type")
    private Integer mActivityType;
    @c_2("deprecated")
    private Integer mDeprecated;
    @c_2("distance")
    private Float mDistance;
    @c_2("id")
    private Integer mId;
    @c_2("paceInfoId")
    private Integer mPaceInfoId;
    @c_2("phase")
    private Integer mPhase;
    @c_2("speed")
    private Float mSpeed;
    @c_2("time")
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
     * setDeprecated and setPaceInfoId take a primitive int, so they cannot clear their field to
     * null. The other setters accept null.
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
