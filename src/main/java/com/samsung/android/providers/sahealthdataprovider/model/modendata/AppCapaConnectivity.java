package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import serialization.JsonField;

/**
 * Serialized under health_connectivity. support has no setter, so it is always true.
 */
public class AppCapaConnectivity {
    @JsonField(value = "support")
    private boolean support = true;
}
