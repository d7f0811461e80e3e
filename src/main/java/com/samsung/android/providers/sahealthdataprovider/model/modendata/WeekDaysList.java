package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The days of the week as seven 0/1 flags, kept as JSON in a health setting's blob value.
 */
public class WeekDaysList {
    @SerializedName("weekDaysList")
    private List<Integer> weekDaysList;

    public List<Integer> getWeekDaysList() {
        return weekDaysList;
    }

    public void setWeekDaysList(List<Integer> weekDaysList) {
        this.weekDaysList = weekDaysList;
    }
}
