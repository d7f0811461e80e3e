/*
 * Holds one day's forecast entry: a time value, current, high and low temperatures, raw and
 * converted icon numbers for the whole day, for daytime and for night, a text description, a link,
 * a probability, and PM10 and PM2.5 amounts with their levels. It is a flat Parcelable with no
 * parent, so its seventeen fields make up the whole parcel layout, written by writeToParcel and
 * read back by the private readFromParcel in the same order. Values are stored exactly as set; a
 * new instance has zero for every number and null for both strings until filled.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyInfo implements Parcelable {

    /**
     * Time value stored as a long and parcelled with writeLong; no unit is fixed here.
     */
    private long mTime;

    private float mCurrentTemp;

    private float mHighTemp;

    private float mLowTemp;

    /**
     * Each icon comes as a raw and a converted number; the three pairs cover the whole day,
     * daytime and night, and each is set on its own.
     */
    private int mIconNum;

    private int mConvertedIconNum;

    private int mIconDayNum;

    private int mConvertedIconDayNum;

    private int mIconNightNum;

    private int mConvertedIconNightNum;

    private String mWeatherText;

    private String mUrl;

    private int mProbability;

    /**
     * Amounts are floats while their levels are ints; the two are set separately and nothing here
     * derives a level from an amount.
     */
    private float mPM10;

    private int mPM10Level;

    private float mPM25;

    private int mPM25Level;

    public DailyInfo() {

    }

    /**
     * Used by CREATOR; reads the fields in writeToParcel order.
     */
    public DailyInfo(final Parcel inParcel) {
        readFromParcel(inParcel);
    }

    public int getConvertedIconDayNum() {
        return mConvertedIconDayNum;
    }

    public int getConvertedIconNightNum() {
        return mConvertedIconNightNum;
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

    public int getIconDayNum() {
        return mIconDayNum;
    }

    public int getIconNightNum() {
        return mIconNightNum;
    }

    public int getIconNum() {
        return mIconNum;
    }

    public float getLowTemp() {
        return mLowTemp;
    }

    public float getPM10() {
        return mPM10;
    }

    public int getPM10Level() {
        return mPM10Level;
    }

    public float getPM25() {
        return mPM25;
    }

    public int getPM25Level() {
        return mPM25Level;
    }

    public int getProbability() {
        return mProbability;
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

    /**
     * Read order is one long, three floats, six ints, two strings, one int, then a float and an
     * int for PM10 and again for PM2.5; reading a type out of this order gives wrong values for
     * the fields after it.
     */
    private void readFromParcel(final Parcel inParcel) {
        mTime = inParcel.readLong();
        mCurrentTemp = inParcel.readFloat();
        mHighTemp = inParcel.readFloat();
        mLowTemp = inParcel.readFloat();
        mIconNum = inParcel.readInt();
        mConvertedIconNum = inParcel.readInt();
        mIconDayNum = inParcel.readInt();
        mConvertedIconDayNum = inParcel.readInt();
        mIconNightNum = inParcel.readInt();
        mConvertedIconNightNum = inParcel.readInt();
        mWeatherText = inParcel.readString();
        mUrl = inParcel.readString();
        mProbability = inParcel.readInt();
        mPM10 = inParcel.readFloat();
        mPM10Level = inParcel.readInt();
        mPM25 = inParcel.readFloat();
        mPM25Level = inParcel.readInt();
    }

    public void setConvertedIconDayNum(final int ConvertedIconDayNum) {
        mConvertedIconDayNum = ConvertedIconDayNum;
    }

    public void setConvertedIconNightNum(final int ConvertedIconNightNum) {
        mConvertedIconNightNum = ConvertedIconNightNum;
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

    public void setIconDayNum(final int IconDayNum) {
        mIconDayNum = IconDayNum;
    }

    public void setIconNightNum(final int IconNightNum) {
        mIconNightNum = IconNightNum;
    }

    public void setIconNum(final int iconNum) {
        mIconNum = iconNum;
    }

    public void setLowTemp(final float lowTemp) {
        mLowTemp = lowTemp;
    }

    public void setPM10(final float PM10) {
        mPM10 = PM10;
    }

    public void setPM10Level(final int PM10Level) {
        mPM10Level = PM10Level;
    }

    public void setPM25(final float PM25) {
        mPM25 = PM25;
    }

    public void setPM25Level(final int PM25Level) {
        mPM25Level = PM25Level;
    }

    public void setProbability(final int probability) {
        mProbability = probability;
    }

    public void setTime(final long time) {
        mTime = time;
    }

    public void setUrl(final String url) {
        mUrl = url;
    }

    public void setWeatherText(final String weatherText) {
        mWeatherText = weatherText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel outParcel, final int flags) {
        // Any field added must be written here and read in readFromParcel at the same position, or
        // the two sides fall out of step.
        outParcel.writeLong(mTime);
        outParcel.writeFloat(mCurrentTemp);
        outParcel.writeFloat(mHighTemp);
        outParcel.writeFloat(mLowTemp);
        outParcel.writeInt(mIconNum);
        outParcel.writeInt(mConvertedIconNum);
        outParcel.writeInt(mIconDayNum);
        outParcel.writeInt(mConvertedIconDayNum);
        outParcel.writeInt(mIconNightNum);
        outParcel.writeInt(mConvertedIconNightNum);
        outParcel.writeString(mWeatherText);
        outParcel.writeString(mUrl);
        outParcel.writeInt(mProbability);
        outParcel.writeFloat(mPM10);
        outParcel.writeInt(mPM10Level);
        outParcel.writeFloat(mPM25);
        outParcel.writeInt(mPM25Level);
    }

    /**
     * Looked up by the parcel framework to rebuild a DailyInfo or allocate an array of them;
     * newArray returns null slots for the caller to fill.
     */
    public static final Parcelable.Creator<DailyInfo> CREATOR = new Parcelable.Creator<DailyInfo>() {
        @Override
        public DailyInfo createFromParcel(final Parcel inParcel) {
            return new DailyInfo(inParcel);
        }

        @Override
        public DailyInfo[] newArray(final int size) {
            return new DailyInfo[size];
        }
    };

}
