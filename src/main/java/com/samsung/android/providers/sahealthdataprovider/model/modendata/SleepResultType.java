/*
 * Wraps one String bound by Gson to the sleep_result_type key. The value is passed through as is,
 * with no check against any set of allowed types.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepResultType {
    @SerializedName("sleep_result_type")
    private String mSleep_result_type;

    public String getSleep_result_type() {
        return this.mSleep_result_type;
    }

    public void setSleep_result_type(String sleep_result_type) {
        this.mSleep_result_type = sleep_result_type;
    }
}
