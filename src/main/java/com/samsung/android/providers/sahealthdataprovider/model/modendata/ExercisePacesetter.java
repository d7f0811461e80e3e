/*
 * Gson data holder for a pacesetter record on top of the inherited tracker fields, holding
 * activity, pace and goal type codes, distance, duration, an info id, a deprecated value and the
 * pace elements as one raw string. Values move in and out only through the getters and setters;
 * there is no validation and no derived value.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ExercisePacesetter extends CommonTrackerData {
    @SerializedName("activity_type")
    private Integer mActivityType;
    @SerializedName("deprecated")
    private Integer mDeprecated;
    @SerializedName("distance")
    private Float mDistance;
    @SerializedName("duration")
    private Integer mDuration;
    @SerializedName("info_id")
    private Integer mInfoId;
    @SerializedName("pace_goal_type")
    private Integer mPaceGoalType;
    @SerializedName("pace_type")
    private Integer mPaceType;
    @SerializedName("pace_element")
    private String paceElements;

    public Integer getActivityType() {
        return this.mActivityType;
    }

    public Integer getDeprecated() {
        return this.mDeprecated;
    }

    public Float getDistance() {
        return this.mDistance;
    }

    public Integer getDuration() {
        return this.mDuration;
    }

    public Integer getInfoId() {
        return this.mInfoId;
    }

    public String getPaceElements() {
        return this.paceElements;
    }

    public Integer getPaceGoalType() {
        return this.mPaceGoalType;
    }

    public Integer getPaceType() {
        return this.mPaceType;
    }

    /**
     * Takes a primitive and boxes it, so this setter never stores null; the field is null only if
     * it was never set and the JSON lacked the key.
     */
    public void setActivityType(int mActivityType) {
        this.mActivityType = Integer.valueOf(mActivityType);
    }

    public void setDeprecated(Integer mDeprecated) {
        this.mDeprecated = mDeprecated;
    }

    /**
     * Same boxing rule as setActivityType: a float comes in and a non-null Float is stored.
     */
    public void setDistance(float mDistance) {
        this.mDistance = Float.valueOf(mDistance);
    }

    /**
     * The parameter is an int, so a duration above 2147483647 cannot be passed in through this
     * setter.
     */
    public void setDuration(int mDuration) {
        this.mDuration = Integer.valueOf(mDuration);
    }

    public void setInfoId(Integer mInfoId) {
        this.mInfoId = mInfoId;
    }

    public void setPaceElements(String paceElements) {
        this.paceElements = paceElements;
    }

    public void setPaceGoalType(Integer mPaceGoalType) {
        this.mPaceGoalType = mPaceGoalType;
    }

    public void setPaceType(Integer mPaceType) {
        this.mPaceType = mPaceType;
    }


}
