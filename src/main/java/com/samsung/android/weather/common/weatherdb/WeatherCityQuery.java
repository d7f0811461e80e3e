package com.samsung.android.weather.common.weatherdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the Chinese city list of the bundled city database directly, for autocompletion
 * without the network.
 */
public class WeatherCityQuery {
    private static volatile WeatherCityQuery sInstance = null;
    private final SQLiteOpenHelper mOpenHelper;

    private WeatherCityQuery(Context context) {
        mOpenHelper = WeatherCityOpenHelper.getInstance(context);
    }

    public static WeatherCityQuery getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WeatherCityQuery.class) {
                if (sInstance == null) {
                    sInstance = new WeatherCityQuery(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Cities whose name contains the query: the English name for Latin input, the Chinese name
     * otherwise. At most 30 results; an error gives an empty list.
     */
    public List<SearchInfo> getAutoComplete(String query) {
        if (query == null) {
            return new ArrayList<>();
        }
        boolean isLatin = query.matches("^[a-zA-Z0-9'., -]+$");
        String[] projection = isLatin
                ? new String[]{"AREAID", "NAMECN", "NAMEEN", "PROVCN", "PROVEN", "COUNTRYCN", "COUNTRYEN"}
                : new String[]{"AREAID", "NAMECN", "PROVCN", "COUNTRYCN"};
        String selection = (isLatin ? "NAMEEN" : "NAMECN") + " LIKE ?";
        String[] args = {"%" + query + "%"};
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            try (Cursor cursor = db.query("CMA_CITY_LIST", projection, selection, args, null, null, null, "30")) {
                return WeatherCityQueryHelper.parseAutoComplete(cursor, !isLatin);
            }
        } catch (Exception e) {
            SLog.e("", "getAutoComplete] " + e.getLocalizedMessage());
        }
        return new ArrayList<>();
    }
}
