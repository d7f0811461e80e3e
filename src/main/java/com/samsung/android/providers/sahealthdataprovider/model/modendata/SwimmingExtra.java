package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Extra data of a swimming exercise: pool length and unit, totals and the list of lengths.
 */
public class SwimmingExtra {
    @SerializedName("pool_length")
    private Integer pool_length;
    @SerializedName("pool_length_unit")
    private String pool_length_unit;
    @SerializedName("total_distance")
    private Float total_distance;
    @SerializedName("total_duration")
    private Integer total_duration;
    @SerializedName("lengths")
    private ArrayList<SwimmingLength> swimmingLengthList;

    public void setPool_length(Integer pool_length) {
        this.pool_length = pool_length;
    }

    public void setPool_length_unit(String pool_length_unit) {
        this.pool_length_unit = pool_length_unit;
    }

    public void setTotal_distance(Float total_distance) {
        this.total_distance = total_distance;
    }

    public void setTotal_duration(Integer total_duration) {
        this.total_duration = total_duration;
    }

    public void setSwimmingLengthList(ArrayList<SwimmingLength> swimmingLengthList) {
        this.swimmingLengthList = swimmingLengthList;
    }
}
