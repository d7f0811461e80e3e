/*
 * Carries one notification summary (package name, label, count, key, and pinned and enabled flags)
 * across processes as a Parcelable. An instance is built from all six values, empty, or from a
 * Parcel through CREATOR.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationInfo implements Parcelable {
    private String packageName;

    private String label;

    private int count;

    private String key;

    private boolean pinned;

    private boolean enabled;

    public static final Parcelable.Creator<NotificationInfo> CREATOR =
            new Parcelable.Creator<NotificationInfo>() {
                @Override
                public NotificationInfo createFromParcel(Parcel in) {
                    return new NotificationInfo(in);
                }

                @Override
                public NotificationInfo[] newArray(int size) {
                    return new NotificationInfo[size];
                }
            };

    /**
     * Used by CREATOR; every field comes from readFromParcel.
     */
    protected NotificationInfo(Parcel in) {
        this.readFromParcel(in);
    }

    public NotificationInfo(
            String packageName,
            String label,
            int count,
            String key,
            boolean pinned,
            boolean enabled) {
        this.packageName = packageName;
        this.label = label;
        this.count = count;
        this.key = key;
        this.pinned = pinned;
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    /**
     * Leaves strings null, count 0 and both flags false; readFromParcel can fill it afterwards.
     */
    public NotificationInfo() {
        super();
    }

    public String getKey() {
        return key;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads package name, label, count and key, then pinned and enabled as bytes where only 1 is
     * true; writeToParcel must keep the same order.
     */
    public void readFromParcel(Parcel in) {
        this.packageName = in.readString();
        this.label = in.readString();
        this.count = in.readInt();
        this.key = in.readString();
        this.pinned = in.readByte() == 1;
        this.enabled = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.label);
        dest.writeInt(this.count);
        dest.writeString(this.key);
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
