/*
 * Capability message serialized with Gson under the snake_case names given by each SerializedName.
 * sender and applicationManufacturer start with fixed strings and have no setters. Receiver,
 * package name, application name and capability type start null, and application type starts at 0,
 * until their setters run.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class AppCapaData {
    @SerializedName("sender")
    private String sender = "wearable_manager";
    @SerializedName("receiver")
    private String receiver = null;
    @SerializedName("package_name")
    private String packageName = null;
    @SerializedName("application_name")
    private String applicationName = null;
    @SerializedName("application_manufacturer")
    private String applicationManufacturer = "Example Vendor";
    @SerializedName("capability_type")
    private String capabilityType = null;
    @SerializedName("application_type")
    private int applicationType = 0;
    /**
     * Created along with the object and never replaced in this class, so the message carries
     * health_connectivity with support true.
     */
    @SerializedName("health_connectivity")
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
