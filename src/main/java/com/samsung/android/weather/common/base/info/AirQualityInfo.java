/*
 * Carries a state's identity and a list of air quality readings between Android components through
 * Parcel. A state id and name head the record, followed by a list of AirQualityIndex entries, each
 * holding five integer readings. writeToParcel and readFromParcel must handle the same items in
 * the same order. The outer list is written with writeList, so each entry goes through its own
 * Parcelable path and is rebuilt using the nested class's loader. Instances are filled through
 * setters or rebuilt from a parcel, and nothing here checks the values.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AirQualityInfo implements Parcelable {

    private String              mStateId;

    private String              mStateName;

    /**
     * The setter stores the list reference it is given; after unparceling this is a fresh
     * ArrayList built by readFromParcel.
     */
    private List<AirQualityIndex> mAirQualityIndexList;

    public AirQualityInfo() {

    }

    /**
     * Used by CREATOR; reads the fields back in the order writeToParcel produced them.
     */
    public AirQualityInfo(final Parcel inParcel) {
        readFromParcel(inParcel);
    }

    public List<AirQualityIndex> getAirQualityIndexList() {
        return mAirQualityIndexList;
    }

    public String getStateId() {
        return mStateId;
    }

    public String getStateName() {
        return mStateName;
    }

    public void setAirQualityIndexList(final List<AirQualityIndex> airQualityIndexList) {
        mAirQualityIndexList = airQualityIndexList;
    }

    public void setStateId(final String stateId) {
        mStateId = stateId;
    }

    public void setStateName(final String stateName) {
        mStateName = stateName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel outParcel, final int flags) {
        outParcel.writeString(mStateId);
        outParcel.writeString(mStateName);
        // writeList records each element with its type so readList can rebuild AirQualityIndex
        // objects; this must stay the third item written to match readFromParcel.
        outParcel.writeList(mAirQualityIndexList);
    }

    /**
     * The Parcelable contract needs this static field; the parcel framework looks it up to rebuild
     * instances and to allocate typed arrays.
     */
    public static final Parcelable.Creator<AirQualityInfo> CREATOR =
        new Parcelable.Creator<AirQualityInfo>() {
            @Override
            public AirQualityInfo createFromParcel(final Parcel inParcel) {
                return new AirQualityInfo(inParcel);
            }

            @Override
            public AirQualityInfo[] newArray(final int size) {
                return new AirQualityInfo[size];
            }
        };

    private void readFromParcel(final Parcel inParcel) {
        mStateId = inParcel.readString();
        mStateName = inParcel.readString();
        // readList fills an existing list, so one must be present
        mAirQualityIndexList = new ArrayList<>();
        // The nested class's loader is passed so the element type recorded in the parcel can be
        // resolved when the list is read back.
        inParcel.readList(mAirQualityIndexList, AirQualityIndex.class.getClassLoader());
    }

    /**
     * One set of readings, each an int that stays 0 until set, parcelled as five ints in a fixed
     * order.
     */
    public static class AirQualityIndex implements Parcelable {

        private int mPM10;
        private int mPM25;
        private int mYellowDust;
        private int mO3;
        private int mUV;

        public AirQualityIndex() {

        }

        public AirQualityIndex(final Parcel inParcel) {
            readFromParcel(inParcel);
        }

        public int getO3() {
            return mO3;
        }

        public int getPM10() {
            return mPM10;
        }

        public int getPM25() {
            return mPM25;
        }

        public int getUV() {
            return mUV;
        }

        public int getYellowDust() {
            return mYellowDust;
        }

        public void setO3(final int O3) {
            mO3 = O3;
        }

        public void setPM10(final int PM10) {
            mPM10 = PM10;
        }

        public void setPM25(final int PM25) {
            mPM25 = PM25;
        }

        public void setUV(final int uV) {
            mUV = uV;
        }

        public void setYellowDust(final int yellowDust) {
            mYellowDust = yellowDust;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel outParcel, final int flags) {
            // The order PM10, PM25, yellow dust, O3, UV must match readFromParcel exactly, because
            // ints carry no names and a swap would silently exchange values.
            outParcel.writeInt(mPM10);
            outParcel.writeInt(mPM25);
            outParcel.writeInt(mYellowDust);
            outParcel.writeInt(mO3);
            outParcel.writeInt(mUV);
        }

        public static final Parcelable.Creator<AirQualityIndex> CREATOR =
            new Parcelable.Creator<AirQualityIndex>() {
                @Override
                public AirQualityIndex createFromParcel(final Parcel inParcel) {
                    return new AirQualityIndex(inParcel);
                }

                @Override
                public AirQualityIndex[] newArray(final int size) {
                    return new AirQualityIndex[size];
                }
            };

        private void readFromParcel(final Parcel inParcel) {
            mPM10 = inParcel.readInt();
            mPM25 = inParcel.readInt();
            mYellowDust = inParcel.readInt();
            mO3 = inParcel.readInt();
            mUV = inParcel.readInt();
        }
    }
}
