/*
 * Describes one connection record (package name, status code, device ID, the name in btName and a
 * support flag) and moves it through a Parcel in that order. The flag travels as text rather than
 * as a byte.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WearableConnectInfo implements Parcelable {
    private String packageName;
    /**
     * An int passed through unchanged; this class attaches no meaning to its values.
     */
    private int connectStatus;
    private String deviceId;
    private String btName;
    private boolean supportWearableStatus;

    public WearableConnectInfo() {
    }

    public WearableConnectInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Argument order matches the parcel order.
     */
    public WearableConnectInfo(String packageName, int connectStatus, String deviceId, String btName, boolean supportWearableStatus) {
        super();
        this.packageName = packageName;
        this.connectStatus = connectStatus;
        this.deviceId = deviceId;
        this.btName = btName;
        this.supportWearableStatus = supportWearableStatus;
    }

    public String getBtName() {
        return this.btName;
    }

    public int getConnectStatus() {
        return this.connectStatus;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPackageName() {
        return this.packageName;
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

    public boolean isSupportWearableStatus() {
        return supportWearableStatus;
    }

    public void readFromParcel(Parcel in) {
        this.packageName = in.readString();
        this.connectStatus = in.readInt();
        this.deviceId = in.readString();
        this.btName = in.readString();
        String s = in.readString();
        // Only the exact text TRUE gives true; FALSE, lowercase true or any other text gives
        // false. writeToParcel always writes TRUE or FALSE here.
        this.supportWearableStatus = s.equals("TRUE");
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeInt(connectStatus);
        parcel.writeString(deviceId);
        parcel.writeString(btName);
        // The flag is written as uppercase TRUE or FALSE, because readFromParcel compares against
        // that same text.
        parcel.writeString((supportWearableStatus ? "TRUE" : "FALSE"));
    }

}
