package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import s2.c_2;

/**
 * Holds the sleep result type as a raw String, null until set.
 */
public class SleepResultType {
    @c_2("sleep_result_type")
    private String mSleep_result_type;

    public String getSleep_result_type() {
        return this.mSleep_result_type;
    }

    public void setSleep_result_type(String sleep_result_type) {
        this.mSleep_result_type = sleep_result_type;
    }
}
