/*
 * Describes one backup entry (package, path, size, date, type) and moves it across a Binder
 * boundary as a single five-element string array.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class BackupInfo implements Parcelable {
    private String pkgName;
    private String path;
    private String size;
    private String date;
    private String backupType;

    public BackupInfo(Parcel p) {
        // The array is pre-sized to five because readStringArray fills a caller-supplied array,
        // whose length has to match the five entries writeToParcel writes; index 0 to 4 follow
        // that same order.
        String[] data = new String[5];
        p.readStringArray(data);
        pkgName = data[0];
        path = data[1];
        size = data[2];
        date = data[3];
        backupType = data[4];
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringArray(new String[] {
                pkgName, path, size, date, backupType});
    }

    public static final Creator<BackupInfo> CREATOR = new Creator<BackupInfo>() {
        public BackupInfo createFromParcel(Parcel p) {
            return new BackupInfo(p);
        }

        public BackupInfo[] newArray(int size) {
            return new BackupInfo[size];
        }
    };
}
