/*
 * Adds one string, serialized by Gson as data_type, to the fields inherited from
 * CommonTrackerData; it stays null until setDataType is called.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class DeletedData extends CommonTrackerData {
    @SerializedName("data_type")
    private String mDataType;

    public String getDataType() {
        return mDataType;
    }

    public void setDataType(String dataType) {
        this.mDataType = dataType;
    }

}
