package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connection details for one wearable. The connected flag travels as text, not as a byte or int.
 */
public class WearableConnectInfo implements Parcelable {
    private String deviceId;
    private int connectionType;
    private String address;
    private String name;
    private boolean connected;

    public WearableConnectInfo() {
    }

    public WearableConnectInfo(Parcel in) {
        readFromParcel(in);
    }

    public WearableConnectInfo(String deviceId, int connectionType, String address, String name, boolean connected) {
        super();
        this.deviceId = deviceId;
        this.connectionType = connectionType;
        this.address = address;
        this.name = name;
        this.connected = connected;
    }

    public String getName() {
        return this.name;
    }

    public int getConnectionType() {
        return this.connectionType;
    }

    public String getAddress() {
        return this.address;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WearableConnectInfo> CREATOR = new Creator<WearableConnectInfo>() {
        @Override
        public WearableConnectInfo createFromParcel(Parcel in) {
            return new WearableConnectInfo(in);
        }

        @Override
        public WearableConnectInfo[] newArray(int size) {
            return new WearableConnectInfo[size];
        }
    };

    public boolean getConnected() {
        return connected;
    }

    /**
     * Only an exact, case-sensitive "TRUE" reads as connected. "true", "FALSE" or any other text
     * gives false.
     */
    public void readFromParcel(Parcel in) {
        this.deviceId = in.readString();
        this.connectionType = in.readInt();
        this.address = in.readString();
        this.name = in.readString();
        String s = in.readString();
        this.connected = s.equals("TRUE");
    }

    /**
     * Writes deviceId, connectionType, address, name, connected in that order, which must match
     * readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(deviceId);
        parcel.writeInt(connectionType);
        parcel.writeString(address);
        parcel.writeString(name);
        parcel.writeString((connected ? "TRUE" : "FALSE"));
    }

}
