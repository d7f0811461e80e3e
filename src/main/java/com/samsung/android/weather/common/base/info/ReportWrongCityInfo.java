package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of a provider to a wrong-city report: the city key and position sent, the
 * provider's result code and message, and the names before (asis) and after (tobe) the fix.
 */
public class ReportWrongCityInfo implements Parcelable {
    private String key;
    private String code;
    private String message;
    private String comment;
    private String asis;
    private String tobe;
    private String latitude;
    private String longitude;

    public ReportWrongCityInfo() {
    }

    protected ReportWrongCityInfo(Parcel in) {
        key = in.readString();
        code = in.readString();
        message = in.readString();
        comment = in.readString();
        asis = in.readString();
        tobe = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAsis() {
        return asis;
    }

    public void setAsis(String asis) {
        this.asis = asis;
    }

    public String getTobe() {
        return tobe;
    }

    public void setTobe(String tobe) {
        this.tobe = tobe;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(code);
        out.writeString(message);
        out.writeString(comment);
        out.writeString(asis);
        out.writeString(tobe);
        out.writeString(latitude);
        out.writeString(longitude);
    }

    public static final Parcelable.Creator<ReportWrongCityInfo> CREATOR = new Parcelable.Creator<ReportWrongCityInfo>() {
        @Override
        public ReportWrongCityInfo createFromParcel(Parcel in) {
            return new ReportWrongCityInfo(in);
        }

        @Override
        public ReportWrongCityInfo[] newArray(int size) {
            return new ReportWrongCityInfo[size];
        }
    };
}
