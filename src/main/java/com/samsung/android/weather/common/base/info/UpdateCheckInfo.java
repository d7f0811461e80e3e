package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of the app store's update check for this app (all values as the store sends them).
 */
public class UpdateCheckInfo implements Parcelable {
    private String appId;
    private String resultCode;
    private String resultMsg;
    private String versionCode;
    private String versionName;
    private String contentSize;

    public UpdateCheckInfo() {
    }

    protected UpdateCheckInfo(Parcel in) {
        appId = in.readString();
        resultCode = in.readString();
        resultMsg = in.readString();
        versionCode = in.readString();
        versionName = in.readString();
        contentSize = in.readString();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContentSize() {
        return contentSize;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appId);
        out.writeString(resultCode);
        out.writeString(resultMsg);
        out.writeString(versionCode);
        out.writeString(versionName);
        out.writeString(contentSize);
    }

    public static final Parcelable.Creator<UpdateCheckInfo> CREATOR = new Parcelable.Creator<UpdateCheckInfo>() {
        @Override
        public UpdateCheckInfo createFromParcel(Parcel in) {
            return new UpdateCheckInfo(in);
        }

        @Override
        public UpdateCheckInfo[] newArray(int size) {
            return new UpdateCheckInfo[size];
        }
    };
}
