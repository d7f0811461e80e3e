/*
 * Stand-in for the accessory protocol SDK's description of a connected accessory device. The only
 * accessory here is the in-memory stand-in watch (SAStandInWatch).
 */
package com.samsung.android.sdk.accessory;

public class SAAccessory {

    private final String mAccessoryId;
    private final String mAddress;
    private final String mName;
    private final String mProductId;
    private final String mVendorId;
    private final int mTransportType;

    SAAccessory(String accessoryId, String address, String name, String productId, String vendorId,
            int transportType) {
        mAccessoryId = accessoryId;
        mAddress = address;
        mName = name;
        mProductId = productId;
        mVendorId = vendorId;
        mTransportType = transportType;
    }

    public String getAccessoryId() {
        return mAccessoryId;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getVendorId() {
        return mVendorId;
    }

    public int getTransportType() {
        return mTransportType;
    }

    @Override
    public String toString() {
        return "SAAccessory{" + mName + ", " + mAddress + "}";
    }
}
