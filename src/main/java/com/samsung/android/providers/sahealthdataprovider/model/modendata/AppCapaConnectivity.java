/*
 * Gson writes this as {"support":true}; the flag starts true and has no setter.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class AppCapaConnectivity {
    @SerializedName("support")
    private boolean support = true;
}
