/*
 * Holds one location's weather snapshot: current conditions, day and night precipitation figures,
 * hourly and daily forecast lists and life index entries, on top of the location fields inherited
 * from BaseInfo. Getters and setters fill it, and it crosses process boundaries as a Parcelable,
 * where readFromParcel must consume values in exactly the order writeToParcel emits them. The life
 * index list is the one collection with rules of its own: adding drops entries whose category and
 * type are already present, and lookups treat category 0 as a wildcard. isDay prefers the stored
 * day/night flag and otherwise asks Util.checkDayOrNight using the sunrise and sunset times.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.weather.common.base.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class WeatherInfo extends BaseInfo {

    /**
     * Values for mIsDayOrNight; isDay compares the stored flag, and the result of
     * Util.checkDayOrNight, against these constants.
     */
    public static final int DAY = 1;
    public static final int NIGHT = 2;
    public static final int UNSPECIFIED = 3;

    private long mTime;
    private String mTimeZone;
    /**
     * Kept as an int so it can go through writeInt/readInt; the setter stores 1 or 0, and
     * isDaylightSaving is true only for exactly 1.
     */
    private int mIsDaylightSaving;
    private long mUpdateTime;
    private long mSunRiseTime;
    private long mSunSetTime;
    /**
     * Defaults to 0, which matches none of DAY, NIGHT or UNSPECIFIED, so isDay falls back to the
     * clock comparison until a flag is set.
     */
    private int mIsDayOrNight;
    private float mCurrentTemp;
    private float mFeelsLikeTemp;
    private float mHighTemp;
    private float mLowTemp;
    private float mYesterdayHighTemp;
    private float mYesterdayLowTemp;
    private int mIconNum;
    /**
     * Both icon numbers are carried side by side; toSimpleString prints them together as
     * "wx/convert".
     */
    private int mConvertedIconNum;
    private String mWeatherText;
    private int mAQIIndex;
    private String mForecastText;

    // daily info
    private int mDayRainProbability;
    /**
     * Daytime probabilities are ints and amounts are doubles, and they are parceled with writeInt
     * and writeDouble to match.
     */
    private int mDaySnowProbability;
    private int mDayHailProbability;
    private int mDayPrecipitationProbability;
    private double mDayRainAmount;
    private double mDaySnowAmount;
    private double mDayHailAmount;
    private double mDayPrecipitationAmount;

    /**
     * Night counterparts of the daytime fields, parceled right after them in the same type order.
     */
    private int mNightRainProbability;
    private int mNightSnowProbability;
    private int mNightHailProbability;
    private int mNightPrecipitationProbability;
    private double mNightRainAmount;
    private double mNightSnowAmount;
    private double mNightHailAmount;
    private double mNightPrecipitationAmount;

    private String mUrl;
    private int mOrder;

    private String mPrivacy;

    private String mBroadcastUrl;
    private String m10minUrl;

    // hourly and daily info lists
    private List<HourlyInfo> mHourlyInfoList = new ArrayList<>();
    /**
     * The list instances are created once here and never replaced: setters clear and refill them,
     * so a list obtained from a getter keeps reflecting later changes.
     */
    private List<DailyInfo> mDailyInfoList = new ArrayList<>();

    // life index info
    private String mHasidx;
    /**
     * Holds entries unique by category and type when filled through addLifeIndexList;
     * setLifeIndexInfoList copies without that check.
     */
    private List<LifeIndexInfo> mLifeIndexInfoArray = new ArrayList<>();

    /**
     * Parcel entry point: each unparcel builds a fresh WeatherInfo through the Parcel constructor.
     */
    public static final Parcelable.Creator<WeatherInfo> CREATOR = new Parcelable.Creator<WeatherInfo>() {
        @Override
        public WeatherInfo createFromParcel(Parcel in) {
            return new WeatherInfo(in);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };

    /**
     * Leaves numbers at zero, strings null and lists empty.
     */
    public WeatherInfo() {
    }

    /**
     * Field initializers run before this body, so readFromParcel appends into freshly created
     * empty lists.
     */
    public WeatherInfo(Parcel in) {
        readFromParcel(in);
    }

    public long getTime() {
        return mTime;
    }

    /**
     * The argument, whatever its parameter name, is stored in mTime, not mUpdateTime.
     */
    public void setTime(long mUpdateTime) {
        this.mTime = mUpdateTime;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String timeZone) {
        this.mTimeZone = timeZone;
    }

    public boolean isDaylightSaving() {
        return mIsDaylightSaving == 1;
    }

    public void setIsDaylightSaving(boolean isDaylightSaving) {
        // Maps true to 1 and false to 0, the encoding isDaylightSaving reads back.
        this.mIsDaylightSaving = isDaylightSaving == true ? 1 : 0;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * The argument is stored in mUpdateTime, the value getUpdateTime returns.
     */
    public void setUpdateTime(long mLocalTime) {
        this.mUpdateTime = mLocalTime;
    }

    public long getSunRiseTime() {
        return mSunRiseTime;
    }

    public void setSunRiseTime(long sunRiseTime) {
        this.mSunRiseTime = sunRiseTime;
    }

    public long getSunSetTime() {
        return mSunSetTime;
    }

    public void setSunSetTime(long sunSetTime) {
        this.mSunSetTime = sunSetTime;
    }

    public int getIsDayOrNight() {
        return mIsDayOrNight;
    }

    public void setIsDayOrNight(int isDayOrNight) {
        this.mIsDayOrNight = isDayOrNight;
    }

    public float getCurrentTemp() {
        return mCurrentTemp;
    }

    public void setCurrentTemp(float currentTemp) {
        this.mCurrentTemp = currentTemp;
    }

    public float getFeelsLikeTemp() {
        return mFeelsLikeTemp;
    }

    public void setFeelsLikeTemp(float feelsLikeTemp) {
        this.mFeelsLikeTemp = feelsLikeTemp;
    }

    public float getHighTemp() {
        return mHighTemp;
    }

    public void setHighTemp(float highTemp) {
        this.mHighTemp = highTemp;
    }

    public float getLowTemp() {
        return mLowTemp;
    }

    public void setLowTemp(float lowTemp) {
        this.mLowTemp = lowTemp;
    }

    public float getYesterdayHighTemp() {
        return mYesterdayHighTemp;
    }

    public void setYesterdayHighTemp(float yesterdayHighTemp) {
        this.mYesterdayHighTemp = yesterdayHighTemp;
    }

    public float getYesterdayLowTemp() {
        return mYesterdayLowTemp;
    }

    public void setYesterdayLowTemp(float yesterdayLowTemp) {
        this.mYesterdayLowTemp = yesterdayLowTemp;
    }

    public int getIconNum() {
        return mIconNum;
    }

    public void setIconNum(int iconNum) {
        this.mIconNum = iconNum;
    }

    public String getWeatherText() {
        return mWeatherText;
    }

    public void setWeatherText(String weatherText) {
        this.mWeatherText = weatherText;
    }

    public int getAQIIndex() {
        return mAQIIndex;
    }

    public void setAQIIndex(int AQIIndex) {
        this.mAQIIndex = AQIIndex;
    }

    public String getForecastText() {
        return mForecastText;
    }

    public void setForecastText(String forecastText) {
        this.mForecastText = forecastText;
    }

    public int getDayRainProbability() {
        return mDayRainProbability;
    }

    public void setDayRainProbability(int dayRainProbability) {
        this.mDayRainProbability = dayRainProbability;
    }

    public int getDaySnowProbability() {
        return mDaySnowProbability;
    }

    public void setDaySnowProbability(int daySnowProbability) {
        this.mDaySnowProbability = daySnowProbability;
    }

    public int getDayHailProbability() {
        return mDayHailProbability;
    }

    public void setDayHailProbability(int dayHailProbability) {
        this.mDayHailProbability = dayHailProbability;
    }

    public int getDayPrecipitationProbability() {
        return mDayPrecipitationProbability;
    }

    public void setDayPrecipitationProbability(int dayPrecipitationProbability) {
        this.mDayPrecipitationProbability = dayPrecipitationProbability;
    }

    public double getDayRainAmount() {
        return mDayRainAmount;
    }

    public void setDayRainAmount(double dayRainAmount) {
        this.mDayRainAmount = dayRainAmount;
    }

    public double getDaySnowAmount() {
        return mDaySnowAmount;
    }

    public void setDaySnowAmount(double daySnowAmount) {
        this.mDaySnowAmount = daySnowAmount;
    }

    public double getDayHailAmount() {
        return mDayHailAmount;
    }

    public void setDayHailAmount(double dayHailAmount) {
        this.mDayHailAmount = dayHailAmount;
    }

    public double getDayPrecipitationAmount() {
        return mDayPrecipitationAmount;
    }

    public void setDayPrecipitationAmount(double dayPrecipitationAmount) {
        this.mDayPrecipitationAmount = dayPrecipitationAmount;
    }

    public int getNightRainProbability() {
        return mNightRainProbability;
    }

    public void setNightRainProbability(int mNightRainProbability) {
        this.mNightRainProbability = mNightRainProbability;
    }

    public int getNightSnowProbability() {
        return mNightSnowProbability;
    }

    public void setNightSnowProbability(int mNightSnowProbability) {
        this.mNightSnowProbability = mNightSnowProbability;
    }

    public int getNightHailProbability() {
        return mNightHailProbability;
    }

    public void setNightHailProbability(int mNightHailProbability) {
        this.mNightHailProbability = mNightHailProbability;
    }

    public int getNightPrecipitationProbability() {
        return mNightPrecipitationProbability;
    }

    public void setNightPrecipitationProbability(int mNightPrecipitationProbability) {
        this.mNightPrecipitationProbability = mNightPrecipitationProbability;
    }

    public double getNightRainAmount() {
        return mNightRainAmount;
    }

    public void setNightRainAmount(double mNightRainAmount) {
        this.mNightRainAmount = mNightRainAmount;
    }

    public double getNightSnowAmount() {
        return mNightSnowAmount;
    }

    public void setNightSnowAmount(double mNightSnowAmount) {
        this.mNightSnowAmount = mNightSnowAmount;
    }

    public double getNightHailAmount() {
        return mNightHailAmount;
    }

    public void setNightHailAmount(double mNightHailAmount) {
        this.mNightHailAmount = mNightHailAmount;
    }

    public double getNightPrecipitationAmount() {
        return mNightPrecipitationAmount;
    }

    public void setNightPrecipitationAmount(double mNightPrecipitationAmount) {
        this.mNightPrecipitationAmount = mNightPrecipitationAmount;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        this.mOrder = order;
    }

    public int getConvertedIconNum() {
        return mConvertedIconNum;
    }

    public void setConvertedIconNum(int mConvertedIconNum) {
        this.mConvertedIconNum = mConvertedIconNum;
    }

    public String getBroadcastUrl() {
        return mBroadcastUrl;
    }

    public void setBroadcastUrl(String mBroadcastUrl) {
        this.mBroadcastUrl = mBroadcastUrl;
    }

    public String get10minUrl() {
        return m10minUrl;
    }

    public void set10minUrl(String m10minUrl) {
        this.m10minUrl = m10minUrl;
    }

    /**
     * Returns the internal list itself, so callers that modify it change this object's state.
     */
    public List<HourlyInfo> getHourlyInfoList() {
        return mHourlyInfoList;
    }

    /**
     * Clears before copying, so passing the list returned by getHourlyInfoList leaves it empty,
     * and a null argument throws only after the list has been cleared.
     */
    public void setHourlyInfoList(List<HourlyInfo> infoList) {
        mHourlyInfoList.clear();
        mHourlyInfoList.addAll(infoList);
    }

    /**
     * Appends without any duplicate check; null elements are accepted as given.
     */
    public void addHourlyInfoList(HourlyInfo info) {
        mHourlyInfoList.add(info);
    }

    public List<DailyInfo> getDailyInfoList() {
        return mDailyInfoList;
    }

    /**
     * Same clear-then-copy behaviour as setHourlyInfoList, with the same aliasing and null cases.
     */
    public void setDailyInfoList(List<DailyInfo> infoList) {
        mDailyInfoList.clear();
        mDailyInfoList.addAll(infoList);
    }

    public void addDailyInfoList(DailyInfo info) {
        mDailyInfoList.add(info);
    }

    public String getHasLifeIndex() {
        return mHasidx;
    }

    public void setHasLifeIndex(String hasLifeIndex) {
        this.mHasidx = hasLifeIndex;
    }

    /**
     * True only when the stored string is exactly "1"; null or any other text gives false.
     */
    public boolean hasLifeIndex() {
        return "1".equals(mHasidx);
    }

    /**
     * Copies every element in order, duplicates included; a null list throws after the existing
     * entries are already cleared.
     */
    public void setLifeIndexInfoList(List<LifeIndexInfo> infoList) {
        mLifeIndexInfoArray.clear();
        for (LifeIndexInfo i : infoList) {
            mLifeIndexInfoArray.add(i);
        }
    }
    /**
     * Returns false only for null; a duplicate of an existing category and type is silently
     * dropped yet still returns true. For example, with (category 2, type 5) already stored,
     * adding another (2, 5) keeps the old entry and returns true.
     */
    public boolean addLifeIndexList(LifeIndexInfo info) {
        if (info == null) {
            return false;
        }
        LifeIndexInfo lsInfo = null;
        for (LifeIndexInfo li: mLifeIndexInfoArray) {
            // Category and type are compared with ==, so they are treated as primitive codes.
            if (li.getCategory() == info.getCategory() && li.getType() == info.getType()) {
                lsInfo = li;
                break;
            }
        }
        if (lsInfo == null) {
            mLifeIndexInfoArray.add(info);
        }

        return true;
    }
    /**
     * Empties the life index entries; the hourly and daily lists are left untouched.
     */
    public void cleanLifeIndexList() {
        mLifeIndexInfoArray.clear();
    }
    /**
     * An entry matches when its type equals the request and its category equals the request or is
     * 0, and the first match in list order wins. With entries [(0, 3), (2, 3)], a request for (2,
     * 3) returns the (0, 3) entry; null means no match.
     */
    public LifeIndexInfo getLifeIndexInfo(int category, int type) {
        for (LifeIndexInfo li: mLifeIndexInfoArray) {
            if (li.getCategory() == category || li.getCategory() == 0) {
                if (li.getType() == type) {
                    return li;
                }
            }
        }

        return null;
    }
    /**
     * Builds a new list each call, preserving stored order. Here 0 is a wildcard on the request
     * side: category 0 returns every entry, while for a request of 2 an entry stored with category
     * 0 is left out.
     */
    public List<LifeIndexInfo> getLifeIndexInfoList(int category) {
        List<LifeIndexInfo> liList = new ArrayList<>();

        for (int i = 0; i < mLifeIndexInfoArray.size(); i++) {
            LifeIndexInfo li = mLifeIndexInfoArray.get(i);
            if (li.getCategory() == category || category == 0) {
                liList.add(li);
            }
        }
        return liList;
    }
    /**
     * Ranks entries by the last decimal digit of their level. The comparison is strict and starts
     * from 0, so ties keep the earliest entry and entries whose digit is 0 (or negative, since
     * Java's remainder keeps the sign) are never picked. For levels 23, 15 and 45 the digits are
     * 3, 5 and 5, so the 15 entry is returned; if nothing scores above 0 the result is null.
     */
    public LifeIndexInfo getTopLifeIndexInfo(int category) {
        LifeIndexInfo li = null;
        int maxScale = 0;
        int checkScale;

        for (LifeIndexInfo info : getLifeIndexInfoList(category)) {
            checkScale = info.getLevel() % 10;
            if (maxScale < checkScale) {
                maxScale = checkScale;
                li = info;
            }
        }

        return li;
    }

    /**
     * Only NIGHT and DAY are taken as stored. Any other value, such as UNSPECIFIED or the default
     * 0, falls back to comparing the current clock time with the sunrise and sunset times.
     */
    public boolean isDay() {

        if (mIsDayOrNight == NIGHT) {
            return false;

        } else if (mIsDayOrNight == DAY) {
            return true;

        } else {
            // Uses the wall clock at call time, so the same object can answer differently as the
            // day passes.
            return Util.checkDayOrNight(System.currentTimeMillis(), mSunRiseTime, mSunSetTime)
                    == DAY;
        }
    }

    public String getPrivacy() {
        return mPrivacy;
    }

    public void setPrivacy(String privacy) {
        this.mPrivacy = privacy;
    }

    /**
     * Compares against the literal key, which also gives false when mKey is null.
     */
    public boolean isCurrentLocation() {
        return "cityId:current".equals(mKey);
    }

    /**
     * Reads the inherited BaseInfo fields first, then this class's fields, mirroring writeToParcel
     * one value at a time; adding, removing or reordering a field here without the same change
     * there corrupts every value read after it.
     */
    @Override
    public void readFromParcel(Parcel in) {
        mKey = in.readString();
        mName = in.readString();
        mNameEng = in.readString();
        mState = in.readString();
        mStateEng = in.readString();
        mCountry = in.readString();
        mCountryEng = in.readString();
        mLocation = in.readString();
        mLatitude = in.readString();
        mLongitude = in.readString();
        mThemeCode = in.readString();
        mTime = in.readLong();
        mTimeZone = in.readString();
        // The int written for the daylight-saving flag is read back unchanged, so any nonzero
        // value other than 1 still reads as false through isDaylightSaving.
        mIsDaylightSaving = in.readInt();
        mUpdateTime = in.readLong();
        mSunRiseTime = in.readLong();
        mSunSetTime = in.readLong();
        mIsDayOrNight = in.readInt();
        mCurrentTemp = in.readFloat();
        mFeelsLikeTemp = in.readFloat();
        mHighTemp = in.readFloat();
        mLowTemp = in.readFloat();
        mYesterdayHighTemp = in.readFloat();
        mYesterdayLowTemp = in.readFloat();
        mIconNum = in.readInt();
        mConvertedIconNum = in.readInt();
        mWeatherText = in.readString();
        mAQIIndex = in.readInt();
        mForecastText = in.readString();
        mDayRainProbability = in.readInt();
        mDaySnowProbability = in.readInt();
        mDayHailProbability = in.readInt();
        mDayPrecipitationProbability = in.readInt();
        mDayRainAmount = in.readDouble();
        mDaySnowAmount = in.readDouble();
        mDayHailAmount = in.readDouble();
        mDayPrecipitationAmount = in.readDouble();
        mNightRainProbability = in.readInt();
        mNightSnowProbability = in.readInt();
        mNightHailProbability = in.readInt();
        mNightPrecipitationProbability = in.readInt();
        mNightRainAmount = in.readDouble();
        mNightSnowAmount = in.readDouble();
        mNightHailAmount = in.readDouble();
        mNightPrecipitationAmount = in.readDouble();
        mUrl = in.readString();
        mOrder = in.readInt();
        mHasidx = in.readString();
        mPrivacy = in.readString();
        mBroadcastUrl = in.readString();
        m10minUrl = in.readString();
        // readList appends to the existing lists, so calling this on an instance that already
        // holds items adds to them instead of replacing them.
        in.readList(mHourlyInfoList, HourlyInfo.class.getClassLoader());
        in.readList(mDailyInfoList, DailyInfo.class.getClassLoader());
        // Entries go through a temporary list and then through addLifeIndexList, which also skips
        // any null element.
        List<LifeIndexInfo> liList = new ArrayList<>();
        in.readList(liList, LifeIndexInfo.class.getClassLoader());
        // duplicates of the same category and type are dropped
        for (LifeIndexInfo li : liList) {
            addLifeIndexList(li);
        }
    }


    /**
     * The write order here is the contract readFromParcel depends on; both methods must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mKey);
        out.writeString(mName);
        out.writeString(mNameEng);
        out.writeString(mState);
        out.writeString(mStateEng);
        out.writeString(mCountry);
        out.writeString(mCountryEng);
        out.writeString(mLocation);
        out.writeString(mLatitude);
        out.writeString(mLongitude);
        out.writeString(mThemeCode);
        out.writeLong(mTime);
        out.writeString(mTimeZone);
        // Writes the stored 1/0 int, not a boolean.
        out.writeInt(mIsDaylightSaving);
        out.writeLong(mUpdateTime);
        out.writeLong(mSunRiseTime);
        out.writeLong(mSunSetTime);
        out.writeInt(mIsDayOrNight);
        out.writeFloat(mCurrentTemp);
        out.writeFloat(mFeelsLikeTemp);
        out.writeFloat(mHighTemp);
        out.writeFloat(mLowTemp);
        out.writeFloat(mYesterdayHighTemp);
        out.writeFloat(mYesterdayLowTemp);
        out.writeInt(mIconNum);
        out.writeInt(mConvertedIconNum);
        out.writeString(mWeatherText);
        out.writeInt(mAQIIndex);
        out.writeString(mForecastText);
        out.writeInt(mDayRainProbability);
        out.writeInt(mDaySnowProbability);
        out.writeInt(mDayHailProbability);
        out.writeInt(mDayPrecipitationProbability);
        out.writeDouble(mDayRainAmount);
        out.writeDouble(mDaySnowAmount);
        out.writeDouble(mDayHailAmount);
        out.writeDouble(mDayPrecipitationAmount);
        out.writeInt(mNightRainProbability);
        out.writeInt(mNightSnowProbability);
        out.writeInt(mNightHailProbability);
        out.writeInt(mNightPrecipitationProbability);
        out.writeDouble(mNightRainAmount);
        out.writeDouble(mNightSnowAmount);
        out.writeDouble(mNightHailAmount);
        out.writeDouble(mNightPrecipitationAmount);
        out.writeString(mUrl);
        out.writeInt(mOrder);
        out.writeString(mHasidx);
        out.writeString(mPrivacy);
        out.writeString(mBroadcastUrl);
        out.writeString(m10minUrl);
        out.writeList(mHourlyInfoList);
        out.writeList(mDailyInfoList);
        // Passing category 0 makes getLifeIndexInfoList return every entry, so the whole life
        // index list is written as a copy.
        out.writeList(getLifeIndexInfoList(0));
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Builds a one-line summary for logs; any exception, such as a null key or null forecast text,
     * makes it return an empty string.
     */
    public String toSimpleString() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(" * ");

            // When the key and location are equal the value is printed once; a null key throws
            // here and ends in the catch.
            if (getKey().equals(getLocation())) {
                builder.append("key : [" + getKey() + "]");
            } else {
                builder.append("key/location : [" + getKey() + "/" + getLocation() + "]");
            }

            builder.append(" * wx/convert : [" + getIconNum() + "/" + getConvertedIconNum() + "]");
            builder.append(" * temp : [" + getCurrentTemp() + "]");
            builder.append(" * high/low : [" + getHighTemp() + "/" + getLowTemp() + "]");
            builder.append(" * yesterday high/low : [" + getYesterdayHighTemp() + "/" + getYesterdayLowTemp() + "]");
            // Newlines in the forecast text are replaced with "/" so the summary stays on one
            // line; note that this prints mForecastText, not mWeatherText.
            builder.append(" * weather text : [" + getForecastText().replace("\n", "/") + "]");
            builder.append(" * ");
            // The daily and hourly parts report only list sizes, not their contents.
            if (getDailyInfoList() != null) {
                builder.append(" daily size : [" + getDailyInfoList().size() + "]");
            } else {
                builder.append("[could not be null daily info]");
            }
            builder.append(" * ");
            if (getHourlyInfoList() != null) {
                builder.append(" hourly size : [" + getHourlyInfoList().size() + "]");
            } else {
                builder.append("[could not be null hourly info]");
            }
            return builder.toString();
        }catch (Exception e) {
            return "";
        }
    }

    /**
     * Dumps every field, inherited ones included; the three lists are rendered through their own
     * toString and therefore their elements' toString.
     */
    @Override
    public String toString() {
        return "WeatherInfo{" +
                "mKey='" + mKey + '\'' +
                ", mName='" + mName + '\'' +
                ", mNameEng='" + mNameEng + '\'' +
                ", mState='" + mState + '\'' +
                ", mStateEng='" + mStateEng + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mCountryEng='" + mCountryEng + '\'' +
                ", mLocation='" + mLocation + '\'' +
                ", mLatitude='" + mLatitude + '\'' +
                ", mLongitude='" + mLongitude + '\'' +
                ", mThemeCode='" + mThemeCode + '\'' +
                ", mTime=" + mTime +
                ", mTimeZone='" + mTimeZone + '\'' +
                ", mIsDaylightSaving=" + mIsDaylightSaving +
                ", mUpdateTime=" + mUpdateTime +
                ", mSunRiseTime=" + mSunRiseTime +
                ", mSunSetTime=" + mSunSetTime +
                ", mIsDayOrNight=" + mIsDayOrNight +
                ", mCurrentTemp=" + mCurrentTemp +
                ", mFeelsLikeTemp=" + mFeelsLikeTemp +
                ", mHighTemp=" + mHighTemp +
                ", mLowTemp=" + mLowTemp +
                ", mYesterdayHighTemp=" + mYesterdayHighTemp +
                ", mYesterdayLowTemp=" + mYesterdayLowTemp +
                ", mIconNum=" + mIconNum +
                ", mConvertedIconNum=" + mConvertedIconNum +
                ", mWeatherText='" + mWeatherText + '\'' +
                ", mAQIIndex=" + mAQIIndex +
                ", mForecastText='" + mForecastText + '\'' +
                ", mDayRainProbability=" + mDayRainProbability +
                ", mDaySnowProbability=" + mDaySnowProbability +
                ", mDayHailProbability=" + mDayHailProbability +
                ", mDayPrecipitationProbability=" + mDayPrecipitationProbability +
                ", mDayRainAmount=" + mDayRainAmount +
                ", mDaySnowAmount=" + mDaySnowAmount +
                ", mDayHailAmount=" + mDayHailAmount +
                ", mDayPrecipitationAmount=" + mDayPrecipitationAmount +
                ", mNightRainProbability=" + mNightRainProbability +
                ", mNightSnowProbability=" + mNightSnowProbability +
                ", mNightHailProbability=" + mNightHailProbability +
                ", mNightPrecipitationProbability=" + mNightPrecipitationProbability +
                ", mNightRainAmount=" + mNightRainAmount +
                ", mNightSnowAmount=" + mNightSnowAmount +
                ", mNightHailAmount=" + mNightHailAmount +
                ", mNightPrecipitationAmount=" + mNightPrecipitationAmount +
                ", mUrl='" + mUrl + '\'' +
                ", mOrder=" + mOrder +
                ", mPrivacy=" + mPrivacy +
                ", mBroadcastUrl=" + mBroadcastUrl +
                ", m10minUrl=" + m10minUrl +
                ", mHourlyInfoList=" + mHourlyInfoList +
                ", mDailyInfoList=" + mDailyInfoList +
                ", mLifeIndexInfoArray=" + mLifeIndexInfoArray +
                '}';
    }
}
