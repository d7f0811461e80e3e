/*
 * Holds one notification app entry for a user (package, label, app ID, mark, default flag and last
 * update time) and carries it across processes as a Parcelable. setMarkFromWhere stamps
 * lastUpdateTime through buildKey and getCurrentTime. setMark, setMarkDB and setLastUpdateTimeDb
 * set values directly without stamping. The nested Key pairs a string with a type, with value
 * equality and a matching hashCode.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Parcelable notification app entry whose last update time records the kind and time of its last
 * change.
 */
public class NotificationApp implements Parcelable  {
    private int userId;

    private String packageName;

    private String label;

    private int appId;

    private boolean mark;

    private String lastUpdateTime;
    /**
     * Not set by any constructor, so it is false until setDefault or a parcel read.
     */
    private boolean isDefault;

    public NotificationApp() {}
    /**
     * appId starts at -1 and userId at 0; lastUpdateTime is null and isDefault keeps false.
     */
    public NotificationApp(String packageName, String label, int maxByte, boolean mark) {
        this.packageName = packageName;
        this.label = label;
        this.appId = -1;
        this.mark = mark;

        this.lastUpdateTime = null;
        this.userId = 0;
    }

    /**
     * Runs the four-argument constructor first, then replaces its userId of 0.
     */
    public NotificationApp(int userId, String packageName, String label, int maxByte, boolean mark) {
        this(packageName, label, maxByte, mark);
        this.userId = userId;
    }

    public int getAppId() {
        return appId;
    }
    public boolean getIsDefault() {
        return isDefault;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean getMark() {
        return mark;
    }

    /**
     * Maps mark to 1 or 0 for storage; setMarkDB reverses it, treating any value other than 1 as
     * false.
     */
    public int getMarkDB() {
        return mark ? 1 : 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUserId() {
        return userId;
    }


    public void readFromParcel(Parcel in) {
        this.userId = in.readInt();
        this.packageName = in.readString();
        this.label = in.readString();
        this.appId = in.readInt();
        this.mark = in.readByte() == 1;
        this.lastUpdateTime = in.readString();
        this.isDefault = in.readByte() == 1;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sets the value as given, with no prefix or time stamping.
     */
    public void setLastUpdateTimeDb(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    /**
     * Goes through setMark, so lastUpdateTime is left untouched.
     */
    public void setMarkDB(int markDB) {
        this.setMark(markDB == 1);
    }

    /**
     * The last update time is rebuilt when the mark changes, or on any type other than 1. A type 1
     * update with no change keeps the old one.
     */
    public void setMarkFromWhere(boolean mark, int type) {
        // buildKey runs before the new mark is stored, so this comparison sees the old value.
        if (this.mark != mark || type != 1) {
            buildKey(type);
        }
        this.mark = mark;
    }
    /**
     * Formats the current time as month-day hours:minutes:seconds with no year, in the default
     * time zone, for example "03-14 09:26:53", and logs it on every call.
     */
    public static String getCurrentTime() {
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        String timeString = mFormat.format(mReDate);

        Log.d("NotificationApp", "getCurrentTime() - " + timeString);

        return timeString;
    }

    /**
     * The last update time is a type prefix plus the current time, for example "A_03-14 09:26:53".
     * Values built within the same second are equal apart from the prefix.
     */
    private void buildKey(int flag) {
        String keyPrefix = null;

        // Types 1 to 4 map to U_, A_, C_ and R_; any other flag leaves the prefix null, which
        // string concatenation writes as the text null.
        switch(flag) {
            case 1:
                keyPrefix = "U_";
                break;
            case 2:
                keyPrefix = "A_";
                break;
            case 3:
                keyPrefix = "C_";
                break;
            case 4:
                keyPrefix = "R_";
                break;
        }

        this.lastUpdateTime = keyPrefix + NotificationApp.getCurrentTime();
    }

    @Override
    public String toString() {
        // For example, "[ true]  3 |     -1, label / packageName | U_03-14 09:26:53".
        return String.format("[%5s]%3d | %6d, %s / %s | %s", mark, this.userId, this.appId, this.label, this.packageName, this.lastUpdateTime);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Order must match readFromParcel: userId, packageName, label, appId, mark, lastUpdateTime,
     * isDefault.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.packageName);
        dest.writeString(this.label);
        dest.writeInt(this.appId);
        dest.writeByte((byte) (mark ? 1 : 0));
        dest.writeString(this.lastUpdateTime);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    public static final Parcelable.Creator<NotificationApp> CREATOR =
            new Parcelable.Creator<NotificationApp>() {
                @Override
                public NotificationApp createFromParcel(Parcel in) {
                    return new NotificationApp(in);
                }

                @Override
                public NotificationApp[] newArray(int size) {
                    return new NotificationApp[size];
                }
            };

    /**
     * Used by CREATOR; all state comes from readFromParcel.
     */
    protected NotificationApp(Parcel in) {
        this.readFromParcel(in);
    }

	/**
	 * Immutable pair of a string key and an int type; equality needs both to match.
	 */
	public static class Key {
		private final String key;
		private final int type;

		public Key(String key, int type) {
			this.key = key;
			this.type = type;
		}

		@Override
		public boolean equals(Object o) {
			if (o == null)
				return false;

			// Exact class match, so a subclass instance never equals an Key.
			if (this.getClass() != o.getClass())
				return false;

			Key appkey = (Key) o;
			return this.key.equals(appkey.key) && this.type == appkey.type;
		}

		@Override
		public int hashCode() {
			// Hashes the string key@type, so key "pkg" with type 2 hashes "pkg@2"; keys equal
			// under equals always hash alike.
			return (key + "@" + type).hashCode();
		}
	}
}
