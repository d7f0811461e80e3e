/*
 * Extends the place record with its summary weather: current, high and low temperature, raw and
 * converted icon numbers, a day or night marker, time zone, a link, and whether the place is the
 * current or an added location. Its parcel layout is the BaseInfo strings followed by its own
 * fields, so writeToParcel calls the parent first and the overridden readFromParcel calls the
 * parent's read first. The two location flags are held as ints 1 or 0 behind boolean setters and
 * queries.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class BriefInfo extends BaseInfo {

    /**
     * Raw marker stored as given; isDay treats only 2 as night, so the default 0 reads as day.
     */
    private int mIsDayOrNight;

    private float mCurrentTemp;

    private float mHighTemp;

    private float mLowTemp;

    private int mIconNum;

    private int mConvertedIconNum;

    /**
     * Kept as an int so it parcels with writeInt; the setter writes 1 or 0 and isCurrentLocation
     * checks for 1.
     */
    private int mIsCurrentLocation;

    private int mIsAddedLocation;

    private String mTimeZone;

    private String mUrl;

    public BriefInfo() {

    }

    /**
     * The implicit no-argument BaseInfo constructor runs first, then the override below reads the
     * base and own fields in one pass.
     */
    public BriefInfo(final Parcel inParcel) {
        readFromParcel(inParcel);
    }

    public int getConvertedIconNum() {
        return mConvertedIconNum;
    }

    public float getCurrentTemp() {
        return mCurrentTemp;
    }

    public float getHighTemp() {
        return mHighTemp;
    }

    public int getIconNum() {
        return mIconNum;
    }

    public int getIsDayOrNight() {
        return mIsDayOrNight;
    }

    public float getLowTemp() {
        return mLowTemp;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isAddedLocation() {
        // Only exactly 1 counts: 0, or any other int read from a parcel, gives false.
        return mIsAddedLocation == 1;
    }

    public boolean isCurrentLocation() {
        return mIsCurrentLocation == 1;
    }

    public boolean isDay() {
        // Any value other than 2 counts as day, so 0, 1 or an unset field returns true and only 2
        // returns false.
        return mIsDayOrNight != 2;
    }

    @Override
    protected void readFromParcel(final Parcel inParcel) {
        // Must come first because writeToParcel writes the base strings before the fields below.
        super.readFromParcel(inParcel);

        mIsDayOrNight = inParcel.readInt();
        mCurrentTemp = inParcel.readFloat();
        mHighTemp = inParcel.readFloat();
        mLowTemp = inParcel.readFloat();
        mIconNum = inParcel.readInt();
        mConvertedIconNum = inParcel.readInt();
        mIsCurrentLocation = inParcel.readInt();
        mIsAddedLocation = inParcel.readInt();
        mTimeZone = inParcel.readString();
        mUrl = inParcel.readString();
    }

    public void setConvertedIconNum(final int ConvertedIconNum) {
        mConvertedIconNum = ConvertedIconNum;
    }

    public void setCurrentTemp(final float currentTemp) {
        mCurrentTemp = currentTemp;
    }

    public void setHighTemp(final float highTemp) {
        mHighTemp = highTemp;
    }

    public void setIconNum(final int iconNum) {
        mIconNum = iconNum;
    }

    public void setIsAddedLocation(final boolean isAddedLocation) {
        mIsAddedLocation = isAddedLocation ? 1 : 0;
    }

    public void setIsCurrentLocation(final boolean isCurrentLocation) {
        mIsCurrentLocation = isCurrentLocation ? 1 : 0;
    }

    public void setIsDayOrNight(final int isDayOrNight) {
        mIsDayOrNight = isDayOrNight;
    }

    public void setLowTemp(final float lowTemp) {
        mLowTemp = lowTemp;
    }

    public void setTimeZone(final String timeZone) {
        mTimeZone = timeZone;
    }

    public void setUrl(final String url) {
        mUrl = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel outParcel, final int flag) {
        // The fields after this call must stay in the order readFromParcel reads them: one int,
        // three floats, four ints, two strings.
        super.writeToParcel(outParcel, flag);
        outParcel.writeInt(mIsDayOrNight);
        outParcel.writeFloat(mCurrentTemp);
        outParcel.writeFloat(mHighTemp);
        outParcel.writeFloat(mLowTemp);
        outParcel.writeInt(mIconNum);
        outParcel.writeInt(mConvertedIconNum);
        outParcel.writeInt(mIsCurrentLocation);
        outParcel.writeInt(mIsAddedLocation);
        outParcel.writeString(mTimeZone);
        outParcel.writeString(mUrl);
    }

    /**
     * Hides BaseInfo.CREATOR so a parcel holding a BriefInfo is rebuilt with the brief fields as
     * well.
     */
    public static final Parcelable.Creator<BriefInfo> CREATOR =
        new Parcelable.Creator<BriefInfo>() {
            @Override
            public BriefInfo createFromParcel(final Parcel inParcel) {
                return new BriefInfo(inParcel);
            }

            @Override
            public BriefInfo[] newArray(final int size) {
                return new BriefInfo[size];
            }
        };
}
