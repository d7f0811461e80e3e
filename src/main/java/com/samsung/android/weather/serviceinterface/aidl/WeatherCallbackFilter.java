package com.samsung.android.weather.serviceinterface.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.weather.common.WeatherDataServiceConstant;

import java.util.HashSet;
import java.util.Set;

/**
 * The request types (WeatherDataServiceConstant.TYPE) a callback wants answers for. It crosses
 * the binder, so the types are kept as their ordinals.
 */
public class WeatherCallbackFilter implements Parcelable {
    private final Set<Integer> mTypes = new HashSet<>();

    public WeatherCallbackFilter() {
    }

    protected WeatherCallbackFilter(Parcel in) {
        int[] types = in.createIntArray();
        if (types != null) {
            for (int type : types) {
                mTypes.add(type);
            }
        }
    }

    public void addType(WeatherDataServiceConstant.TYPE type) {
        if (type != null) {
            mTypes.add(type.ordinal());
        }
    }

    public boolean hasType(int type) {
        return mTypes.contains(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int[] types = new int[mTypes.size()];
        int i = 0;
        for (Integer type : mTypes) {
            types[i++] = type;
        }
        out.writeIntArray(types);
    }

    public static final Parcelable.Creator<WeatherCallbackFilter> CREATOR = new Parcelable.Creator<WeatherCallbackFilter>() {
        @Override
        public WeatherCallbackFilter createFromParcel(Parcel in) {
            return new WeatherCallbackFilter(in);
        }

        @Override
        public WeatherCallbackFilter[] newArray(int size) {
            return new WeatherCallbackFilter[size];
        }
    };
}
