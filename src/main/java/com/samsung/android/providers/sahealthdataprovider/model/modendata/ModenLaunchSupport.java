/*
 * Holds a support flag and a target_list string that Gson reads from the launch_support object of
 * a capability response.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ModenLaunchSupport {

    /**
     * Primitive, so an absent support key reads as false rather than null.
     */
    @SerializedName("support")
    private boolean support;

    @SerializedName("target_list")
    private String targetList;

    public boolean isSupport() {
        return this.support;
    }

    public void setSupport(boolean isSupport) {
        this.support = isSupport;
    }

    public String getTargetList() {
        return this.targetList;
    }

    public void setTargetList(String targetList) {
        this.targetList = targetList;
    }

}
