package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import serialization.JsonField;

/**
 * sender and application_manufacturer keep their fixed defaults because they have no setters.
 * String fields without a setter call stay null, and applicationType stays 0.
 */
public class AppCapaData {
    @JsonField(value = "sender")
    private String sender = "wearable_manager";
    @JsonField(value = "receiver")
    private String receiver = null;
    @JsonField(value = "package_name")
    private String packageName = null;
    @JsonField(value = "application_name")
    private String applicationName = null;
    @JsonField(value = "application_manufacturer")
    private String applicationManufacturer = "Example Vendor";
    @JsonField(value = "capability_type")
    private String capabilityType = null;
    @JsonField(value = "application_type")
    private int applicationType = 0;
    @JsonField(value = "health_connectivity")
    private AppCapaConnectivity cynoZa = new AppCapaConnectivity();

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationType(int applicationType) {
        this.applicationType = applicationType;
    }

    public void setCapabilityType(String capabilityType) {
        this.capabilityType = capabilityType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
