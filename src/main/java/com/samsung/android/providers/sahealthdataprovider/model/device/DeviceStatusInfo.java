/*
 * Describes one device by name, id, type and supporting package, plus three mutable status codes,
 * and carries it between processes as an Android Parcelable. Instances come from the four-argument
 * constructor, which rejects a null id or name, or from a Parcel through CREATOR and
 * readFromParcel. writeToParcel and readFromParcel must keep the same field order. Equality and
 * hashing use the id alone.
 */
package com.samsung.android.providers.sahealthdataprovider.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

public class DeviceStatusInfo implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<DeviceStatusInfo> CREATOR = new Creator<DeviceStatusInfo>() {
        @Override
        public DeviceStatusInfo createFromParcel(Parcel in) {
            return new DeviceStatusInfo(in);
        }

        @Override
        public DeviceStatusInfo[] newArray(int size) {
            return new DeviceStatusInfo[size];
        }
    };
    private static final String TAG = DeviceStatusInfo.class.getSimpleName();
    /**
     * Unique ID
     */
    private String mId;

    /**
     * Name
     */
    protected String mName;

    /**
     * Device type
     */
    private int mDeviceType;

    /**
     * Android package name of app which support this device
     */
    private String mSupportPackageName;

    /**
     * Register type
     */
    private int mRegisterStatus = 12;

    /**
     * Connection type
     */
    private int mConnectionStatus = 1;

    /**
     * Suspended mode
     */
    private int mSuspendedMode = 0;

    /**
     * Unlike the other constructor it validates nothing, so a parcel that holds a null id or name
     * yields an instance with null there.
     */
    public DeviceStatusInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * A null id or name is logged and rejected with IllegalArgumentException, while
     * supportPackageName is not checked and may be null. The status codes keep their field
     * defaults (12, 1 and 0) until the setters change them.
     */
    public DeviceStatusInfo(String name, String id, int deviceType, String supportPackageName) {
        if (id == null || name == null) {
            String message = "Invalid param. id : " + id + ", name : " + name;
            WLOG.e(TAG, message);
            throw new IllegalArgumentException(message);
        }

        mId = id;
        mName = name;
        mDeviceType = deviceType;
        mSupportPackageName = supportPackageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two instances are equal when their ids match, whatever their names, types or statuses; ids
     * "A1" with the names "Band" and "Watch" compare equal. The instanceof check lets a subclass
     * instance equal a base instance, and two null ids count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof DeviceStatusInfo)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        DeviceStatusInfo otherInfo = (DeviceStatusInfo) obj;

        if (mId == null ? otherInfo.getId() == null : mId.equals(otherInfo.getId())) {
            return true;
        } else {
            return false;
        }
    }

    public int getConnectionStatus() {
        return mConnectionStatus;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getRegisterStatus() {
        return mRegisterStatus;
    }

    public String getSupportPackageName() {
        return mSupportPackageName;
    }

    public int getSuspendedMode() {
        return mSuspendedMode;
    }

    @Override
    public int hashCode() {
        // Hashes the id only, which matches equals; a null id hashes to 0.
        return (mId != null) ? mId.hashCode() : 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, type, package, register,
     * connection, suspended. Changing one order without the other shifts every later value. The
     * Parcel constructor calls it, so a subclass override runs during construction.
     */
    protected void readFromParcel(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mDeviceType = in.readInt();
        mSupportPackageName = in.readString();
        mRegisterStatus = in.readInt();
        mConnectionStatus = in.readInt();
        mSuspendedMode = in.readInt();
    }

    public void setConnectionStatus(int connectionStatus) {
        mConnectionStatus = connectionStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        mRegisterStatus = registerStatus;
    }

    public void setSuspendedMode(int suspendedMode) {
        mSuspendedMode = suspendedMode;
    }

    @Override
    public String toString() {
        String message = "Name : " + mName + ", id : " + mId + ", mDeviceType : " + mDeviceType + ", "
                + "mSupportPackageName : " + mSupportPackageName + ", mRegisterStatus : " +
                mRegisterStatus + ", mConnectionStatus : " + mConnectionStatus + ", mSuspendedMode :" +
                " " + mSuspendedMode;
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format that readFromParcel reads back.
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeInt(mDeviceType);
        dest.writeString(mSupportPackageName);
        dest.writeInt(mRegisterStatus);
        dest.writeInt(mConnectionStatus);
        dest.writeInt(mSuspendedMode);
    }
}
