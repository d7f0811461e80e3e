/*
 * Carries one accessory's description as a Parcelable. writeToParcel flattens its seven fields,
 * and the private Parcel constructor, reached through CREATOR, reads them back. Only the address
 * and name are exposed through getters.
 */
package com.samsung.android.sdk.accessorymanager;

import android.os.Parcel;
import android.os.Parcelable;

public class SamDevice implements Parcelable
{
    /**
     * CREATOR is how a Parcel rebuilds instances; newArray only allocates an array of the
     * requested size with every slot null.
     */
    public static final Creator<SamDevice> CREATOR = new Creator<SamDevice>()
    {
        @Override
        public SamDevice createFromParcel(Parcel in)
        {
            return new SamDevice(in);
        }

        @Override
        public SamDevice[] newArray(int size)
        {
            return new SamDevice[size];
        }
    };

    private String address;
    private long timestamp;
    private String name;
    private String model;
    private int transportType;
    private String firmwareVersion;
    private String serialNumber;

    /**
     * Fields must be read in the order writeToParcel writes them: string, long, string, string,
     * int, string, string. Reordering either side shifts every later value.
     */
    private SamDevice(Parcel paramParcel)
    {
        this.address = paramParcel.readString();
        this.timestamp = paramParcel.readLong();
        this.name = paramParcel.readString();
        this.model = paramParcel.readString();
        this.transportType = paramParcel.readInt();
        this.firmwareVersion = paramParcel.readString();
        this.serialNumber = paramParcel.readString();
    }

    public String getAddress()
    {
        return this.address;
    }

    public String getName()
    {
        return this.name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        paramParcel.writeString(this.address);
        paramParcel.writeLong(this.timestamp);
        paramParcel.writeString(this.name);
        paramParcel.writeString(this.model);
        paramParcel.writeInt(this.transportType);
        paramParcel.writeString(this.firmwareVersion);
        paramParcel.writeString(this.serialNumber);
    }
}
