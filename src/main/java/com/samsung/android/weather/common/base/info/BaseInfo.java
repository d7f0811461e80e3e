/*
 * Holds the identifying and descriptive text of a place, such as its key, local and English names,
 * state, country, coordinates and theme code, and moves it across process boundaries as a
 * Parcelable. Every field is a String, including latitude and longitude, and each is written and
 * read as one string in the same fixed order. readFromParcel is protected so a subclass can read
 * these twelve strings first and then its own fields, matching a writeToParcel that calls this one
 * first. isKeyChanged compares the current key with the earlier one kept in mOldKey.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BaseInfo implements Parcelable {

    protected String mKey;

    protected String mName;

    protected String mNameEng;

    protected String mState;

    protected String mStateEng;

    protected String mCountry;

    protected String mCountryEng;

    protected String mLocation;

    protected String mLatitude;

    protected String mLongitude;

    protected String mThemeCode;

    /**
     * Earlier key, kept beside mKey so isKeyChanged can tell whether the place was re-keyed.
     */
    protected String mOldKey;

    public BaseInfo() {
    }

    /**
     * readFromParcel can be overridden, so this call dispatches to a subclass override when one
     * exists.
     */
    public BaseInfo(final Parcel inParcel) {
        readFromParcel(inParcel);
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryEng() {
        return mCountryEng;
    }

    public String getKey() {
        return mKey;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public String getNameEng() {
        return mNameEng;
    }

    public String getOldKey() {
        return mOldKey;
    }

    public String getState() {
        return mState;
    }

    public String getStateEng() {
        return mStateEng;
    }

    public String getThemeCode() {
        return mThemeCode;
    }

    /**
     * True only when both keys are non-empty and differ: old "A" with new "B" gives true, old "A"
     * with new "A" gives false, and a null or empty old key gives false, so a record never
     * re-keyed reports no change.
     */
    public boolean isKeyChanged() {
        String oldKey = this.getOldKey();
        String newKey = this.getKey();

        return (!TextUtils.isEmpty(oldKey) && !TextUtils.isEmpty(newKey)
            && !oldKey.equals(newKey));
    }

    /**
     * The twelve reads must mirror writeToParcel in count and order; a subclass override must call
     * this first so its own reads line up with the bytes that follow.
     */
    protected void readFromParcel(final Parcel inParcel) {
        mKey = inParcel.readString();
        mName = inParcel.readString();
        mNameEng = inParcel.readString();
        mState = inParcel.readString();
        mStateEng = inParcel.readString();
        mCountry = inParcel.readString();
        mCountryEng = inParcel.readString();
        mLocation = inParcel.readString();
        mLatitude = inParcel.readString();
        mLongitude = inParcel.readString();
        mThemeCode = inParcel.readString();
        mOldKey = inParcel.readString();
    }

    public void setCountry(final String country) {
        mCountry = country;
    }

    public void setCountryEng(final String countryEng) {
        mCountryEng = countryEng;
    }

    public void setKey(final String key) {
        mKey = key;
    }

    public void setLatitude(final String latitude) {
        mLatitude = latitude;
    }

    public void setLocation(final String location) {
        mLocation = location;
    }

    public void setLongitude(final String longitude) {
        mLongitude = longitude;
    }

    public void setName(final String name) {
        mName = name;
    }

    public void setNameEng(final String nameEng) {
        mNameEng = nameEng;
    }

    public void setOldKey(final String oldKey) {
        mOldKey = oldKey;
    }

    public void setState(final String state) {
        mState = state;
    }

    public void setStateEng(final String stateEng) {
        mStateEng = stateEng;
    }

    public void setThemeCode(final String themeCode) {
        mThemeCode = themeCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel outParcel, final int flag) {
        // Order is key, names, state, country, location, latitude, longitude, theme code, old key;
        // any change here needs the same change in readFromParcel.
        outParcel.writeString(mKey);
        outParcel.writeString(mName);
        outParcel.writeString(mNameEng);
        outParcel.writeString(mState);
        outParcel.writeString(mStateEng);
        outParcel.writeString(mCountry);
        outParcel.writeString(mCountryEng);
        outParcel.writeString(mLocation);
        outParcel.writeString(mLatitude);
        outParcel.writeString(mLongitude);
        outParcel.writeString(mThemeCode);
        outParcel.writeString(mOldKey);
    }

    /**
     * Always builds a plain BaseInfo, so a subclass needs its own CREATOR to be rebuilt with its
     * extra fields.
     */
    public static final Parcelable.Creator<BaseInfo> CREATOR = new Parcelable.Creator<BaseInfo>() {
        @Override
        public BaseInfo createFromParcel(final Parcel inParcel) {
            return new BaseInfo(inParcel);
        }

        @Override
        public BaseInfo[] newArray(final int size) {
            return new BaseInfo[size];
        }
    };

}
