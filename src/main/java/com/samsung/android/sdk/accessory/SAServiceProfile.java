/*
 * Describes one service profile: identifying strings, a service limit, a timeout, a transport
 * bitmask, a list of SAServiceChannel objects and two integer flags that are exposed as booleans.
 * Only the package-private constructor sets any of these values, and each getter returns the
 * stored value unchanged.
 */
package com.samsung.android.sdk.accessory;

import java.util.ArrayList;
import java.util.List;

public class SAServiceProfile {

    public static final int FEATURE_DISABLED = 0;
    public static final int FEATURE_ENABLED = 1;

    public static final int ROLE_CONSUMER = 0x0;
    public static final int ROLE_PROVIDER = 0x1;

    protected static final String SDK_VERSION = "SDK_VERSION";
    /**
     * Service limit codes; the constructor stores whatever value it is given without checking it
     * against these.
     */
    public static final int SERVICE_LIMIT_ANY = 0;
    public static final int SERVICE_LIMIT_ONE_ACCESSORY = 1;
    public static final int SERVICE_LIMIT_ONE_PEERAGENT = 2;

    /**
     * Each value is a distinct bit, so transports can be combined with bitwise OR, e.g. BT|BLE
     * gives 0x5 in mTransportType.
     */
    public static final int TRANSPORT_TYPE_BT = 0x1;
    public static final int TRANSPORT_TYPE_WIFI = 0x2;
    public static final int TRANSPORT_TYPE_BLE = 0x4;
    public static final int TRANSPORT_TYPE_USB = 0x8;

    private String mAppName = null;
    private String mId = null;
    private String mName = null;
    private String mRole = null;
    private String mServiceImpl = null;
    private String mVersion = null;
    /**
     * The constructor replaces this empty list with the reference it is passed, so the field is
     * null if null is passed, and the getter hands out that same list object.
     */
    private List<SAServiceChannel> mServiceChannelList = new ArrayList<SAServiceChannel>();

    private int mServiceLimit = 0;
    private int mServiceTimeout = 0;
    private int mTransportType = 0;
    /**
     * Stored as ints; the boolean getters treat only exactly 1 as supported, so a value such as 2
     * reports false.
     */
    private int isMexSupported = 0;
    private int isSocketSupported = 0;

    SAServiceProfile(String appName, String id, String name, String role,
            String serviceImpl, String version, int serviceLimit,
            int serviceTimeout, int transportType,
            List<SAServiceChannel> serviceChannelList,
            int isMexSupported, int isSocketSupported) {
        mAppName = appName;
        mId = id;
        mName = name;
        mRole = role;
        mServiceImpl = serviceImpl;
        mVersion = version;
        mServiceLimit = serviceLimit;
        mServiceTimeout = serviceTimeout;
        mTransportType = transportType;
        mServiceChannelList = serviceChannelList;
        this.isMexSupported = isMexSupported;
        this.isSocketSupported = isSocketSupported;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getRole() {
        return mRole;
    }

    public String getServiceImpl() {
        return mServiceImpl;
    }

    public String getVersion() {
        return mVersion;
    }

    public int getServiceLimit() {
        return mServiceLimit;
    }

    public int getServiceTimeout() {
        return mServiceTimeout;
    }

    public int getTransportType() {
        return mTransportType;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by a caller are visible
     * through this profile.
     */
    public List<SAServiceChannel> getServiceChannelList() {
        return mServiceChannelList;
    }

    public boolean isMexSupported() {
        return (isMexSupported == 1);
    }

    public boolean isSocketSupported() {
        return (isSocketSupported == 1);
    }
}
