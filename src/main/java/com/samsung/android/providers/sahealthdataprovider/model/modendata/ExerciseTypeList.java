/*
 * Gson wrapper around one JSON array under the key exercise_type, exposed as a List of Integer;
 * the setter stores and the getter returns the same list reference, without copying.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ExerciseTypeList {
    @SerializedName("exercise_type")
    private List<Integer> mExerciseTypeList;

    public List<Integer> getExerciseTypeList() {
        return mExerciseTypeList;
    }

    public void setExerciseTypeList(List<Integer> mExerciseTypeList) {
        this.mExerciseTypeList = mExerciseTypeList;
    }

}
