/*
 * Parcels the same eleven inherited string fields as RecommendInfo, in the same order but without
 * logging. The Parcel constructor and CREATOR rebuild an instance by reading that sequence back.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchInfo extends BaseInfo {
    public SearchInfo() {
    }

    public SearchInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For Parcelable
     */
    public static final Parcelable.Creator<SearchInfo> CREATOR = new Parcelable.Creator<SearchInfo>() {
        public SearchInfo createFromParcel(Parcel in) {
            return new SearchInfo(in);
        }

        public SearchInfo[] newArray(int size) {
            return new SearchInfo[size];
        }
    };

    /**
     * Reads the strings in the order writeToParcel writes them. Since all are strings, a
     * reordering goes undetected and simply swaps values such as mLatitude and mLongitude.
     */
    @Override
    public void readFromParcel(Parcel parcel) {
        mKey = parcel.readString();
        mName = parcel.readString();
        mNameEng = parcel.readString();
        mState = parcel.readString();
        mStateEng = parcel.readString();
        mCountry = parcel.readString();
        mCountryEng = parcel.readString();
        mLocation = parcel.readString();
        mLatitude = parcel.readString();
        mLongitude = parcel.readString();
        mThemeCode = parcel.readString();
    }

    /**
     * Writes eleven strings, any of which may be null, and ignores flags.
     */
    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeString(mKey);
        dst.writeString(mName);
        dst.writeString(mNameEng);
        dst.writeString(mState);
        dst.writeString(mStateEng);
        dst.writeString(mCountry);
        dst.writeString(mCountryEng);
        dst.writeString(mLocation);
        dst.writeString(mLatitude);
        dst.writeString(mLongitude);
        dst.writeString(mThemeCode);
    }
}
