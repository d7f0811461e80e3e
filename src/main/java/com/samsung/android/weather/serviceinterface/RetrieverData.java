/*
 * Wraps a request type and a payload in a two-level Android Bundle so weather data objects can be
 * handed between components. The outer bundle holds an int under "request_type" and a nested data
 * bundle under "data". The nested bundle stores one Parcelable under its class's simple name, or a
 * list under "list" plus that name. pack and packList build the outer bundle, unpackData and
 * unpackDataList read it back given the expected class, and the put/get helpers add int or string
 * entries to the same nested bundle.
 */
package com.samsung.android.weather.serviceinterface;

import android.os.Bundle;
import android.os.Parcelable;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

public class RetrieverData {
    private static final String LIST = "list";

    public static final String DATA_KEY = "data";
    public static final String REQUESTTYPE = "request_type";

    /**
     * Outer bundle; every instance method reads the nested data bundle from it through
     * getDataBundle.
     */
    public Bundle bundle;

    public RetrieverData(Bundle b) {
        bundle = b;
    }

    public static Bundle getDataBundle(Bundle b) {
        return b.getBundle(DATA_KEY);
    }

    /**
     * For example, getKey(WeatherInfo.class) returns "WeatherInfo", the key for a single object of
     * that type.
     */
    public static String getKey(Class clz) {
        return clz.getSimpleName();
    }

    /**
     * getListKey(WeatherInfo.class) gives "listWeatherInfo", so a single object and a list of the
     * same type use different keys in one bundle.
     */
    public static String getListKey(Class clz) {
        return LIST + clz.getSimpleName();
    }

    public static class DATA {
        public static final String SEARCH_QUERY = "searchquery";
        public static final String ELASPED_QUERY = "elasped";

        public static int getDataInt(Bundle b, String key, int defaultValue) {
            return b.getInt(key, defaultValue);
        }

        public static Bundle packData(Parcelable data) {
            if (data instanceof List<?>) {
                SLog.e("", "wrong usage.. this should not be used for list data");
            }

            // A Bundle is returned as is, so pack can wrap a prebuilt data bundle without a type
            // key.
            if (data instanceof Bundle)
                return (Bundle) data;

            Bundle b = new Bundle();

            String key = "";
            // The first matching instanceof wins, so a subclass of two listed types gets the key
            // of the earlier branch. A type outside this chain keeps the initial key, and
            // unpackData has no branch that reads it back.
            if (data instanceof WeatherInfo) {
                key = getKey(WeatherInfo.class);
            } else if (data instanceof BriefInfo) {
                key = getKey(BriefInfo.class);
            } else if (data instanceof ReportWrongCityInfo) {
                key = getKey(ReportWrongCityInfo.class);
            } else if (data instanceof UpdateCheckInfo) {
                key = getKey(UpdateCheckInfo.class);
            } else if (data instanceof SettingInfo) {
                key = getKey(SettingInfo.class);
            }

            b.putParcelable(key, data);

            return b;
        }

        public static Bundle packDataList(ArrayList<? extends Parcelable> dataList) {
            // dataList is declared as an ArrayList, so this test fails only for null; packList
            // then stores a null data bundle.
            if (!(dataList instanceof List<?>)) {
                SLog.e("", "wrong usage.. this should not be used for data");
                return null;
            }

            Bundle b = new Bundle();

            String listKey = "";

            Parcelable data = null;
            // An empty list leaves the bundle empty, so a later unpackDataList finds nothing under
            // the list key and returns null.
            if (dataList != null && dataList.size() > 0) {
                // the key is chosen from the type of the first element
                data = dataList.get(0);
                if (data instanceof WeatherInfo) {
                    listKey = getListKey(WeatherInfo.class);
                } else if (data instanceof BriefInfo) {
                    listKey = getListKey(BriefInfo.class);
                } else if (data instanceof SearchInfo) {
                    listKey = getListKey(SearchInfo.class);
                } else if (data instanceof ThemeInfo) {
                    listKey = getListKey(ThemeInfo.class);
                } else if (data instanceof BroadCastInfo) {
                    listKey = getListKey(BroadCastInfo.class);
                } else if (data instanceof RecommendInfo) {
                    listKey = getListKey(RecommendInfo.class);
                }

                // The whole list goes under the one key taken from element 0, whatever the types
                // of the later elements.
                b.putParcelableArrayList(listKey, dataList);
            }

            return b;
        }

        public static Bundle putDataInt(Bundle b, String key, int data) {
            b.putInt(key, data);
            return b;
        }

        /**
         * Matches on simple name rather than class identity. The class loader is set first so the
         * stored Parcelable can be rebuilt from the bundle. Any class without a branch here
         * returns null.
         */
        public static <T extends Parcelable> T unpackData(Bundle b, Class clz) {
            b.setClassLoader(clz.getClassLoader());

            String key = "";
            if (clz.getSimpleName().equals(WeatherInfo.class.getSimpleName())) {
                key = getKey(WeatherInfo.class);
            } else if (clz.getSimpleName().equals(BriefInfo.class.getSimpleName())) {
                key = getKey(BriefInfo.class);
            } else if (clz.getSimpleName().equals(ReportWrongCityInfo.class.getSimpleName())) {
                key = getKey(ReportWrongCityInfo.class);
            } else if (clz.getSimpleName().equals(UpdateCheckInfo.class.getSimpleName())) {
                key = getKey(UpdateCheckInfo.class);
            } else if (clz.getSimpleName().equals(SettingInfo.class.getSimpleName())) {
                key = getKey(SettingInfo.class);
            } else
                return null;

            return b.getParcelable(key);
        }

        /**
         * Accepts SearchInfo, ThemeInfo, BroadCastInfo and RecommendInfo, which the single-object
         * path does not, and lacks ReportWrongCityInfo, UpdateCheckInfo and SettingInfo.
         */
        public static <T extends Parcelable> ArrayList<T> unpackDataList(Bundle b, Class clz) {
            b.setClassLoader(clz.getClassLoader());

            String listKey = "";
            if (clz.getSimpleName().equals(WeatherInfo.class.getSimpleName())) {
                listKey = getListKey(WeatherInfo.class);
            } else if (clz.getSimpleName().equals(BriefInfo.class.getSimpleName())) {
                listKey = getListKey(BriefInfo.class);
            } else if (clz.getSimpleName().equals(SearchInfo.class.getSimpleName())) {
                listKey = getListKey(SearchInfo.class);
            } else if (clz.getSimpleName().equals(ThemeInfo.class.getSimpleName())) {
                listKey = getListKey(ThemeInfo.class);
            } else if (clz.getSimpleName().equals(BroadCastInfo.class.getSimpleName())) {
                listKey = getListKey(BroadCastInfo.class);
            } else if (clz.getSimpleName().equals(RecommendInfo.class.getSimpleName())) {
                listKey = getListKey(RecommendInfo.class);
            } else
                return null;

            return b.getParcelableArrayList(listKey);
        }
    }

    /**
     * Bundle.getInt yields 0 when no request type was stored.
     */
    public int getType() {
        return this.bundle.getInt(REQUESTTYPE);
    }

    /**
     * For example, pack(3, weatherInfo) gives an outer bundle {request_type=3,
     * data={WeatherInfo=weatherInfo}}.
     */
    public static RetrieverData pack(int type, Parcelable data) {
        Bundle b = DATA.packData(data);

        Bundle parent = new Bundle();
        parent.putInt(REQUESTTYPE, type);
        parent.putBundle(DATA_KEY, b);

        return new RetrieverData(parent);
    }

    public static RetrieverData packList(int type, ArrayList<? extends Parcelable> dataList) {
        Bundle b = DATA.packDataList(dataList);
        Bundle parent = new Bundle();
        parent.putInt(REQUESTTYPE, type);
        parent.putBundle(DATA_KEY, b);

        return new RetrieverData(parent);
    }

    /**
     * Returns null when the outer bundle has no data bundle, before any key lookup.
     */
    public <T extends Parcelable> T unpackData(Class clz) {
        Bundle b = getDataBundle(this.bundle);
        if (b == null)
            return null;

        return DATA.unpackData(b, clz);
    }

    public <T extends Parcelable> ArrayList<T> unpackDataList(Class clz) {
        return DATA.unpackDataList(getDataBundle(this.bundle), clz);
    }

    /**
     * Returns this so puts can be chained after pack. Without a data bundle the value is dropped
     * and only a debug line is logged.
     */
    public RetrieverData putDataInt(String key, int data) {
        Bundle b = getDataBundle(this.bundle);
        if (b != null)
            DATA.putDataInt(b, key, data);
        else {
            SLog.d("", "dataBundle is null!");
        }
        return this;
    }

    /**
     * The default comes back both when the data bundle is missing and when the key is absent from
     * it.
     */
    public int getDataInt(String key, int defaultValue) {
        int value = defaultValue;
        Bundle b = getDataBundle(this.bundle);
        if (b != null)
            value = DATA.getDataInt(b, key, defaultValue);
        else {
            SLog.d("", "dataBundle is null!");
        }
        return value;
    }

    /**
     * Gives "" when the data bundle is missing, but Bundle.getString gives null when only the key
     * is absent.
     */
    public String getDataString(String key) {
        Bundle b = getDataBundle(this.bundle);
        if (b == null) {
            SLog.d("", "dataBundle is null!");
            return "";
        }

        return b.getString(key);
    }

    /**
     * Same chaining and drop-on-missing-bundle behaviour as putDataInt.
     */
    public RetrieverData putDataString(String key, String data) {
        Bundle b = getDataBundle(this.bundle);
        if (b != null)
            b.putString(key, data);
        else {
            SLog.d("", "dataBundle is null!");
        }

        return this;
    }
}
