package com.samsung.android.weather.common.weatherdb;

import android.database.Cursor;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns rows of the city database (WeatherCityOpenHelper) into info objects. The Chinese city
 * list has AREAID, NAMECN/NAMEEN, PROVCN/PROVEN and COUNTRYCN/COUNTRYEN; the Japanese one has
 * CODE, CITY_/STATE_/COUNTRY_ with _JA and _EN, LATITUDE and LONGITUDE. Columns missing from a
 * row are left empty.
 */
class WeatherCityQueryHelper {
    private WeatherCityQueryHelper() {
    }

    /**
     * One BriefInfo per map row, keyed by the area id (Chinese list) or the city code (Japanese
     * list). isJapanese picks the Japanese names. A null cursor gives an empty list.
     */
    static List<BriefInfo> parseLocationList(Cursor cursor, boolean isJapanese) {
        List<BriefInfo> list = new ArrayList<>();
        if (cursor == null || !cursor.moveToFirst()) {
            return list;
        }
        WeatherContentField f = new WeatherContentField(cursor);
        String suffix = isJapanese ? "_JA" : "_EN";
        do {
            BriefInfo info = new BriefInfo();
            String key = f.setColumn("AREAID").getString(null);
            if (key == null) {
                key = f.setColumn("CODE").getString(null);
            }
            info.setKey(key);
            info.setLocation(key);
            info.setName(f.setColumn("CITY" + suffix).getString(f.setColumn("NAMECN").getString(null)));
            info.setNameEng(f.setColumn("CITY_EN").getString(f.setColumn("NAMEEN").getString(null)));
            info.setState(f.setColumn("STATE" + suffix).getString(f.setColumn("PROVCN").getString(null)));
            info.setStateEng(f.setColumn("STATE_EN").getString(f.setColumn("PROVEN").getString(null)));
            info.setCountry(f.setColumn("COUNTRY" + suffix).getString(f.setColumn("COUNTRYCN").getString(null)));
            info.setCountryEng(f.setColumn("COUNTRY_EN").getString(f.setColumn("COUNTRYEN").getString(null)));
            info.setLatitude(f.setColumn("LATITUDE").getString(null));
            info.setLongitude(f.setColumn("LONGITUDE").getString(null));
            list.add(info);
        } while (cursor.moveToNext());
        return list;
    }

    /**
     * One SearchInfo per row of the Chinese city list. When isOnlyEn is set the query asked for
     * the Chinese names only, so the English names stay empty.
     */
    static List<SearchInfo> parseAutoComplete(Cursor cursor, boolean isOnlyEn) {
        List<SearchInfo> list = new ArrayList<>();
        if (cursor == null || !cursor.moveToFirst()) {
            return list;
        }
        WeatherContentField f = new WeatherContentField(cursor);
        do {
            SearchInfo info = new SearchInfo();
            String key = f.setColumn("AREAID").getString(null);
            info.setKey(key);
            info.setLocation(key);
            info.setName(f.setColumn("NAMECN").getString(null));
            info.setState(f.setColumn("PROVCN").getString(null));
            info.setCountry(f.setColumn("COUNTRYCN").getString(null));
            if (!isOnlyEn) {
                info.setNameEng(f.setColumn("NAMEEN").getString(null));
                info.setStateEng(f.setColumn("PROVEN").getString(null));
                info.setCountryEng(f.setColumn("COUNTRYEN").getString(null));
            }
            list.add(info);
        } while (cursor.moveToNext());
        return list;
    }
}
