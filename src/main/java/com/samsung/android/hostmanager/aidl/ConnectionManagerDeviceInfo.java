/*
 * Describes one device entry (name, address, type, and connected and paired flags) passed between
 * processes as a Parcelable. CREATOR rebuilds it through readFromParcel, which must read in the
 * order writeToParcel writes.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionManagerDeviceInfo implements Parcelable {

    public static final Parcelable.Creator<ConnectionManagerDeviceInfo> CREATOR =
		new Parcelable.Creator<ConnectionManagerDeviceInfo>() {
		@Override
		public ConnectionManagerDeviceInfo createFromParcel(Parcel in) {
			return new ConnectionManagerDeviceInfo(in);
		}

		@Override
		public ConnectionManagerDeviceInfo[] newArray(int size) {
			return new ConnectionManagerDeviceInfo[size];
		}
	};
    private int type;
    private String name, address;
    private boolean connected;
    private boolean paired;

    public ConnectionManagerDeviceInfo() {
        super();
    }

    protected ConnectionManagerDeviceInfo(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Booleans travel as bytes, and only the byte 1 reads as true. The order name, address, type,
     * connected, paired must match writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.type = in.readInt();
        this.connected = in.readByte() == 1;
        this.paired = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeInt(this.type);
        dest.writeByte((byte) (this.connected ? 1 : 0));
        dest.writeByte((byte) (this.paired ? 1 : 0));
    }
}
