package com.samsung.android.hostmanager.dirRequest;

/**
 * Heartbeat configuration that the sell-out server returns (deviceHeartbeatConfVO). It is stored as
 * JSON by SelloutInfoProvider, so the field names are the stored keys.
 */
public class DeviceHeartBeatInfo {
    /** Days between two heartbeats ("cycle"). */
    public int repeatDays;
    /** The access token current when the configuration was fetched. */
    public String dataVersion;
    /** "timeRangeFrom". */
    public String fromTime;
    /** "timeRangeTo". */
    public String toTime;
    /** "serviceURL". */
    public String deviceId;
}
