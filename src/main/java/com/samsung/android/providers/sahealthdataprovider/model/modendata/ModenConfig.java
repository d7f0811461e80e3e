package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Configuration part of the capability message: the operating system name of the watch
 * ("android", "rtos" or "tizen").
 */
public class ModenConfig {
    @SerializedName("os")
    private String os;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
