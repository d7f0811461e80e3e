/*
 * Parcels a location record whose eleven string fields are inherited from BaseInfo. It writes them
 * in one fixed sequence and reads them back in the same sequence through the Parcel constructor
 * and CREATOR. writeToParcel also logs the parcel's size.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.weather.common.base.utils.SLog;

public class RecommendInfo extends BaseInfo {
    public RecommendInfo() {
    }

    public RecommendInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For Parcelable
     */
    public static final Parcelable.Creator<RecommendInfo> CREATOR = new Parcelable.Creator<RecommendInfo>() {
        public RecommendInfo createFromParcel(Parcel in) {
            return new RecommendInfo(in);
        }

        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };

    /**
     * Must read the eleven strings in the order writeToParcel writes them. Because every field is
     * a string, a swap would not fail; it would silently exchange values such as mName and
     * mNameEng.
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
     * Writes the same sequence readFromParcel expects, and ignores flags.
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

        // dataSize is the size of the whole parcel at this point, so it includes anything written
        // before this object, not only these eleven strings.
        SLog.d("", "ParcelDataSize RecommendInfo : " + dst.dataSize());
    }
}
