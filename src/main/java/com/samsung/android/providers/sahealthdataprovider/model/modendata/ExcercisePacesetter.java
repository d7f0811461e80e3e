/*
 * Holds a pacesetter exercise record that Gson maps to and from the snake_case JSON keys given in
 * @SerializedName. All fields are boxed so that null can mean not set, and getSetParams turns the
 * non-null fields into a list of numeric parameter codes.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExcercisePacesetter extends CommonTrackerData {
    @SerializedName("activity_type")
    private Short mActivityType;

    @SerializedName("deprecated")
    private Integer mDeprecated;

    @SerializedName("info_id")
    private Integer mInfoId;

    @SerializedName("pace_goal_type")
    private Integer mPaceGoalType;

    @SerializedName("pace_type")
    private Integer mPaceType;

    @SerializedName("pace_element")
    private String paceElements;

    public Integer getInfoId() {
        return mInfoId;
    }

    public void setInfoId(Integer info_id) {
        this.mInfoId = info_id;
    }

    public Short getActivityType() {
        return mActivityType;
    }

    public void setActivityType(Short activity_type) {
        this.mActivityType = activity_type;
    }

    public Integer getPaceGoalType() {
        return mPaceGoalType;
    }

    public void setPaceGoalType(Integer pace_goal_type) {
        this.mPaceGoalType = pace_goal_type;
    }

    public Integer getPaceType() {
        return mPaceType;
    }

    public void setPaceType(Integer pace_type) {
        this.mPaceType = pace_type;
    }

    public Integer getDeprecated() {
        return mDeprecated;
    }

    public void setDeprecated(Integer deprecated) {
        this.mDeprecated = deprecated;
    }

    public String getPaceElements() {
        return paceElements;
    }

    public void setPaceElements(String paceElements) {
        this.paceElements = paceElements;
    }
    /**
     * Appends one code per non-null field, in a fixed order that differs from numeric order. With
     * only info_id and pace_type set, the result is [62, 65]; with nothing set it is an empty
     * list, never null.
     */
    public ArrayList<Integer> getSetParams() {
		ArrayList<Integer> setParams = new ArrayList<Integer>();
		if (getActivityType() != null) {
			setParams.add(63);
		}
		if (getDeprecated() != null) {
			setParams.add(66);
		}
		if (getInfoId() != null) {
			setParams.add(62);
		}
		// Only null is tested, so an empty string still adds 67.
		if (getPaceElements() != null) {
			setParams.add(67);
		}
		if (getPaceType() != null) {
			setParams.add(65);
		}
        if (getPaceGoalType() != null) {
			setParams.add(64);
		}
		return setParams;
	}
}
