/*
 * Three band-feature flags read and written by Gson. As Boolean wrappers they stay null until set,
 * so a getter can return null, and unboxing that into a boolean throws NullPointerException.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class BandSettings {

    @SerializedName("target_pace_setter_support")
    private Boolean target_pace_setter_support;
    @SerializedName("hrm_low_hr_alerts_support")
    private Boolean hrm_low_hr_alerts_support;
    /**
     * The JSON key hrm_period_set_support is read into this field, which getFrequentSupport and
     * setFrequentSupport use.
     */
    @SerializedName("hrm_period_set_support")
    private Boolean hrm_frequent_support;

    public Boolean getFrequentSupport() { return hrm_frequent_support;}

    public Boolean getLowHrAlertsSupport() { return hrm_low_hr_alerts_support; }

    public Boolean getPaceSetterSupport() { return target_pace_setter_support; }

    public void setFrequentSupport(boolean support) {
        hrm_frequent_support = support;
    }

    public void setLowHrAlertsSupport(boolean support) {
        hrm_low_hr_alerts_support = support;
    }

    public void setPaceSetterSupport(boolean support) {
        target_pace_setter_support = support;
    }

}
