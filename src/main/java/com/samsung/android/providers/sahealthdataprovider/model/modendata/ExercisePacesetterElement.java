/*
 * Gson data holder for one pace element: activity type, a deprecated value, distance, time, id,
 * level, pace info id, phase and speed. Fields are boxed and filled from the annotated JSON keys,
 * so absent keys stay null; toString gives a two-line text view of every field.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ExercisePacesetterElement {
    @SerializedName("activity_type")
    private Short mActivityType;
    @SerializedName("deprecated")
    private Integer mDeprecated;
    @SerializedName("distance")
    private Float mDistance;
    @SerializedName("id")
    private Integer mId;
    @SerializedName("level")
    private Integer mLevel;
    /**
     * The JSON key is camel case paceInfoId, unlike the snake case keys of the other fields, so
     * incoming JSON must use that exact spelling for Gson to fill it.
     */
    @SerializedName("paceInfoId")
    private Integer mPaceInfoId;
    @SerializedName("phase")
    private Integer mPhase;
    @SerializedName("speed")
    private Float mSpeed;
    @SerializedName("time")
    private Integer mTime;

    public Short getActivityType() {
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

    public Integer getLevel() {
        return this.mLevel;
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

    public void setActivityType(short mActivityType) {
        this.mActivityType = Short.valueOf(mActivityType);
    }

    public void setDeprecated(Integer mDeprecated) {
        this.mDeprecated = mDeprecated;
    }

    public void setDistance(Float mDistance) {
        this.mDistance = mDistance;
    }

    public void setId(Integer mId) {
        this.mId = mId;
    }

    public void setLevel(Integer mLevel) {
        this.mLevel = mLevel;
    }

    public void setPaceInfoId(Integer mPaceInfoId) {
        this.mPaceInfoId = mPaceInfoId;
    }

    public void setPhase(Integer mPhase) {
        this.mPhase = mPhase;
    }

    public void setSpeed(Float mSpeed) {
        this.mSpeed = mSpeed;
    }

    public void setTime(Integer mTime) {
        this.mTime = mTime;
    }

    @Override
    public String toString() {
        // Concatenates every field, with null ones shown as the text "null"; the "\n" before
        // mLevel splits the result onto two lines, so the output is never a single line.
        return "mActivityType : " + this.mActivityType
                + " mDeprecated : " + this.mDeprecated
                + " mDistance : " + this.mDistance
                + " mTime : " + this.mTime
                + " mId : " + this.mId
                + "\n mLevel : " + this.mLevel
                + " mPaceInfoId : " + this.mPaceInfoId
                + " mPhase : " + this.mPhase
                + " mSpeed : " + this.mSpeed;
    }


}
