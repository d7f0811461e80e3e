/*
 * Describes one life-index entry and carries it across components as an Android Parcel. An entry
 * is a typed, categorised reading with a level code, a numeric value, text, a priority and a link.
 * The nested classes hold the int codes callers use: TYPE for what the index measures, CATEGORY
 * for where it applies, and LEVEL and OLDLEVEL for graded results. Instances sort by priority
 * through compareTo, and the public readFromParcel can refill an existing object from a parcel
 * written by writeToParcel.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

public class LifeIndexInfo implements Parcelable, Comparable<LifeIndexInfo> {

    /**
     * New-style level codes. Each group n uses values 100 + 10*n + rank, e.g. GROUP3 spans 131 to
     * 136 and GROUP9 spans 191 to 193. The tens digit therefore tells the group, and codes never
     * collide across groups. NONE is 0 and belongs to no group.
     */
    public static final class LEVEL {
        public static final int NONE = 0;

        /**
         * The numeric direction differs between groups. Here VERY_LOW 111 rises to VERY_HIGH 115,
         * with EXTREME at 116. GROUP2 runs from VERY_BAD 121 to VERY_GOOD 126, and GROUP3 from
         * GOOD 131 to HAZARDOUS 136. Comparing raw codes is therefore only meaningful within one
         * group.
         */
        public static final class GROUP1 {
            public static final int VERY_HIGH = 115;
            public static final int HIGH = 114;
            public static final int NORMAL = 113;
            public static final int LOW = 112;
            public static final int VERY_LOW = 111;
            public static final int EXTREME = 116;
        }

        public static final class GROUP2 {
            public static final int NOT_GOOD = 123;
            public static final int NORMAL = 124;
            public static final int GOOD = 125;
            public static final int VERY_GOOD = 126;
            public static final int BAD = 122;
            public static final int VERY_BAD = 121;
        }

        public static final class GROUP3 {
            public static final int VERY_UNHEALTHY = 135;
            public static final int UNHEALTHY = 134;
            public static final int UNHEALTHYFORSENSITIVE = 133;
            public static final int NORMAL = 132;
            public static final int GOOD = 131;
            public static final int HAZARDOUS = 136;
        }

        public static final class GROUP4 {
            public static final int LOW = 141;
            public static final int NORMAL = 142;
            public static final int WARNING = 143;
            public static final int DANGER = 144;
        }

        public static final class GROUP5 {
            public static final int INTERESTS = 151;
            public static final int CAUTION = 152;
            public static final int WARNING = 153;
            public static final int DANGER = 154;
        }

        public static final class GROUP6 {
            public static final int VERY_WARM = 161;
            public static final int WARM = 162;
            public static final int MILD = 163;
            public static final int COLD = 164;
            public static final int VERY_COLD = 165;
        }

        public static final class GROUP7 {
            public static final int NO_UMBRELLA_NEEDED = 171;
            public static final int UMBRELLA_MIGHT_BE_NEEDED = 172;
            public static final int UMBRELLA_PROBABLY_NEEDED = 173;
            public static final int UMBRELLA_DEFINITELY_NEEDED = 174;
            public static final int HEAVY_DUTY_UMBRELLA_NEEDED = 175;
        }

        public static final class GROUP8 {
            public static final int LOW = 181;
            public static final int MODERATE = 182;
            public static final int WARNING = 183;
            public static final int DANGER = 184;
            public static final int HIGH_RISK = 185;
        }

        public static final class GROUP9 {
            public static final int LITTLE = 191;
            public static final int MUCH = 192;
            public static final int VERY_MUCH = 193;
        }
    }

    /**
     * Legacy two-digit level codes whose tens digit follows no single group rule, e.g. LEVEL_MUCH
     * is 43 while LEVEL_VERY_MUCH is 35. Apart from 0 for none, these values never overlap the
     * three-digit LEVEL codes.
     */
    public static class OLDLEVEL {
        public static final int LEVEL_NONE = 0;
        public static final int LEVEL_LOW = 11;
        public static final int LEVEL_NORMAL = 12;
        public static final int LEVEL_HIGH = 13;
        public static final int LEVEL_VERY_HIGH = 14;
        public static final int LEVEL_DANGER = 15;

        public static final int LEVEL_GOOD = 21;
        public static final int LEVEL_INTEREST = 22;
        public static final int LEVEL_CAUTION = 23;
        public static final int LEVEL_WARNING = 24;
        public static final int LEVEL_VERY_BAD = 25;
        public static final int LEVEL_BAD = 34;
        public static final int LEVEL_SOME_BAD = 33;
        public static final int LEVEL_LITTLE = 31;
        public static final int LEVEL_MUCH = 43;
        public static final int LEVEL_VERY_MUCH = 35;

        public static final int LEVEL_UNHEALTHYFORSENSITIVE = 52;
        public static final int LEVEL_UNHEALTHY = 53;
        public static final int LEVEL_VERY_UNHEALTHY = 54;
        public static final int LEVEL_HAZARDOUS = 55;
    }

    private int mType;
    /**
     * Takes any int; setLevel does no check against the LEVEL or OLDLEVEL codes.
     */
    private int mLevel;
    private int mCategory;
    /**
     * Sort key for compareTo; lower values come first when a list is sorted.
     */
    private int mPriority;
    private String mText;
    private float mValue;
    private String mUrl;

    public LifeIndexInfo() {
    }

    public LifeIndexInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCategory() {
        return mCategory;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getText() {
        return mText;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public float getValue() {
        return mValue;
    }

    /**
     * Orders by ascending priority using explicit comparisons rather than subtraction, so extreme
     * values such as Integer.MIN_VALUE against 1 still give -1 instead of overflowing. Example:
     * priorities 2 and 5 give -1, so the entry with 2 sorts first. Equal priorities give 0, and a
     * stable sort such as Collections.sort keeps those entries in input order.
     */
    @Override
    public int compareTo(LifeIndexInfo lhs) {
        if (mPriority > lhs.getPriority()) {
            return 1;
        } else if (mPriority < lhs.getPriority()) {
            return -1;
        }
        return 0;
    }

    /**
     * Used by the framework to unparcel: createFromParcel goes through the Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static final Creator<LifeIndexInfo> CREATOR = new Creator<LifeIndexInfo>() {
        public LifeIndexInfo createFromParcel(Parcel in) {
            return new LifeIndexInfo(in);
        }

        public LifeIndexInfo[] newArray(int size) {
            return new LifeIndexInfo[size];
        }
    };

    /**
     * Public, so it can overwrite all seven fields of an existing instance. The order is type,
     * category, text, value, priority, level, url. It differs from the field declaration order but
     * must mirror writeToParcel exactly. Parcel stores no names, so a mismatch shifts values; for
     * example, reading priority before value would feed the float's bits into mPriority.
     */
    public void readFromParcel(Parcel parcel) {
        mType = parcel.readInt();
        mCategory = parcel.readInt();
        mText = parcel.readString();
        mValue = parcel.readFloat();
        mPriority = parcel.readInt();
        mLevel = parcel.readInt();
        mUrl = parcel.readString();
    }

    public void setCategory(int mCategory) {
        this.mCategory = mCategory;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setValue(float mValue) {
        this.mValue = mValue;
    }

    /**
     * Writes four ints, one float and two strings, and ignores flags. A null text or url survives
     * the round trip.
     */
    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeInt(mType);
        dst.writeInt(mCategory);
        dst.writeString(mText);
        dst.writeFloat(mValue);
        dst.writeInt(mPriority);
        dst.writeInt(mLevel);
        dst.writeString(mUrl);
    }

    /**
     * Codes 0 to 45 run without gaps, and LIFEINDEX_MAX is 46, one past the last. It works as a
     * count or as an exclusive loop bound only while it stays one above the highest code.
     */
    public static class TYPE {
        public static final int PRECIPITATION = 0;
        public static final int UV = 1;
        public static final int FOOD_POISONING = 2;
        public static final int EXCESSIVE_HEAT = 3;
        public static final int PUTREFACTION = 4;
        public static final int DISCOMFORT = 5;
        public static final int SENSORY_TEMP = 6;
        public static final int FREEZE_BURST = 7;
        public static final int FROSTBITE = 8;
        public static final int COLD = 9;
        public static final int POLLEN = 10;
        public static final int DRY_SKIN = 11;
        public static final int HEAT_STROKE = 12;
        public static final int SUNRISE = 13;
        public static final int SUNSET = 14;
        public static final int AIR_DUST = 15;
        public static final int PM10 = 16;
        public static final int PM2_5 = 17;
        public static final int WIND_SPEED = 18;
        public static final int DRESS = 19;
        public static final int SPORTS = 20;
        public static final int CAR_WASH = 21;
        public static final int MAKEUP = 22;
        public static final int COMFORT = 23;
        public static final int VISIBILITY = 24;
        public static final int RAIN = 25;
        public static final int AQI = 26;
        public static final int HUMIDITY = 27;
        public static final int ALLERGY = 28;
        public static final int LAUNDRY = 29;
        public static final int TRAFFIC = 30;
        public static final int FISHING = 31;
        public static final int FIRE_PREVENTION = 32;
        public static final int OUTGOING = 33;
        public static final int WALK_PET = 34;
        public static final int UMBRELLA = 35;
        public static final int BEER = 36;
        public static final int FLOWER_BLOSSOM_VIEW = 37;
        public static final int ICECREAM = 38;
        public static final int RAINBOW = 39;
        public static final int FRUIT_PICK = 40;
        public static final int SUNSET_INDEX = 41;
        public static final int JOGGING = 42;
        public static final int SLEEP = 43;
        public static final int GOLF = 44;
        public static final int AIR_POLLUTION = 45;

        public static final int LIFEINDEX_MAX = 46;
    }


    /**
     * Apart from ALL, each value is a distinct power of two, so several can be OR-ed into one
     * mask, e.g. LIFEINDEX | AIR = 5. ALL is 0, with no bit set.
     */
    public static class CATEGORY {
        public static final int ALL = 0;
        public static final int LIFEINDEX = 1;
        public static final int DETAIL = 2;
        public static final int AIR = 4;
        public static final int WIDGET = 8;
    }
}
