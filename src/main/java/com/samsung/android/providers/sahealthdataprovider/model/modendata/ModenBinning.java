/*
 * Holds two Integer values that Gson's default naming matches to the keys pedometer and sleep,
 * nested under the capability's binnig key; an absent key leaves null.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

public class ModenBinning {
    private Integer pedometer;

    private Integer sleep;

    public Integer getPedometer() {
        return pedometer;
    }

    public Integer getSleep() {
        return sleep;
    }

    public void setPedometer(Integer pedometer) {
        this.pedometer = pedometer;
    }

    public void setSleep(Integer sleep) {
        this.sleep = sleep;
    }
}
