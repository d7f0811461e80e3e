/*
 * Holds the text fields of one broadcast item, such as page and video links, title, image, group
 * and category, and passes it between components as a Parcelable. The Parcel constructor reads
 * strings in the order writeToParcel writes them: url, title, image, vod url, vod, group,
 * category. Setters and getters store and return values unchanged, with no checks.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class BroadCastInfo implements Parcelable {

    private String mUrl;

    private String mTitle;

    private String mIsNew;

    private String mImage;

    private String mVodUrl;

    private String mVod;

    private String mGroup;

    private String mCategory;

    public BroadCastInfo() {

    }

    /**
     * Reads directly rather than through a helper; these seven reads must keep the same order as
     * writeToParcel, since strings in a parcel carry no names and a swap would exchange values.
     */
    public BroadCastInfo(final Parcel inParcel) {
        mUrl = inParcel.readString();
        mTitle = inParcel.readString();
        mImage = inParcel.readString();
        mVodUrl = inParcel.readString();
        mVod = inParcel.readString();
        mGroup = inParcel.readString();
        mCategory = inParcel.readString();
    }

    public String getCategory() {
        return mCategory;
    }

    public String getGroup() {
        return mGroup;
    }

    public String getImage() {
        return mImage;
    }

    public String getIsNew() {
        return mIsNew;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVod() {
        return mVod;
    }

    public String getVodUrl() {
        return mVodUrl;
    }

    public void setCategory(final String category) {
        this.mCategory = category;
    }

    public void setGroup(final String group) {
        this.mGroup = group;
    }

    public void setImage(final String image) {
        this.mImage = image;
    }

    public void setIsNew(final String isNew) {
        this.mIsNew = isNew;
    }

    public void setTitle(final String title) {
        this.mTitle = title;
    }

    public void setUrl(final String url) {
        this.mUrl = url;
    }

    public void setVod(final String vod) {
        this.mVod = vod;
    }

    public void setVodUrl(final String vodUrl) {
        this.mVodUrl = vodUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here needs a read at the same position in the Parcel constructor, or later
     * strings land in the wrong fields.
     */
    @Override
    public void writeToParcel(final Parcel outParcel, final int flag) {
        outParcel.writeString(mUrl);
        outParcel.writeString(mTitle);
        outParcel.writeString(mImage);
        outParcel.writeString(mVodUrl);
        outParcel.writeString(mVod);
        outParcel.writeString(mGroup);
        outParcel.writeString(mCategory);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BroadCastInfo >> \n");
        return sb.toString();
    }

    /**
     * Static field that the parcel framework looks up to rebuild instances and to allocate arrays
     * of them.
     */
    public static final Parcelable.Creator<BroadCastInfo> CREATOR =
        new Parcelable.Creator<BroadCastInfo>() {
            @Override
            public BroadCastInfo createFromParcel(final Parcel inParcel) {
                return new BroadCastInfo(inParcel);
            }

            @Override
            public BroadCastInfo[] newArray(final int size) {
                return new BroadCastInfo[size];
            }
        };
}
