package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Parcelable notification app entry whose key records the kind and time of its last change.
 */
public class NotificationApp implements Parcelable  {
    private int id;

    private String title;

    private String text;

    private int count;

    private boolean enabled;

    private String key;
    private boolean pinned;

    public NotificationApp() {}
    public NotificationApp(String title, String text, int count, boolean enabled) {
        this.title = title;
        this.text = text;
        this.count = -1;
        this.enabled = enabled;

        this.key = null;
        this.id = 0;
    }

    public NotificationApp(int id, String title, String text, int count, boolean enabled) {
        this(title, text, count, enabled);
        this.id = id;
    }

    public int getCount() {
        return count;
    }
    public boolean isPinned() {
        return pinned;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getEnabledAsInt() {
        return enabled ? 1 : 0;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }


    public void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.text = in.readString();
        this.count = in.readInt();
        this.enabled = in.readByte() == 1;
        this.key = in.readString();
        this.pinned = in.readByte() == 1;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
    public void setText(String text) {
        this.text = text;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabledFlag(int flag) {
        this.setEnabled(flag == 1);
    }

    /**
     * The key is rebuilt when the enabled state changes, or on any type other than 1. A type 1
     * update with no change keeps the old key.
     */
    public void updateEnabled(boolean enabled, int type) {
        if (this.enabled != enabled || type != 1) {
            buildKey(type);
        }
        this.enabled = enabled;
    }
    /**
     * Local time to the second without a year, for example "03-14 09:26:53". It uses the default
     * time zone and logs every call.
     */
    public static String getCurrentTime2() {
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        String timeString = mFormat.format(mReDate);

        Log.d("NotificationApp", "getCurrentTime() - " + timeString);

        return timeString;
    }

    /**
     * The key is a type prefix plus the current time, for example "A_03-14 09:26:53". Keys built
     * within the same second are equal apart from the prefix.
     */
    private void buildKey(int flag) {
        String keyPrefix = null;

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

        this.key = keyPrefix + NotificationApp.getCurrentTime2();
    }

    @Override
    public String toString() {
        // For example, "[ true]  3 |     -1, text / title | U_03-14 09:26:53".
        return String.format("[%5s]%3d | %6d, %s / %s | %s", enabled, this.id, this.count, this.text, this.title, this.key);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Order must match readFromParcel: id, title, text, count, enabled, key, pinned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeInt(this.count);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(this.key);
        dest.writeByte((byte) (pinned ? 1 : 0));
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

    protected NotificationApp(Parcel in) {
        this.readFromParcel(in);
    }

	/**
	 * Map key pairing a key string with a type. equals and hashCode both use both fields.
	 */
	public static class AppKey {
		private final String key;
		private final int type;

		public AppKey(String key, int type) {
			this.key = key;
			this.type = type;
		}

		@Override
		public boolean equals(Object o) {
			if (o == null)
				return false;

			// Exact class match, so a subclass instance never equals an AppKey.
			if (this.getClass() != o.getClass())
				return false;

			AppKey appkey = (AppKey) o;
			return this.key.equals(appkey.key) && this.type == appkey.type;
		}

		@Override
		public int hashCode() {
			// Equal key and type give the same string, for example "abc@2", so the hash agrees
			// with equals.
			return (key + "@" + type).hashCode();
		}
	}
}
