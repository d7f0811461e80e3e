/*
 * Holds a service channel's id and its data rate, priority and reliability settings, which are
 * fixed at construction and read only through getters. The one-argument constructor sets all three
 * settings to 0, which matches DATARATE_LOW, PRIORITY_LOW and RELIABILITY_DISABLE; both
 * constructors are package-private.
 */
package com.samsung.android.sdk.accessory;

public class SAServiceChannel {

    /**
     * The numeric order is low 0, medium 1, high 2, even though HIGH is declared before MEDIUM.
     */
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_HIGH = 2;
    public static final int PRIORITY_MEDIUM = 1;

    public static final int RELIABILITY_DISABLE = 0;
    public static final int RELIABILITY_ENABLE = 1;

    public static final int DATARATE_LOW = 0;
    public static final int DATARATE_HIGH = 1;

    private int mChannelId = 0;
    private int mDataRate = DATARATE_LOW;
    private int mPriority = PRIORITY_LOW;
    private int mReliability = RELIABILITY_DISABLE;

    SAServiceChannel(int channelId) {
        mChannelId = channelId;
        mDataRate = 0;
        mPriority = 0;
        mReliability = 0;
    }

    /**
     * The values are stored exactly as passed, with no check against the constants above.
     */
    SAServiceChannel(int channelId, int dataRate, int priority, int reliability) {
        mChannelId = channelId;
        mDataRate = dataRate;
        mPriority = priority;
        mReliability = reliability;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public int getDataRate() {
        return mDataRate;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getReliability() {
        return mReliability;
    }

}
