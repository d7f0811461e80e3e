/*
 * Stand-in for the accessory protocol SDK's peer agent: the watch-side service that an agent of
 * this app talks to. Peers are made by the stand-in watch (SAStandInWatch), one per service profile.
 */
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {

    /** Feature id of the message service (SAMessage). */
    public static final int FEATURE_MESSAGE = 0;

    private final String mPeerId;
    private final String mAppName;
    private final String mProfileVersion;
    private final SAAccessory mAccessory;
    private final int mMaxAllowedDataSize;

    SAPeerAgent(String peerId, String appName, String profileVersion, SAAccessory accessory,
            int maxAllowedDataSize) {
        mPeerId = peerId;
        mAppName = appName;
        mProfileVersion = profileVersion;
        mAccessory = accessory;
        mMaxAllowedDataSize = maxAllowedDataSize;
    }

    public SAAccessory getAccessory() {
        return mAccessory;
    }

    public String getAccessoryId() {
        return mAccessory.getAccessoryId();
    }

    public String getPeerId() {
        return mPeerId;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getProfileVersion() {
        return mProfileVersion;
    }

    /** The stand-in watch supports the message service on every profile. */
    public boolean isFeatureEnabled(int feature) {
        return feature == FEATURE_MESSAGE;
    }

    public int getMaxAllowedDataSize() {
        return mMaxAllowedDataSize;
    }

    public int getMaxAllowedMessageSize() {
        return mMaxAllowedDataSize;
    }

    @Override
    public String toString() {
        return "SAPeerAgent{" + mPeerId + ", " + mAppName + ", " + mAccessory + "}";
    }
}
