/*
 * Carries one history record of five strings (date, type, title, status and detail) across
 * processes as a single string array.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryInfo implements Parcelable {
    private String date;
    private String type;
    private String title;
    private String status;
    private String detail;

    public static final Parcelable.Creator<HistoryInfo> CREATOR =
            new Parcelable.Creator<HistoryInfo>() {
                @Override
                public HistoryInfo createFromParcel(Parcel in) {
                    return new HistoryInfo(in);
                }

                @Override
                public HistoryInfo[] newArray(int size) {
                    return new HistoryInfo[size];
                }
            };

    protected HistoryInfo(Parcel in) {
        // readStringArray needs an array whose length equals the written length, which
        // writeToParcel always makes five.
        String[] strings = new String[5];
        in.readStringArray(strings);
        this.date = strings[0];
        this.type = strings[1];
        this.title = strings[2];
        this.status = strings[3];
        this.detail = strings[4];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status becomes "true" or "false": only a case-insensitive "true" stays true, so "TRUE"
        // gives "true" and "done" or null gives "false".
        String end_status = Boolean.valueOf(status).toString();
        dest.writeStringArray(new String[]{this.date, this.type, this.title, end_status,
                this.detail});
    }
}
