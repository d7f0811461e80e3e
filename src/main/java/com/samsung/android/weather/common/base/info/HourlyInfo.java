/*
 * Holds one hour of forecast data as a mutable bean of seventeen fields, set and read through
 * plain accessors, and lets it cross process or component boundaries as an Android Parcel.
 * writeToParcel flattens the fields in a fixed sequence, and CREATOR rebuilds an instance through
 * the Parcel constructor, which reads them back in that same sequence. The only derived value is
 * isDay, computed from the stored day/night code.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class HourlyInfo implements Parcelable {
    private long mTime;
    /**
     * Day/night code kept as a raw int; isDay treats only 1 as day, so 0, 2 or any other value all
     * read as not day.
     */
    private int mIsDayOrNight;
    private float mCurrentTemp;
    private float mHighTemp;
    private float mLowTemp;
    private int mIconNum;
    private int mConvertedIconNum;
    private int mRainProbability;
    private String mWindDirection;
    private int mWindSpeed;
    private int mHumidity;
    private String mWeatherText;
    private String mUrl;
    private int mPm25f;
    private int mPm25fLevel;
    private int mAQI;
    private int mRainPrecipitation;

    public HourlyInfo() {
    }

    /**
     * Fills every field straight from the parcel, so the parcel must be positioned at data written
     * by this class's writeToParcel.
     */
    public HourlyInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Used by the Android framework to unparcel: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<HourlyInfo> CREATOR = new Creator<HourlyInfo>() {
        public HourlyInfo createFromParcel(Parcel in) {
            return new HourlyInfo(in);
        }

        public HourlyInfo[] newArray(int size) {
            return new HourlyInfo[size];
        }
    };

    /**
     * Reads in exactly the order and types that writeToParcel writes. A Parcel carries no field
     * names, so reordering either side, or adding a field to only one side, shifts every later
     * value. For example, swapping the reads of mHighTemp and mLowTemp would silently exchange the
     * two temperatures.
     */
    private void readFromParcel(Parcel parcel) {
        mTime = parcel.readLong();
        mIsDayOrNight = parcel.readInt();
        mCurrentTemp = parcel.readFloat();
        mHighTemp = parcel.readFloat();
        mLowTemp = parcel.readFloat();
        mIconNum = parcel.readInt();
        mConvertedIconNum = parcel.readInt();
        mRainProbability = parcel.readInt();
        mWindDirection = parcel.readString();
        mWindSpeed = parcel.readInt();
        mHumidity = parcel.readInt();
        mWeatherText = parcel.readString();
        mUrl = parcel.readString();
        mPm25f = parcel.readInt();
        mPm25fLevel = parcel.readInt();
        mAQI = parcel.readInt();
        mRainPrecipitation = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor; every field is a primitive or a string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeLong(mTime);
        dst.writeInt(mIsDayOrNight);
        dst.writeFloat(mCurrentTemp);
        dst.writeFloat(mHighTemp);
        dst.writeFloat(mLowTemp);
        dst.writeInt(mIconNum);
        dst.writeInt(mConvertedIconNum);
        dst.writeInt(mRainProbability);
        dst.writeString(mWindDirection);
        dst.writeInt(mWindSpeed);
        dst.writeInt(mHumidity);
        dst.writeString(mWeatherText);
        dst.writeString(mUrl);
        dst.writeInt(mPm25f);
        dst.writeInt(mPm25fLevel);
        dst.writeInt(mAQI);
        dst.writeInt(mRainPrecipitation);
    }

    public int getAQI() {
        return mAQI;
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

    public int getHumidity() {
        return mHumidity;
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

    public int getPm25f() {
        return mPm25f;
    }

    public int getPm25fLevel() {
        return mPm25fLevel;
    }

    public int getRainPrecipitation() {
        return mRainPrecipitation;
    }

    public int getRainProbability() {
        return mRainProbability;
    }

    public long getTime() {
        return mTime;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getWeatherText() {
        return mWeatherText;
    }

    public String getWindDirection() {
        return mWindDirection;
    }

    public int getWindSpeed() {
        return mWindSpeed;
    }

    /**
     * For example, setIsDayOrNight(1) makes this true and setIsDayOrNight(0) makes it false.
     */
    public boolean isDay() {
        return mIsDayOrNight == 1;
    }

    public void setAQI(int mAQI) {
        this.mAQI = mAQI;
    }

    public void setConvertedIconNum(int mConvertedIconNum) {
        this.mConvertedIconNum = mConvertedIconNum;
    }

    public void setCurrentTemp(float mCurrentTemp) {
        this.mCurrentTemp = mCurrentTemp;
    }

    public void setHighTemp(float mHighTemp) {
        this.mHighTemp = mHighTemp;
    }

    public void setHumidity(int mHumidity) {
        this.mHumidity = mHumidity;
    }

    public void setIconNum(int mIconNum) {
        this.mIconNum = mIconNum;
    }

    public void setIsDayOrNight(int mIsDayOrNight) {
        this.mIsDayOrNight = mIsDayOrNight;
    }

    public void setLowTemp(float mLowTemp) {
        this.mLowTemp = mLowTemp;
    }

    public void setPm25f(int mPm25f) {
        this.mPm25f = mPm25f;
    }

    public void setPm25fLevel(int mPm25fLevel) {
        this.mPm25fLevel = mPm25fLevel;
    }

    public void setRainPrecipitation(int mRainPrecipitation) {
        this.mRainPrecipitation = mRainPrecipitation;
    }

    public void setRainProbability(int mRainProbability) {
        this.mRainProbability = mRainProbability;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setWeatherText(String mWeatherText) {
        this.mWeatherText = mWeatherText;
    }

    public void setWindDirection(String mWindDirection) {
        this.mWindDirection = mWindDirection;
    }

    public void setWindSpeed(int mWindSpeed) {
        this.mWindSpeed = mWindSpeed;
    }
}
