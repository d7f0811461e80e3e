/*
 * Converts parsed TWC GSon responses into the app's info models: SearchInfo lists for search,
 * BriefInfo for top cities and map markers, and a full WeatherInfo for a local-weather response.
 * getLocalWeather is the main path. It copies location and observation fields, takes today's
 * values from the first daily forecast entry, and resolves web links, using default redirect URLs
 * where links are missing. It then fills the daily list, the hourly list and the life-index list
 * in a fixed order. Shared helpers build the state/country label, pick a time zone and test the
 * DST window. Every method is static, and the class keeps no state beyond its constants.
 */
package com.samsung.android.weather.network.v2.response;

import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.response.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.TWCGeoSearchGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.TWCMarkerDataGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCDaynNightGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCDrivingDifficultyIndexCurrentGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCForecastDayGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCGolfIndex1HourGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexDriveGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexGolfGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexPollenGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexRunGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCObservationCurrentGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCPollenForecast12HourGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCRunWeatherIndex1HourGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCitiesResponseGSon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCForecastHourGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocaleGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;

public class TWCParser {

    /**
     * Matched against a forecast part's precipType so that its pop goes into exactly one of the
     * rain, snow or general-precipitation probability fields.
     */
    private static final String PRECIP_TYPE_RAIN = "rain";
    private static final String PRECIP_TYPE_SNOW = "snow";
    private static final String PRECIP_TYPE_PRECIP = "precip";

    /**
     * 365 days in milliseconds, 31,536,000,000. The long cast is applied before the multiply
     * because 31536000 * 1000 overflows int, whose maximum is 2,147,483,647. isDaylight uses it to
     * shift one bound of a DST window that wraps past year end.
     */
    private static final long ONE_YEAR = (long) 31536000 * 1000;

    /**
     * Mutates and returns the same object, and returns null unchanged when given null. Only
     * locations whose country code is exactly "CA" have their display name replaced; all others
     * pass through untouched.
     */
    private static TWCLocationGSon adjustDisplayLocationLevel(TWCLocationGSon location) {
        if (location == null) {
            return location;
        }
        if (!"CA".equals(location.getCountryCode())) {
            SLog.d("", "Skip adjustting display location level : " + location.getCountryCode());
            return location;
        }

        // The second locale level is preferred over the first. A candidate is used only if it is
        // non-empty and differs from the current name. For example, if the name already equals
        // locale2, locale1 is tried; if it also matches or is empty, the name is kept.
        if (location.getLocale() != null && location.getDisplayName() != null) {
            String oldDisplayName = location.getDisplayName();
            String newDisplayName = null;

            TWCLocaleGSon locale = location.getLocale();
            if (locale.getLocale2() != null && !locale.getLocale2().isEmpty() && !oldDisplayName.equals(locale.getLocale2())) {
                newDisplayName = locale.getLocale2();
            } else if (locale.getLocale1() != null && !locale.getLocale1().isEmpty() && !oldDisplayName.equals(locale.getLocale1())) {
                newDisplayName = locale.getLocale1();
            }
            if (newDisplayName != null) {
                SLog.d("", "old displayName=" + oldDisplayName + ", new displayName=" + newDisplayName);
                location.setDisplayName(newDisplayName);
            }
        } else {
            SLog.d("", "Couldn't adjust display location level : no adjustable data");
        }

        return location;
    }

    /**
     * Builds the secondary label shown under a place name. A disputed area yields "" whatever the
     * state is. An empty or null state yields just the country. Otherwise the result is "state,
     * country", with an Arabic comma for some RTL languages. The location must be non-null.
     */
    protected static String adjustState(String locale, TWCLocationGSon location) {
        location.getCountryCode();
        location.getPlaceId();
        String state = location.getAdminDistrict();
        String country =  location.getCountry();
        location.isDisputedArea();

        if (isDisputedArea(location)) {
            country =  "";
        } else {
            if (state != null && !state.equals("")) {
                // Only the language part of a tag is used. "ar-EG" becomes "ar", while "en" has no
                // dash and is kept as is. The length check covers inputs like "-", whose split
                // gives an empty array and leaves lang unchanged.
                String lang = locale;
                if(locale.contains("-")) {
                    String[] loc = locale.split("-");
                    if (loc.length > 0) {
                        lang = loc[0];
                    }
                }

                // RTL locales other than Hebrew and English use the Arabic comma
                if(TextUtils.getLayoutDirectionFromLocale(new Locale(lang)) == View.LAYOUT_DIRECTION_RTL &&
                        !lang.equals("he") && !lang.equals("iw") && !lang.equals("en")) {
                    // For example, with a language of "ar", state "S" and country "C", this
                    // returns "S، C". For "he", "iw" (Java's legacy Hebrew code) or "en", the
                    // ASCII ", " form below is used instead.
                    return state + "،" + " " + country;
                }
                return state + ", " + country;
            }
        }

        return country;
    }

    /**
     * Maps each search hit one-to-one, in input order, to a SearchInfo. Both the key and the
     * location are set to the placeId. Every "Eng" field is a copy of the localized value rather
     * than separate English data.
     */
    public static List<SearchInfo> getAutoComplete(List<TWCLocationGSon> location, String language) {
        List<SearchInfo> locationInfoList = new ArrayList<>();
        SearchInfo locationInfo;

        for (TWCLocationGSon l : location) {
            locationInfo = new SearchInfo();
            locationInfo.setKey(l.getPlaceId());
            // Display name wins over city. If both are empty, setName is never called and the name
            // stays at SearchInfo's default.
            if (!TextUtils.isEmpty(l.getDisplayName())) {
                locationInfo.setName(l.getDisplayName());
            } else if (!TextUtils.isEmpty(l.getCity())) {
                locationInfo.setName(l.getCity());
            }

            locationInfo.setNameEng(locationInfo.getName());
            // The state string already includes the country, or is "" for a disputed area. The
            // country field below is still set from the raw country.
            locationInfo.setState(adjustState(language, l));
            locationInfo.setStateEng(locationInfo.getState());
            locationInfo.setCountry(l.getCountry());
            locationInfo.setCountryEng(locationInfo.getCountry());
            locationInfo.setLocation(locationInfo.getKey());
            locationInfo.setLatitude(l.getLatitude());
            locationInfo.setLongitude(l.getLongitude());

            locationInfoList.add(locationInfo);
        }
        return locationInfoList;
    }

    /**
     * One BriefInfo per top-city entry, with the key and location set to the placeId. The
     * day/night flag is 1 only for "D"; any other value, null included, gives 2.
     */
    public static List<BriefInfo> getBriefData(List<TWCTopCitiesResponseGSon> topCitiesResponseGSonList) {
        List<BriefInfo> briefInfoList = new ArrayList<>();
        BriefInfo briefInfo;

        for (TWCTopCitiesResponseGSon c : topCitiesResponseGSonList) {
            briefInfo = new BriefInfo();
            briefInfo.setKey(c.getPlaceId());
            briefInfo.setName(c.getCity());
            briefInfo.setNameEng(briefInfo.getName());
            briefInfo.setLocation(briefInfo.getKey());
            briefInfo.setLatitude(c.getLatitude());
            briefInfo.setLongitude(c.getLongitude());
            briefInfo.setIsDayOrNight("D".equals(c.getDayOrNight()) ? 1 : 2);
            briefInfo.setCurrentTemp(c.getTemperature());
            briefInfo.setIconNum(c.getIconCode());
            // The raw icon code is kept, and the converted code is derived from it through
            // IconNumConverter.
            briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

            briefInfoList.add(briefInfo);
        }

        return briefInfoList;
    }

    /**
     * Appends one DailyInfo per forecast day to info, in list order. Every entry gets the same
     * link. Each element must have non-null day and night parts, because their icon codes are read
     * without checks. It always returns true.
     */
    private static boolean getDailyForecast(WeatherInfo info, TWCObservationCurrentGSon currentGSon,
                                            List<TWCForecastDayGSon> forecastList, String link) {
        DailyInfo dailyInfo;

        for (TWCForecastDayGSon d : forecastList) {
            dailyInfo = new DailyInfo();
            // fcstValid is in seconds, so multiplying by 1000 gives the millisecond time the info
            // models use.
            dailyInfo.setTime(d.getFcstValid() * 1000);
            // When a day carries no max temperature, the observation's max since 7 AM is used
            // instead. The same fallback applies to every day in the list, not just the first.
            dailyInfo.setHighTemp(d.getMaxTemp() != null ? d.getMaxTemp() : currentGSon.getTemperatureMaxSince7Am());
            dailyInfo.setLowTemp(d.getMinTemp());
            dailyInfo.setIconNum(d.getDay().getIconCode());
            dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));

            dailyInfo.setIconDayNum(d.getDay().getIconCode());
            dailyInfo.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconDayNum()));
            dailyInfo.setIconNightNum(d.getNight().getIconCode());
            dailyInfo.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNightNum()));
            // The weather text and the probability come from the day part only. The night part
            // contributes only its icon.
            dailyInfo.setWeatherText(d.getDay().getPhrase32char());

            if (link != null) {
                dailyInfo.setUrl(link);
            } else {
                SLog.e("", "link url is null!");
            }

            dailyInfo.setProbability(d.getDay().getPop());

            info.addDailyInfoList(dailyInfo);
        }

        return true;
    }

    /**
     * Only the placeId of the geo-search hit is carried over, as the location. No other
     * WeatherInfo field is filled.
     */
    public static WeatherInfo getGeoPosition(TWCGeoSearchGSon geoSearchGSon) {
        WeatherInfo positionInfo = new WeatherInfo();
        positionInfo.setLocation(geoSearchGSon.getTWCLocationGSon().getPlaceId());

        return positionInfo;
    }

    /**
     * Appends one HourlyInfo per forecast hour, then emits a single golf life-index entry. The
     * golf values are read from the first hourly element. With an empty list they stay at -1 and
     * "", and getLifeIndexGolf then skips adding anything.
     */
    private static boolean getHourlyForecast(WeatherInfo info, List<TWCForecastHourGSon> forecastList, String link, String linkGolf) {
        HourlyInfo hourlyInfo;
        int golfIndex = -1;
        String golfCategory = "";

        for (TWCForecastHourGSon h : forecastList) {
            hourlyInfo = new HourlyInfo();
            hourlyInfo.setTime(h.getFcstValid() * 1000);
            // "D" maps to 1 and everything else to 2, the same scheme used for BriefInfo.
            hourlyInfo.setIsDayOrNight("D".equals(h.getDayInd()) ? 1 : 2);
            hourlyInfo.setCurrentTemp(h.getTemp());
            hourlyInfo.setIconNum(h.getIconCode());
            hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
            hourlyInfo.setRainProbability(h.getPop());
            hourlyInfo.setWindDirection(h.getWdirCardinal());
            hourlyInfo.setWindSpeed(h.getWspd());
            hourlyInfo.setHumidity(h.getRh());
            hourlyInfo.setWeatherText(h.getPhrase32char());

            if (link != null) {
                hourlyInfo.setUrl(link);
            } else {
                SLog.e("", "link url is null!");
            }

            // A null golf index is treated as -1, which getLifeIndexGolf's "> -1" test rejects, so
            // no golf entry is added.
            golfIndex = forecastList.get(0).getGolfIndex() == null ? -1 : forecastList.get(0).getGolfIndex();
            golfCategory = forecastList.get(0).getGolfCategory();

            info.addHourlyInfoList(hourlyInfo);
        }

        getLifeIndexGolf(info, golfIndex, golfCategory, linkGolf);

        return true;
    }

    /**
     * Adds four entries to info in this order: humidity DETAIL, humidity WIDGET, UV DETAIL, UV
     * WIDGET. Each WIDGET entry is a parcel copy of its DETAIL entry with only the category
     * changed. The humidity entries have priority 0 and the UV entries priority 1.
     */
    private static boolean getLifeIndex(WeatherInfo info, TWCObservationCurrentGSon currentGSon, String link) {
        LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.HUMIDITY);
        lifeIndexInfo.setValue(currentGSon.getRelativeHumidity());
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.DETAIL);
        lifeIndexInfo.setPriority(0);

        if (link != null) {
            lifeIndexInfo.setUrl(link);
        } else {
            SLog.e("", "link is null!");
        }
        info.addLifeIndexList(lifeIndexInfo);

        // copy through a parcel so the second category gets its own instance
        Parcel parcel = Parcel.obtain();
        lifeIndexInfo.writeToParcel(parcel, 0);
        // The read position must be rewound to 0 after writing; otherwise createFromParcel would
        // start reading at the end of the written data.
        parcel.setDataPosition(0);
        LifeIndexInfo lifeIndexInfoHumidity = LifeIndexInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Changing the category on the copy leaves the DETAIL entry already added to info
        // unchanged.
        lifeIndexInfoHumidity.setCategory(LifeIndexInfo.CATEGORY.WIDGET);
        info.addLifeIndexList(lifeIndexInfoHumidity);

        lifeIndexInfo = new LifeIndexInfo();
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.UV);
        lifeIndexInfo.setText(currentGSon.getUvDescription());
        lifeIndexInfo.setValue(currentGSon.getUvIndex());
        // The UV level comes from the banded table in getLifeIndexLevel, keyed by the UV type
        // constant.
        lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), currentGSon.getUvIndex()));
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.DETAIL);
        lifeIndexInfo.setPriority(1);


        if (link != null) {
            lifeIndexInfo.setUrl(link);
        } else {
            SLog.e("", "link is null!");
        }
        info.addLifeIndexList(lifeIndexInfo);

        // A fresh parcel is obtained because the previous one was recycled. The same write, rewind
        // and read sequence then copies the UV entry.
        parcel = Parcel.obtain();
        lifeIndexInfo.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LifeIndexInfo lifeIndexInfoUV = LifeIndexInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        lifeIndexInfoUV.setCategory(LifeIndexInfo.CATEGORY.WIDGET);
        info.addLifeIndexList(lifeIndexInfoUV);


        return true;
    }

    /**
     * Returns early, adding nothing, when the response has no current driving data. It always
     * returns true.
     */
    private static boolean getLifeIndexDrivingDifficulty(WeatherInfo info, TWCLifeIndexDriveGSon
            twcLifeIndexDriveGSon, String linkTraffic) {
        TWCDrivingDifficultyIndexCurrentGSon drivingDifficultyIndexCurrentGSon = twcLifeIndexDriveGSon.getTWCDrivingDifficultyIndexCurrentGSon();
        if (drivingDifficultyIndexCurrentGSon == null) {
            return true;
        }

        LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
        lifeIndexInfo.setValue(drivingDifficultyIndexCurrentGSon.getDrivingDifficultyIndex());
        lifeIndexInfo.setText(drivingDifficultyIndexCurrentGSon.getDrivingDifficultyCategory());
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.TRAFFIC);
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.LIFEINDEX);
        lifeIndexInfo.setPriority(5);

        if (linkTraffic != null && !linkTraffic.isEmpty()) {
            lifeIndexInfo.setUrl(linkTraffic);
            SLog.d("", "linkTraffic : " + linkTraffic);
        } else {
            SLog.e("", "linkTraffic is null!");
        }

        // Only a positive index with a non-empty category is kept, so an index of 0 is dropped.
        // The golf, pollen and run paths, by contrast, accept 0 because they test "> -1".
        if (lifeIndexInfo.getValue() > 0 && !lifeIndexInfo.getText().isEmpty()) {
            info.addLifeIndexList(lifeIndexInfo);
        }

        return true;
    }

    /**
     * Variant fed from the hourly forecast's first element. The entry is added only when value is
     * at least 0 and text is non-empty; for example, (-1, "") adds nothing. Priority 3 matches the
     * other golf variant.
     */
    private static boolean getLifeIndexGolf(WeatherInfo info, int value, String text, String linkGolf) {
        LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
        lifeIndexInfo.setValue(value);
        lifeIndexInfo.setText(text);
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.GOLF);
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.LIFEINDEX);
        lifeIndexInfo.setPriority(3);

        if (linkGolf != null && !linkGolf.isEmpty()) {
            lifeIndexInfo.setUrl(linkGolf);
        } else {
            SLog.e("", "linkGolf is null!");
        }

        if (lifeIndexInfo.getValue() > -1 && !lifeIndexInfo.getText().isEmpty()) {
            info.addLifeIndexList(lifeIndexInfo);
        }
        return true;
    }

    /**
     * Variant fed from a dedicated golf response. Nothing is added when that data is absent, when
     * there is no day indicator, or when the first hour is marked "N" (night). Only index 0 of
     * each list is used.
     */
    private static boolean getLifeIndexGolf(WeatherInfo info, TWCLifeIndexGolfGSon twcLifeIndexGolfGSon, String linkGolf) {
        TWCGolfIndex1HourGSon twcGolfIndex1HourGSon = twcLifeIndexGolfGSon.getTWCGolfIndex1HourGSon();
        if (twcGolfIndex1HourGSon == null) {
            return true;
        }

        List<String> dayInd = twcGolfIndex1HourGSon.getDayInd();
        if (dayInd == null || dayInd.size() <= 0) {
            return true;
        }

        if ("N".equals(dayInd.get(0))) {
            SLog.e("", "cannot play golf in night");
            return true;
        }

        List<Integer> golfIndex = twcGolfIndex1HourGSon.getGolfIndex();
        List<String> golfCategory = twcGolfIndex1HourGSon.getGolfCategory();

        LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
        int value = -1;
        String text = "";
        // When the index list is empty or null, value and text are never set on the info. The add
        // test below then depends on LifeIndexInfo's defaults.
        if (golfIndex != null && golfIndex.size() > 0) {
            value = golfIndex.get(0) == null ? -1 : golfIndex.get(0);
            lifeIndexInfo.setValue(value);
            text = (golfCategory.size() > 0 ? golfCategory.get(0) : "");
            lifeIndexInfo.setText(text);
        }

        lifeIndexInfo.setType(LifeIndexInfo.TYPE.GOLF);
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.LIFEINDEX);
        lifeIndexInfo.setPriority(3);

        if (linkGolf != null && !linkGolf.isEmpty()) {
            lifeIndexInfo.setUrl(linkGolf);
            SLog.d("", "linkGolf : " + linkGolf);
        } else {
            SLog.e("", "linkGolf is null!");
        }

        if (lifeIndexInfo.getValue() > -1 && !lifeIndexInfo.getText().isEmpty()) {
            info.addLifeIndexList(lifeIndexInfo);
        }
        return true;
    }

    /**
     * Maps a reading onto the levels 112 to 116 using per-type bands. Type 0 uses the bands 0–19,
     * 20–29, 30–59, 60–79 and 80+; type 1 uses 0–2, 3–5, 6–7, 8–10 and 11+. For example, type 1
     * with a value of 6 is over 5 and at most 7, giving 114. Any other type returns 0.
     */
    private static int getLifeIndexLevel(int lifeIndexType, float value) {
        int level = 0;

        switch (lifeIndexType) {
            case 0:
                if (value <= 19) {
                    level = 112;
                } else if (value <= 29) {
                    level = 113;
                } else if (value <= 59) {
                    level = 114;
                } else if (value <= 79) {
                    level = 115;
                } else if (value >= 80) {
                    level = 116;
                }
                break;
            case 1:
                if (value <= 2) {
                    level = 112;
                } else if (value <= 5) {
                    level = 113;
                } else if (value <= 7) {
                    level = 114;
                } else if (value <= 10) {
                    level = 115;
                } else if (value >= 11) {
                    level = 116;
                }
                break;
        }
        return level;
    }

    /**
     * Reads the first entry of the grass, tree and ragweed lists, then keeps one LifeIndexInfo for
     * whichever is highest. A null index is treated as -1. The grass and tree lists, and the
     * ragweed category list, are cleared after reading, which mutates the GSon object passed in.
     */
    private static boolean getLifeIndexPollen(WeatherInfo info, TWCLifeIndexPollenGSon twcLifeIndexPollenGSon, String linkPollen) {
        TWCPollenForecast12HourGSon twcPollenForecast12HourGSon = twcLifeIndexPollenGSon.getTWCPollenForecast12HourGSon();
        if (twcPollenForecast12HourGSon == null) {
            return true;
        }

        List<Integer> grassPollenIndex = twcPollenForecast12HourGSon.getGrassPollenIndex();
        List<String> grassPollenCategory = twcPollenForecast12HourGSon.getGrassPollenCategory();
        LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
        if (grassPollenIndex != null && grassPollenIndex.size() > 0) {
            lifeIndexInfo.setValue(grassPollenIndex.get(0) == null ? -1 : grassPollenIndex.get(0));
            grassPollenIndex.clear();
            if (grassPollenCategory != null && grassPollenCategory.size() > 0) {
                lifeIndexInfo.setText(grassPollenCategory.get(0));
                grassPollenCategory.clear();
            } else {
                lifeIndexInfo.setText("");
            }
        }

        List<Integer> treePollenIndex = twcPollenForecast12HourGSon.getTreePollenIndex();
        List<String> treePollenCategory = twcPollenForecast12HourGSon.getTreePollenCategory();
        LifeIndexInfo treeLifeIndexInfo = new LifeIndexInfo();
        if (treePollenIndex != null && treePollenIndex.size() > 0) {
            treeLifeIndexInfo.setValue(treePollenIndex.get(0) == null ? -1 : treePollenIndex.get(0));
            treePollenIndex.clear();
            if (treePollenCategory != null && treePollenCategory.size() > 0) {
                treeLifeIndexInfo.setText(treePollenCategory.get(0));
                treePollenCategory.clear();
            } else {
                treeLifeIndexInfo.setText("");
            }
        }
        List<Integer> ragweedPollenIndex = twcPollenForecast12HourGSon.getRagweedPollenIndex();
        List<String> ragweedPollenCategory = twcPollenForecast12HourGSon.getRagweedPollenCategory();
        LifeIndexInfo ragweedLifeIndexInfo = new LifeIndexInfo();
        if (ragweedPollenIndex != null && ragweedPollenIndex.size() > 0) {
            ragweedLifeIndexInfo.setValue(ragweedPollenIndex.get(0) == null ? -1 : ragweedPollenIndex.get(0));
            if (ragweedPollenCategory != null && ragweedPollenCategory.size() > 0) {
                ragweedLifeIndexInfo.setText(ragweedPollenCategory.get(0));
                ragweedPollenCategory.clear();
            } else {
                ragweedLifeIndexInfo.setText("");
            }
        }

        // the pollen type with the highest index wins
        if (ragweedLifeIndexInfo.getValue() >= treeLifeIndexInfo.getValue()) {
            // Ties favor ragweed, then tree, over grass. For example, with grass 3, tree 3 and
            // ragweed 2: ragweed is below tree, so tree is compared with grass, and 3 >= 3 picks
            // tree.
            lifeIndexInfo = ragweedLifeIndexInfo.getValue() >= lifeIndexInfo.getValue() ?
                    ragweedLifeIndexInfo : lifeIndexInfo;
        } else {
            lifeIndexInfo = treeLifeIndexInfo.getValue() >= lifeIndexInfo.getValue() ?
                    treeLifeIndexInfo : lifeIndexInfo;
        }

        lifeIndexInfo.setType(LifeIndexInfo.TYPE.POLLEN);
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.LIFEINDEX);
        lifeIndexInfo.setPriority(2);

        if (linkPollen != null && !linkPollen.isEmpty()) {
            lifeIndexInfo.setUrl(linkPollen);
            SLog.d("", "linkPollen : " + linkPollen);
        } else {
            SLog.e("", "linkPollen is null!");
        }

        // The winner is added only if its index is at least 0 and its category text is non-empty.
        // A winner from a list with no category gets "" and is therefore dropped.
        if (lifeIndexInfo.getValue() > -1 && !lifeIndexInfo.getText().isEmpty()) {
            info.addLifeIndexList(lifeIndexInfo);
        }


        return true;
    }

    /**
     * Picks between the long-run and short-run first entries and keeps the higher index, as one
     * JOGGING entry with priority 4. Nothing is added when the run data is absent. The long-run
     * lists are cleared after reading.
     */
    private static boolean getLifeIndexRun(WeatherInfo info, TWCLifeIndexRunGSon twcLifeIndexRunGSon, String linkRun) {
        TWCRunWeatherIndex1HourGSon twcRunWeatherIndex1HourGSon = twcLifeIndexRunGSon.getTWCRunWeatherIndex1HourGSon();
        if (twcRunWeatherIndex1HourGSon == null) {
            return true;
        }

        List<Integer> longRunWheatherIndex = twcRunWeatherIndex1HourGSon.getLongRunWeatherIndex();
        List<String> longRunWheatherCategory = twcRunWeatherIndex1HourGSon.getLongRunWeatherCategory();
        LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();

        if (longRunWheatherIndex != null && longRunWheatherIndex.size() > 0) {
            lifeIndexInfo.setValue(longRunWheatherIndex.get(0) == null ? -1 : longRunWheatherIndex.get(0));
            longRunWheatherIndex.clear();
            if (longRunWheatherCategory != null && longRunWheatherCategory.size() > 0) {
                lifeIndexInfo.setText(longRunWheatherCategory.get(0));
                longRunWheatherCategory.clear();
            } else {
                lifeIndexInfo.setText("");
            }
        }

        List<Integer> shortRunWeatherIndex = twcRunWeatherIndex1HourGSon.getShortRunWeatherIndex();
        List<String> shortRunWeatherCategory = twcRunWeatherIndex1HourGSon.getShortRunWeatherCategory();
        LifeIndexInfo shortRunLifeIndexInfo = new LifeIndexInfo();
        if (shortRunWeatherIndex != null && shortRunWeatherIndex.size() > 0) {
            shortRunLifeIndexInfo.setValue(shortRunWeatherIndex.get(0) == null ? -1 : shortRunWeatherIndex.get(0));
            shortRunLifeIndexInfo.setText(shortRunWeatherCategory != null && shortRunWeatherCategory.size() > 0 ? shortRunWeatherCategory.get(0) : "");
        }

        // On a tie, the short-run entry wins. For example, long 5 and short 5 pick short; long 6
        // and short 5 keep long.
        lifeIndexInfo = shortRunLifeIndexInfo.getValue() >= lifeIndexInfo.getValue() ?
                shortRunLifeIndexInfo : lifeIndexInfo;
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.JOGGING);
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.LIFEINDEX);
        lifeIndexInfo.setPriority(4);

        if (linkRun != null && !linkRun.isEmpty()) {
            lifeIndexInfo.setUrl(linkRun);
            SLog.d("", "linkRun : " + linkRun);
        } else {
            SLog.e("", "linkRun is null!");
        }

        if (lifeIndexInfo.getValue() > -1 && !lifeIndexInfo.getText().isEmpty()) {
            info.addLifeIndexList(lifeIndexInfo);
        }


        return true;
    }

    /**
     * Chooses a zone in priority order. First, when now falls inside the DST window, a
     * fixed-offset zone is built from the DST start string. Next comes the IANA zone name from the
     * location, then a fixed-offset zone from the observation's local time. The device default is
     * used last. A null location skips all of this and uses the device default.
     */
    private static TimeZone getLocalTimeZone(TWCLocationGSon l, TWCObservationCurrentGSon o) {
        TimeZone timeZone = TimeZone.getDefault();
        String message = "";

        if (l != null) {
            String localTZ = l.getIanaTimeZone();
            if (isDaylight(l.getDstStart(), l.getDstEnd())) {
                // The offset embedded in the DST start string becomes the zone's raw offset. As a
                // result, getRawOffset on the result already reflects daylight time.
                timeZone = getTimezoneFromTWCTime(l.getDstStart());
                message = "DST timezone will be used";
            } else if (!TextUtils.isEmpty(localTZ)) {
                timeZone = TimeZone.getTimeZone(localTZ);
                message = "server timezone will be used";
            } else if (o != null){
                timeZone = getTimezoneFromTWCTime(o.getValidTimeLocal());
                message = "observation timezone will be used";
            } else {
                message = "device default timezone will be used";
            }
            SLog.d("", message);
        }

        SLog.d("", "raw offset of parsed timezone=" + timeZone.getRawOffset());
        return timeZone;
    }

    /**
     * Requires non-null point, observation and daily-forecast objects, plus at least one forecast
     * day, since each is dereferenced directly. The links object may be null; the pollen, run and
     * drive objects must be non-null when passed on.
     */
    public static WeatherInfo getLocalWeather(TWCCommonLocalGSon local, String language) {
        WeatherInfo locationInfo = new WeatherInfo();

        TWCLocationGSon location = local.getTWCLocationPointGSon().getLocation();
        locationInfo.setKey(location.getPlaceId());

        if (!TextUtils.isEmpty(location.getDisplayName())) {
            locationInfo.setName(location.getDisplayName());
        } else if (!TextUtils.isEmpty(location.getCity())) {
            locationInfo.setName(location.getCity());
        }
        locationInfo.setNameEng(locationInfo.getName());
        locationInfo.setState(adjustState(language, location));
        locationInfo.setStateEng(locationInfo.getState());
        // Both country fields are blanked for a disputed area, matching the "" that adjustState
        // returns in that case.
        locationInfo.setCountry(isDisputedArea(location) ? "" : location.getCountry());
        locationInfo.setCountryEng(isDisputedArea(location) ? "" : locationInfo.getCountry());
        locationInfo.setLocation(location.getPlaceId());
        locationInfo.setLatitude(location.getLatitude());
        locationInfo.setLongitude(location.getLongitude());

        TWCObservationCurrentGSon observation = local.getTWCObservationCurrentGSon();
        // Observation times are in seconds and are stored as milliseconds, the same as the sunrise
        // and sunset times below.
        locationInfo.setTime(observation.getValidTimeUtc() * 1000);
        TimeZone timeZone = getLocalTimeZone(location, observation);
        // getRawOffset excludes DST for named zones. The DST branch of getLocalTimeZone
        // compensates by supplying a fixed zone whose raw offset is the daylight offset.
        locationInfo.setTimeZone(ParserUtil.getTimeZone(timeZone.getRawOffset()));
        locationInfo.setIsDaylightSaving(isDaylight(location.getDstStart(), location.getDstEnd()));
        locationInfo.setUpdateTime(System.currentTimeMillis());
        locationInfo.setSunRiseTime(observation.getSunriseTimeUtc() * 1000);
        locationInfo.setSunSetTime(observation.getSunsetTimeUtc() * 1000);
        locationInfo.setIsDayOrNight(3);
        locationInfo.setCurrentTemp(observation.getTemperature());
        locationInfo.setFeelsLikeTemp(observation.getTemperatureFeelsLike());

        List<TWCForecastDayGSon> forecast = local.getTWCDailyForecastGSon().getTWCForecastGSons();
        TWCForecastDayGSon todayForecast = forecast.get(0);
        TWCDaynNightGSon dayForecastGSon = todayForecast.getDay();
        TWCDaynNightGSon nightForecastGSon = todayForecast.getNight();

        // Same fallback as getDailyForecast. A missing max temperature for today is replaced by
        // the observation's max since 7 AM.
        locationInfo.setHighTemp(todayForecast.getMaxTemp() != null
                ? todayForecast.getMaxTemp() : observation.getTemperatureMaxSince7Am());
        locationInfo.setLowTemp(todayForecast.getMinTemp());
        // The yesterday fields are filled from the observation's rolling 24-hour max and min.
        locationInfo.setYesterdayHighTemp(observation.getTemperatureMax24Hour());
        locationInfo.setYesterdayLowTemp(observation.getTemperatureMin24Hour());
        locationInfo.setIconNum(observation.getIconCode());
        locationInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(locationInfo.getIconNum()));
        locationInfo.setWeatherText(observation.getWxPhraseLong());
        locationInfo.setForecastText(todayForecast.getNarrative());
        locationInfo.setDayRainAmount(ParserUtil.getDoubleValue(dayForecastGSon.getQpf()));
        locationInfo.setDaySnowAmount(ParserUtil.getDoubleValue(dayForecastGSon.getSnowQpf()));
        locationInfo.setDayHailAmount(ParserUtil.getDoubleValue("0"));
        // Hail is always 0, so the total is rain plus snow. For example, a qpf of 2.5 and a
        // snowQpf of 1.0 give 3.5.
        locationInfo.setDayPrecipitationAmount(locationInfo.getDayRainAmount() + locationInfo.getDaySnowAmount() + locationInfo.getDayHailAmount());
        // The pop goes to exactly one field, chosen by precipType. For example, "snow" with pop 60
        // gives rain 0, snow 60 and hail 0, while the total precipitation probability is 60. The
        // hail slot receives the pop only for type "precip".
        locationInfo.setDayRainProbability(getRainProbability(dayForecastGSon.getPrecipType(), dayForecastGSon.getPop()));
        locationInfo.setDaySnowProbability(getSnowProbability(dayForecastGSon.getPrecipType(), dayForecastGSon.getPop()));
        locationInfo.setDayHailProbability(getPreciptationProbability(dayForecastGSon.getPrecipType(), dayForecastGSon.getPop()));
        locationInfo.setDayPrecipitationProbability(dayForecastGSon.getPop());
        locationInfo.setNightRainAmount(ParserUtil.getDoubleValue(nightForecastGSon.getQpf()));
        locationInfo.setNightSnowAmount(ParserUtil.getDoubleValue(nightForecastGSon.getSnowQpf()));
        locationInfo.setNightHailAmount(ParserUtil.getDoubleValue("0"));
        locationInfo.setNightPrecipitationAmount(locationInfo.getNightRainAmount() + locationInfo.getNightSnowAmount() + locationInfo.getNightHailAmount());
        locationInfo.setNightRainProbability(getRainProbability(nightForecastGSon.getPrecipType(), nightForecastGSon.getPop()));
        locationInfo.setNightSnowProbability(getSnowProbability(nightForecastGSon.getPrecipType(), nightForecastGSon.getPop()));
        locationInfo.setNightHailProbability(getPreciptationProbability(nightForecastGSon.getPrecipType(), nightForecastGSon.getPop()));
        locationInfo.setNightPrecipitationProbability(nightForecastGSon.getPop());

        String linkTwcLink = null;
        String linkTenday = null;
        String linkHourly = null;
        String linkHourly1 = null;
        String linkRadar = null;
        String linkAllergy = null;
        String linkGolf = null;

        TWCLinksGSon links = local.getTWCLinksGSon();
        if (links != null) {
            linkTwcLink = links.getWeb();
            linkTenday = links.getWebForecastDaily10();
            linkHourly = links.getWebForecastHourly();
            linkHourly1 = links.getWebForecastHourly();
            linkRadar = links.getWebRadar();
            // An empty radar or allergy link falls back to the default "today" URL. The golf link
            // is always the default, even when links exist.
            if (linkRadar.isEmpty()) {
                linkRadar = makeDefaultURL(language, locationInfo.getKey(), "today");
            }
            linkAllergy = links.getWebAllergy();
            if (linkAllergy.isEmpty()) {
                linkAllergy = makeDefaultURL(language, locationInfo.getKey(), "today");
            }
            linkGolf = makeDefaultURL(language, locationInfo.getKey(), "today");
            SLog.d("", "link url are not null.");
        } else {
            // With no links object, every link is a default URL. Golf and allergy share the radar
            // "today" URL.
            linkTwcLink = makeDefaultURL(language, locationInfo.getKey(), "today");
            linkTenday = makeDefaultURL(language, locationInfo.getKey(), "tenday");
            linkHourly = makeDefaultURL(language, locationInfo.getKey(), "hourly");
            linkHourly1 = makeDefaultURL(language, locationInfo.getKey(), "hourly");
            linkRadar = makeDefaultURL(language, locationInfo.getKey(), "today");
            SLog.d("", "link url are null. set by default!");
            linkGolf = linkRadar;
            linkAllergy = linkGolf;
        }
        locationInfo.setUrl(linkTwcLink);

        // The sub-parsers run in a fixed order: daily, hourly (which also adds golf), humidity/UV,
        // pollen, run, driving. The life-index list therefore receives entries in that order
        // before any priority sorting elsewhere.
        getDailyForecast(locationInfo, observation, local.getTWCDailyForecastGSon().getTWCForecastGSons(), linkTenday);
        getHourlyForecast(locationInfo, local.getTWCHourlyForecastGSon().getTWCForecastHourGSons(), linkHourly, linkGolf);
        getLifeIndex(locationInfo, observation, linkTwcLink);
        getLifeIndexPollen(locationInfo, local.getTWCLifeIndexPollenGSon(), linkAllergy);
        getLifeIndexRun(locationInfo, local.getTWCLifeIndexRunGSon(), linkHourly1);
        // Driving difficulty is linked to the radar URL.
        getLifeIndexDrivingDifficulty(locationInfo, local.getTWCLifeIndexDriveGSon(), linkRadar);

        SLog.d("", " " + locationInfo.toSimpleString());
        return locationInfo;
    }

    /**
     * Parses each response in order and skips null results. An empty result list is only reported
     * on stdout; it is still returned.
     */
    public static List<WeatherInfo> getLocalWeather(List<TWCCommonLocalGSon> local, String language) {
        List<WeatherInfo> weatherInfoList = new ArrayList<>();

        for (TWCCommonLocalGSon l : local) {
            WeatherInfo weatherInfo = getLocalWeather(l, language);
            if (weatherInfo != null) {
                weatherInfoList.add(weatherInfo);
            }
        }
        if (weatherInfoList.isEmpty()) {
            System.out.println("TWCWeather Response Parser is null");
        }

        return weatherInfoList;
    }

    /**
     * The overloads without a flag pass false, so the display name is never adjusted.
     */
    public static BriefInfo getMarkerData(TWCMarkerDataGSon markerDataGSon, String locale) {
        return getMarkerData(markerDataGSon, false, locale);
    }

    public static BriefInfo getMarkerData(TWCMarkerDataGSon markerDataGSon, boolean adjustDisplayLevel, String locale) {
        return makeBriefInfo(markerDataGSon, adjustDisplayLevel, locale);
    }

    public static List<BriefInfo> getMarkerData(List<TWCMarkerDataGSon> markerDataGSonList, String locale) {
        return getMarkerData(markerDataGSonList, false, locale);
    }

    /**
     * Entries whose placeId is empty make makeBriefInfo return null and are left out. The output
     * can therefore be shorter than the input.
     */
    public static List<BriefInfo> getMarkerData(List<TWCMarkerDataGSon> markerDataGSonList, boolean adjustDisplayLevel, String locale) {
        List<BriefInfo> briefInfoList = new ArrayList<>();

        for (TWCMarkerDataGSon t : markerDataGSonList) {
            BriefInfo briefInfo = new BriefInfo();
            briefInfo = makeBriefInfo(t, adjustDisplayLevel, locale);
            if (briefInfo != null) {
                briefInfoList.add(briefInfo);
            }
        }

        return briefInfoList;
    }

    /**
     * The pop is returned only for the exact type "precip"; any other type, null included, gives
     * 0.
     */
    private static int getPreciptationProbability(String type, int pop) {
        return PRECIP_TYPE_PRECIP.equals(type) ? pop : 0;
    }

    private static int getRainProbability(String type, int pop) {
        return PRECIP_TYPE_RAIN.equals(type) ? pop : 0;
    }

    public static List<SearchInfo> getSearch(List<TWCLocationGSon> location, String language) {
        return getAutoComplete(location, language);
    }

    private static int getSnowProbability(String type, int pop) {
        return PRECIP_TYPE_SNOW.equals(type) ? pop : 0;
    }

    /**
     * Takes the last five characters as a ±HHMM offset. For example, a string ending "-0330" gives
     * "GMT-03:30". A null or too-short string throws, and the catch returns the device default
     * zone.
     */
    private static TimeZone getTimezoneFromTWCTime(String time) {
        try {
            // the last five characters hold the offset, e.g. "+0900"
            int length = time.length();
            String rawOffset = time.substring(length - 5, length);
            String timezoneID = "GMT" + rawOffset.substring(0, 3) + ":" + rawOffset.substring(3, 5);

            SLog.e("", "Timezone is calculated by the given TWC time: original=" + time + ", timezone=" + timezoneID);

            return TimeZone.getTimeZone(timezoneID);
        } catch (Exception e) {
            SLog.e("", e.getMessage());
            SLog.e("", "Device default timezone will be used");
            return TimeZone.getDefault();
        }
    }

    /**
     * Returns true when now lies within [start, end], both inclusive. A missing or unparseable
     * bound gives false. The pattern's "Z" expects a numeric offset such as "+0100" after the
     * seconds.
     */
    private static boolean isDaylight(String startDate, String endDate) {
        if (startDate == null || startDate.isEmpty() || endDate == null || endDate.isEmpty()) {
            return false;
        }
        long startDay, endDay;

        try {
            startDay = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(startDate).getTime();
            endDay = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(endDate).getTime();
        } catch (ParseException e) {
            SLog.e("", "" + e.getLocalizedMessage(), e);
            return false;
        }
        long today = System.currentTimeMillis();

        // a DST period spanning the new year comes with start after end
        if (startDay > endDay) {
            SLog.w("", "reversed DST: start=" + startDay + ", end=" + endDay);
            if (today >= startDay) {
                endDay += ONE_YEAR;
            } else {
                startDay -= ONE_YEAR;
            }
            SLog.w("", "recalculated DST: start=" + startDay + ", end=" + endDay);
        }

        if (today >= startDay && today <= endDay) {
            SLog.w("", "DST=" + true);
            return true;
        }

        SLog.w("", "DST=" + false);
        return false;
    }

    /**
     * A location flagged as disputed counts as disputed, except when its country code is "IL". In
     * that case the result is whatever DeviceUtil.isMEA() returns. An unflagged location is never
     * disputed.
     */
    protected static boolean isDisputedArea(TWCLocationGSon location) {
        if(location.isDisputedArea()) {
            if("IL".equals(location.getCountryCode())) {
                return DeviceUtil.isMEA();
            }
            return true;
        }
        return false;
    }

    public static BriefInfo makeBriefInfo(TWCMarkerDataGSon markerData, String locale) {
        return makeBriefInfo(markerData, false, locale);
    }

    /**
     * Returns null when the placeId is empty. That check runs before any display-level adjustment,
     * which applies only to "CA" locations. It needs a non-null observation and at least one daily
     * forecast entry.
     */
    public static BriefInfo makeBriefInfo(TWCMarkerDataGSon markerData, boolean adjustDisplayLevel, String locale) {
        BriefInfo briefInfo = new BriefInfo();
        TWCLocationGSon l = markerData.getTWCLocationPointGSon().getLocation();
        TWCObservationCurrentGSon c = markerData.getTWCObservationCurrentGSon();
        String placeId = l.getPlaceId();
        if (TextUtils.isEmpty(placeId)) {
            return null;
        }
        if (adjustDisplayLevel) {
            l = adjustDisplayLocationLevel(l);
        }
        briefInfo.setKey(placeId);

        if (!TextUtils.isEmpty(l.getDisplayName())) {
            briefInfo.setName(l.getDisplayName());
        } else if (!TextUtils.isEmpty(l.getCity())) {
            briefInfo.setName(l.getCity());
        }

        briefInfo.setNameEng(briefInfo.getName());
        briefInfo.setState(adjustState(locale, l));
        briefInfo.setStateEng(briefInfo.getState());
        // The raw country is stored here even for a disputed area. Only the state string from
        // adjustState reflects that rule.
        briefInfo.setCountry(l.getCountry());
        briefInfo.setCountryEng(briefInfo.getCountry());
        briefInfo.setLocation(briefInfo.getKey());
        briefInfo.setLatitude(l.getLatitude());
        briefInfo.setLongitude(l.getLongitude());
        briefInfo.setIsDayOrNight("D".equals(c.getDayOrNight()) ? 1 : 2);
        briefInfo.setCurrentTemp(c.getTemperature());
        List<TWCForecastDayGSon> forecast = markerData.getTWCDailyForecastGSon().getTWCForecastGSons();
        TWCForecastDayGSon todayForecast = forecast.get(0);
        briefInfo.setHighTemp(todayForecast.getMaxTemp() != null
                ? todayForecast.getMaxTemp() : c.getTemperatureMaxSince7Am());
        briefInfo.setLowTemp(todayForecast.getMinTemp());
        briefInfo.setIconNum(c.getIconCode());
        briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

        // Same zone selection as the local-weather path, so a marker and a full report for one
        // place share the same offset.
        TimeZone timeZone = getLocalTimeZone(l, c);
        briefInfo.setTimeZone(ParserUtil.getTimeZone(timeZone.getRawOffset()));

        String linkTwcLink = null;
        String linkTenday = null;
        String linkHourly = null;

        TWCLinksGSon links = markerData.getTWCLinksGSon();
        if (links != null) {
            linkTwcLink = links.getWeb();
            linkTenday = links.getWebForecastDaily10();
            linkHourly = links.getWebForecastHourly();
        } else {
            linkTwcLink = makeDefaultURL(locale, briefInfo.getKey(), "today");
            linkTenday = makeDefaultURL(locale, briefInfo.getKey(), "tenday");
            linkHourly = makeDefaultURL(locale, briefInfo.getKey(), "hourly");
            SLog.e("", "link url are null. set by default!");
        }

        // The hourly link, from the response or the default, is the URL stored on the BriefInfo.
        briefInfo.setUrl(linkHourly);
        return briefInfo;
    }

    /**
     * Returns the site root when the id or type is empty. Otherwise it builds a redirect query
     * carrying the id, the page type, the locale and a fixed partner value. The locale is appended
     * without encoding.
     */
    private static String makeDefaultURL(String locale, String cityId, String type) {

        if(TextUtils.isEmpty(cityId) || TextUtils.isEmpty(type)){
            return "https://weather.com";
        }

        return "https://weather.com/redir?id=" + cityId + "&page=" + type + "&locale=" + locale +"&par="+ "example_widget";
    }
}
