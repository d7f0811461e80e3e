/*
 * Builds the JSON payloads that report weather data and device state: an acknowledgement holding a
 * sequence stamp, an error object, and a full object with per-city weather plus app settings. The
 * main toJSON walks each WeatherInfo in the list and fills a city object with today's values, six
 * fixed daily slots, a thinned hourly array and a full daily array. It picks fallback values by
 * provider or region through DeviceUtil checks, then appends a settings object. Every payload
 * except the error one carries WEATHER_ACK_SEQ, and the static sLastTimeStamp shared by all
 * instances holds the latest stamp, renewed on each getTimeStamp(true) call.
 */
package com.samsung.android.providers.weather.saweather.service.protocol;

import android.content.Context;
import android.os.Build;

import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Util;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.network.WeatherSDKNetwork;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAWeather_JsonUtil {
    /**
     * Latest sequence stamp in epoch milliseconds; it is static, so every instance reads and
     * renews the same value, and it stays 0 until getTimeStamp(true) first runs.
     */
    private static long sLastTimeStamp = 0;

    /**
     * Copies a fixed set of life index values for list position 0 into info under GEO_* keys,
     * writing -999 for any entry the WeatherInfo lacks. Each key needs its own null check because
     * getLifeIndexInfo is called again to read the value.
     */
    private void setGeoLifeIndex(JSONObject info, WeatherInfo weatherInfo) throws JSONException {
        if (weatherInfo.getLifeIndexInfo(0, 1) == null) {
            info.put("GEO_UV_INDEX", -999);
        } else {
            info.put("GEO_UV_INDEX", weatherInfo.getLifeIndexInfo(0, 1).getValue());
        }
        if (weatherInfo.getLifeIndexInfo(0, 2) == null) {
            info.put("GEO_FOOD_POISONING_INDEX", -999);
        } else {
            info.put("GEO_FOOD_POISONING_INDEX", weatherInfo.getLifeIndexInfo(0, 2).getValue());
        }
        if (weatherInfo.getLifeIndexInfo(0, 12) == null) {
            info.put("GEO_APPARENT_TEMPERATURE", -999);
        } else {
            info.put("GEO_APPARENT_TEMPERATURE", weatherInfo.getLifeIndexInfo(0, 12).getValue());
        }
        if (weatherInfo.getLifeIndexInfo(0, 4) == null) {
            info.put("GEO_DETERIORATION_INDEX", -999);
        } else {
            info.put("GEO_DETERIORATION_INDEX", weatherInfo.getLifeIndexInfo(0, 4).getValue());
        }
        if (weatherInfo.getLifeIndexInfo(0, 5) == null) {
            info.put("GEO_DISCOMFORT_INDEX", -999);
        } else {
            info.put("GEO_DISCOMFORT_INDEX", weatherInfo.getLifeIndexInfo(0, 5).getValue());
        }
        if (weatherInfo.getLifeIndexInfo(0, 6) == null) {
            info.put("GEO_SENSIBLE_TEMPERATURE", -999);
        } else {
            info.put("GEO_SENSIBLE_TEMPERATURE", weatherInfo.getLifeIndexInfo(0, 6).getValue());
        }
        // On JPN devices three keys read other index numbers: freezing burst from 15 instead of 7,
        // frostbite from 11 instead of 8, and PM10 from 17 instead of 16. The key names stay the
        // same, so the receiver sees one layout either way.
        if (DeviceUtil.isJPN()) {
            if (weatherInfo.getLifeIndexInfo(0, 15) == null) {
                info.put("GEO_FREEZING_BURST_INDEX", -999);
            } else {
                info.put("GEO_FREEZING_BURST_INDEX", weatherInfo.getLifeIndexInfo(0, 15).getValue());
            }
            if (weatherInfo.getLifeIndexInfo(0, 11) == null) {
                info.put("GEO_FROSTBITE_INDEX", -999);
            } else {
                info.put("GEO_FROSTBITE_INDEX", weatherInfo.getLifeIndexInfo(0, 11).getValue());
            }
            if (weatherInfo.getLifeIndexInfo(0, 17) != null) {
                info.put("GEO_PM10_INDEX", weatherInfo.getLifeIndexInfo(0, 17).getValue());
            } else {
                info.put("GEO_PM10_INDEX", -999);
            }
        } else {
            if (weatherInfo.getLifeIndexInfo(0, 7) == null) {
                info.put("GEO_FREEZING_BURST_INDEX", -999);
            } else {
                info.put("GEO_FREEZING_BURST_INDEX", weatherInfo.getLifeIndexInfo(0, 7).getValue());
            }
            if (weatherInfo.getLifeIndexInfo(0, 8) == null) {
                info.put("GEO_FROSTBITE_INDEX", -999);
            } else {
                info.put("GEO_FROSTBITE_INDEX", weatherInfo.getLifeIndexInfo(0, 8).getValue());
            }
            if (weatherInfo.getLifeIndexInfo(0, 16) != null) {
                info.put("GEO_PM10_INDEX", weatherInfo.getLifeIndexInfo(0, 16).getValue());
            } else {
                info.put("GEO_PM10_INDEX", -999);
            }
        }
        if (weatherInfo.getLifeIndexInfo(0, 9) == null) {
            info.put("GEO_COLD_INDEX", -999);
        } else {
            info.put("GEO_COLD_INDEX", weatherInfo.getLifeIndexInfo(0, 9).getValue());
        }
        if (weatherInfo.getLifeIndexInfo(0, 10) == null) {
            info.put("GEO_POLLEN_INDEX", -999);
        } else {
            info.put("GEO_POLLEN_INDEX", weatherInfo.getLifeIndexInfo(0, 10).getValue());
        }
    }

    /**
     * Echoes the caller's timestamp as WEATHER_ACK_SEQ and leaves sLastTimeStamp untouched, unlike
     * the other builders, which each stamp a fresh value.
     */
    public JSONObject ackToJson(long timestamp) throws JSONException {
        JSONObject sendObj = new JSONObject();
        sendObj.put("WEATHER_ACK_SEQ", timestamp);
        return sendObj;
    }

    /**
     * Sends only a fresh sequence stamp with no weather or settings; calling it also overwrites
     * sLastTimeStamp, which the stamp-free getTimeStamp(false) will then return.
     */
    public JSONObject emptyDataToJSON(Context context) throws JSONException {
        JSONObject sendObj = new JSONObject();
        sendObj.put("WEATHER_ACK_SEQ", getTimeStamp(true));
        return sendObj;
    }

    /**
     * Builds an error payload with no sequence stamp: ERROR_ID is 1 when the network is down,
     * otherwise 2 when the location check is 3000 or 3008, otherwise 0. The network test runs
     * first, so a device that is offline with a location check of 3000 reports 1.
     */
    public JSONObject toJSON(Context context) throws JSONException {
        JSONObject sendObj = new JSONObject();
        sendObj.put("ERROR_STATE", "ERROR_STATE");
        int locationCheck = DeviceUtil.getLocationCheck(context);
        // Same 3000/3008 test as the settings block of the full toJSON; both places must change
        // together to stay consistent.
        int gpsOnOff = (locationCheck == 3000 || locationCheck == 3008) ? 1 : 0;
        boolean isConnected = DeviceUtil.checkNetworkConnected(context);
        int errorID = 0;
        if (!isConnected) {
            errorID = 1;
        } else if (gpsOnOff != 0) {
            errorID = 2;
        }
        SLog.d("", "toJSON] error id : " + errorID);
        sendObj.put("ERROR_ID", errorID);
        return sendObj;
    }

    /**
     * Delegates with a notification popup value of 0, so SETTING_NOTIFICATION_POPUP is 0 in the
     * result.
     */
    public JSONObject toJSON(Context context, ArrayList<WeatherInfo> cityInfoList,
            SettingInfo setInfo) throws JSONException {
        return toJSON(context, cityInfoList, setInfo, 0);
    }

    /**
     * Returns an object with WEATHER_INFO (one city object per list entry, in list order),
     * SETTING_INFO and a fresh WEATHER_ACK_SEQ. setInfo is read for every city and again for
     * settings, so it must not be null even when the list is empty. With an empty list the result
     * still has an empty WEATHER_INFO array plus full settings.
     */
    public JSONObject toJSON(Context context, ArrayList<WeatherInfo> cityInfoList,
            SettingInfo setInfo, int notiPopupValue) throws JSONException {
        JSONArray citys = new JSONArray();
        JSONObject sendObj = new JSONObject();
        String TAG = "";
        SLog.d(TAG, "toJSON] start -----------------------------------");
        SLog.d(TAG,
                "cp=" + DeviceUtil.getCPType() + " , city list size : " + cityInfoList.size());
        int m;
        for (m = 0; m < cityInfoList.size(); m++) {
            WeatherInfo weatherInfo = cityInfoList.get(m);
            SLog.d(TAG, "WeatherInfo : [" + weatherInfo.toString() + "]");
            SLog.d(TAG,
                    "city id : " + weatherInfo.getKey() + " , name : " + weatherInfo.getName() + " , order : " + weatherInfo.getOrder());
            JSONObject city = new JSONObject();
            city.put("CITY_NAME", weatherInfo.getName());
            city.put("CITY_STATE", weatherInfo.getState());
            city.put("CITY_LOC", weatherInfo.getKey());
            city.put("CITY_TIMEZONE", weatherInfo.getTimeZone());
            // Missing theme code and location are sent as a single space rather than omitted, so
            // those keys are always present.
            if (weatherInfo.getThemeCode() != null) {
                city.put("CITY_THEME_CODE", weatherInfo.getThemeCode());
            } else {
                city.put("CITY_THEME_CODE", " ");
            }
            if (weatherInfo.isDaylightSaving()) {
                city.put("CITY_SUMMER_TIME", 1);
            } else {
                city.put("CITY_SUMMER_TIME", 0);
            }
            if (weatherInfo.getLocation() != null) {
                city.put("CITY_REAL_LOCATION", weatherInfo.getLocation());
            } else {
                city.put("CITY_REAL_LOCATION", " ");
            }
            // The update time is sent as a string here, while CITY_UPDATE_DATE below sends
            // getUpdateTime() as returned.
            city.put("CITY_TODAY_DATE", String.valueOf(weatherInfo.getTime()));
            SLog.d(TAG, "setting tempScale=" + setInfo.getTempScale()
                    + ", todayTemp=" + weatherInfo.getCurrentTemp()
                    + ", todayHTemp=" + weatherInfo.getHighTemp());
            // Today's current, high and low temperatures pass through Util.convertTempScaleRound
            // with the user's scale, then are cast to double before being stored.
            city.put("CITY_TODAY_TEMP", (double) Util.convertTempScaleRound(
                    1, setInfo.getTempScale(),
                    weatherInfo.getCurrentTemp()));
            city.put("CITY_TODAY_HIGH_TEMP", (double) Util.convertTempScaleRound(
                    1, setInfo.getTempScale(),
                    weatherInfo.getHighTemp()));
            city.put("CITY_TODAY_LOW_TEMP", (double) Util.convertTempScaleRound(
                    1, setInfo.getTempScale(),
                    weatherInfo.getLowTemp()));
            city.put("CITY_TODAY_ICON_NUM", weatherInfo.getIconNum());
            city.put("CITY_TODAY_ICON_NUM_CONVERTED", weatherInfo.getConvertedIconNum());
            city.put("CITY_TODAY_WEATHER_TEXT", weatherInfo.getWeatherText());
            // CITY_TODAY_REALFELL reads the same index entry 6 that setGeoLifeIndex writes as
            // GEO_SENSIBLE_TEMPERATURE.
            if (weatherInfo.getLifeIndexInfo(0, 6) == null) {
                city.put("CITY_TODAY_REALFELL", -999);
            } else {
                city.put("CITY_TODAY_REALFELL", weatherInfo.getLifeIndexInfo(0, 6).getValue());
            }
            city.put("CITY_TODAY_SUNRISE_TIME", Utils.getFormatTime("HH:mm",
                    weatherInfo.getSunRiseTime(), weatherInfo.getTimeZone()));
            city.put("CITY_TODAY_SUNSET_TIME", Utils.getFormatTime("HH:mm",
                    weatherInfo.getSunSetTime(), weatherInfo.getTimeZone()));
            city.put("CITY_TODAY_IS_DAY", weatherInfo.isDay());
            SLog.d(TAG, "rise=" + weatherInfo.getSunRiseTime() + ", set=" + weatherInfo.getSunSetTime()
                    + ", timeZone=" + weatherInfo.getTimeZone());
            List<DailyInfo> dailyInfoList = weatherInfo.getDailyInfoList();
            // Six fixed prefixes give flat per-day keys such as CITY_ONEDAY_HIGH_TEMP; slot i
            // reads daily entry i, so the keys always start from the first entry in the list.
            String[] prefixs = new String[]{
                    "CITY_ONEDAY_", "CITY_TWODAY_", "CITY_THREEDAY_",
                    "CITY_FOURDAY_", "CITY_FIVEDAY_", "CITY_SIXDAY_"};
            // A short daily list stops the loop through the catch below without losing earlier
            // slots. With four entries, ONEDAY through FOURDAY are written, get(4) throws, and
            // FIVEDAY and SIXDAY keys are simply absent.
            try {
                SLog.d(TAG, "day list size : " + dailyInfoList.size());
                int tempScale = setInfo.getTempScale();
                SLog.d(TAG, "tempScale : " + tempScale);
                for (int i = 0; i < prefixs.length; i++) {
                    DailyInfo dayinfo = dailyInfoList.get(i);
                    // Daily slot temperatures are scale-converted and stored as strings, unlike
                    // the numeric today values above.
                    String highTp = String
                            .valueOf(Util.convertTempScaleRound(1, tempScale,
                                    dayinfo.getHighTemp()));
                    String lowTp = String
                            .valueOf(Util.convertTempScaleRound(1, tempScale,
                                    dayinfo.getLowTemp()));
                    int icon = dayinfo.getIconNum();
                    int iconConverted = dayinfo.getConvertedIconNum();
                    String date = Utils.getFormatTime("yyyyMMdd", dayinfo.getTime(),
                            weatherInfo.getTimeZone());
                    SLog.d(TAG,
                            String.format("DAILY_%d > h=%s, l=%s, i=%d, c=%d", i, highTp, lowTp, icon, iconConverted));
                    city.put(prefixs[i] + "HIGH_TEMP", highTp);
                    city.put(prefixs[i] + "LOW_TEMP", lowTp);
                    city.put(prefixs[i] + "ICON_NUM", icon);
                    city.put(prefixs[i] + "ICON_NUM_CONVERTED", iconConverted);
                    city.put(prefixs[i] + "DATE", date);
                }
            } catch (Exception e) {
                SLog.e(TAG, "Error Weather : Day Parsing error !!!", e);
            }
            city.put("CITY_TEMP_SCALE", setInfo.getTempScale());
            city.put("CITY_UPDATE_DATE", weatherInfo.getUpdateTime());
            SLog.d(TAG, "toJSON] city update date : " + weatherInfo.getUpdateTime());
            // CMA sends 999.0 for both precipitation probabilities; every other provider sends the
            // WeatherInfo values. The rain, snow and hail fields below are sent for every
            // provider.
            if (DeviceUtil.isCMA()) {
                SLog.d(TAG, "toJSON] not support precipitation");
                city.put("CITY_TODAY_DAY_PRECIPITATION_PROBABILITY", 999.0);
                city.put("CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY", 999.0);
            } else {
                SLog.d(TAG,
                        "toJSON] support precipitation > day=" + weatherInfo.getDayPrecipitationProbability() +
                                ", night=" + weatherInfo.getNightPrecipitationProbability());
                city.put("CITY_TODAY_DAY_PRECIPITATION_PROBABILITY",
                        weatherInfo.getDayPrecipitationProbability());
                city.put("CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY",
                        weatherInfo.getNightPrecipitationProbability());
            }
            city.put("CITY_TODAY_DAY_RAIN_PROBABILITY", weatherInfo.getDayRainProbability());
            city.put("CITY_TODAY_DAY_SNOW_PROBABILITY", weatherInfo.getDaySnowProbability());
            city.put("CITY_TODAY_DAY_HAIL_PROBABILITY", weatherInfo.getDayHailProbability());
            city.put("CITY_TODAY_DAY_RAIN_AMOUNT", weatherInfo.getDayRainAmount());
            city.put("CITY_TODAY_DAY_SNOW_AMOUNT", weatherInfo.getDaySnowAmount());
            city.put("CITY_TODAY_DAY_HAIL_AMOUNT", weatherInfo.getDayHailAmount());
            city.put("CITY_TODAY_DAY_PRECIPITATION_AMOUNT",
                    weatherInfo.getDayPrecipitationAmount());
            city.put("CITY_TODAY_NIGHT_RAIN_PROBABILITY", weatherInfo.getNightRainProbability());
            city.put("CITY_TODAY_NIGHT_SNOW_PROBABILITY", weatherInfo.getNightSnowProbability());
            city.put("CITY_TODAY_NIGHT_HAIL_PROBABILITY", weatherInfo.getNightHailProbability());
            city.put("CITY_TODAY_NIGHT_RAIN_AMOUNT", weatherInfo.getNightRainAmount());
            city.put("CITY_TODAY_NIGHT_SNOW_AMOUNT", weatherInfo.getNightSnowAmount());
            city.put("CITY_TODAY_NIGHT_HAIL_AMOUNT", weatherInfo.getNightHailAmount());
            city.put("CITY_TODAY_NIGHT_PRECIPITATION_AMOUNT",
                    weatherInfo.getNightPrecipitationAmount());
            String msg;
            // For KOR, PM10 is mapped from the level of index entry 16: 121 gives 5, 122 gives 4,
            // 124 gives 2 and 125 gives 1. Any other level writes no CITY_TODAY_PM10 key, and the
            // log step further down then throws into its catch. Non-KOR devices send the string
            // "-999", and a missing KOR entry sends the string "-1".
            if (DeviceUtil.isKOR()) {
                if (weatherInfo.getLifeIndexInfo(0, 16) != null) {
                    switch (weatherInfo.getLifeIndexInfo(0, 16).getLevel()) {
                        case 121:
                            city.put("CITY_TODAY_PM10", 5);
                            break;
                        case 122:
                            city.put("CITY_TODAY_PM10", 4);
                            break;
                        case 124:
                            city.put("CITY_TODAY_PM10", 2);
                            break;
                        case 125:
                            city.put("CITY_TODAY_PM10", 1);
                            break;
                    }
                } else {
                    city.put("CITY_TODAY_PM10", "-1");
                    msg = "toJSON] KOR PM value error in 0";
                    SLog.d(TAG, msg);
                }
            } else {
                city.put("CITY_TODAY_PM10", "-999");
                msg = "toJSON] NONE KOR not support PM";
                SLog.d(TAG, msg);
            }
            // Humidity comes from index entry 5 for TWC, ACC and KOR, and also for CHN when
            // SAWeather_Util.isSupportHUM_CMA allows it. Unsupported CHN sends the number -999,
            // while other regions send the string "-999", so the receiver must accept both forms.
            if (DeviceUtil.isTWC() || DeviceUtil.isACC() || DeviceUtil.isKOR()) {
                if (weatherInfo.getLifeIndexInfo(0, 5) != null) {
                    city.put("CITY_TODAY_HUMIDITY",
                            weatherInfo.getLifeIndexInfo(0, 5).getValue());
                } else {
                    city.put("CITY_TODAY_HUMIDITY", "-1");
                    msg = "toJSON] ACCU || KOR Humidity value error";
                    SLog.d(TAG, msg);
                }
            } else if (DeviceUtil.isCHN()) {
                if (!SAWeather_Util.isSupportHUM_CMA(context)) {
                    city.put("CITY_TODAY_HUMIDITY", -999);
                } else {
                    if (weatherInfo.getLifeIndexInfo(0, 5) != null) {
                        city.put("CITY_TODAY_HUMIDITY",
                                weatherInfo.getLifeIndexInfo(0, 5).getValue());
                    } else {
                        city.put("CITY_TODAY_HUMIDITY", "-1");
                        msg = "toJSON] CMA Humidity value error";
                        SLog.d(TAG, msg);
                    }
                }
            } else {
                city.put("CITY_TODAY_HUMIDITY", "-999");
                msg = "toJSON] not support hum";
                SLog.d(TAG, msg);
            }
            List<HourlyInfo> hourlyInfoList = weatherInfo.getHourlyInfoList();
            JSONArray hourArray = new JSONArray();
            try {
                SLog.d(TAG, "hour parsing list size : " + hourlyInfoList.size());
                int j = 0;
                int countTime = 0;
                // The interval is always read from the "TWC" time config entry, even when the CP
                // type is ACC.
                DBRetriever.TimeConfig data = WeatherSDKCommon.getConfig()
                        .getTimeConfig().get("TWC");
                // ACC and TWC step through the hourly list by the configured interval
                int interval = 1;
                if (data != null && (DeviceUtil.getCPType().equalsIgnoreCase("ACC")
                        || DeviceUtil.getCPType().equalsIgnoreCase("TWC"))) {
                    interval = data.getHourInterval();
                }
                // Walks the hourly list with step interval, while countTime packs results densely.
                // With 24 entries and interval 3, entries 0, 3, ..., 21 become array slots 0 to 7.
                // An exception partway keeps the slots already written.
                while (j < hourlyInfoList.size()) {
                    HourlyInfo hinfo = hourlyInfoList.get(j);
                    JSONObject jobject = new JSONObject();
                    float temp;
                    // CMA sends 999 as the hourly current temperature, still passed through the
                    // scale conversion. Hourly high and low are sent raw, with no scale
                    // conversion.
                    if (DeviceUtil.isCMA()) {
                        temp = 999;
                    } else {
                        temp = hinfo.getCurrentTemp();
                    }
                    String date = Utils.getFormatTime("yyyyMMdd",
                            hinfo.getTime(), weatherInfo.getTimeZone());
                    String hour = Utils.getFormatTime("HH",
                            hinfo.getTime(), weatherInfo.getTimeZone());
                    float high = hinfo.getHighTemp();
                    float low = hinfo.getLowTemp();
                    jobject.put("HOUR_INFO_TIME", hinfo.getTime());
                    jobject.put("HOUR_INFO_DATE", date);
                    jobject.put("HOUR_INFO_HOUR", hour);
                    jobject.put("HOUR_INFO_TEMP", Util.convertTempScaleRound(
                            1, setInfo.getTempScale(), temp));
                    jobject.put("HOUR_INFO_ICON_NUM", hinfo.getIconNum());
                    jobject.put("HOUR_INFO_ICON_NUM_CONVERTED", hinfo.getConvertedIconNum());
                    jobject.put("HOUR_INFO_RAIN_FORECAST", hinfo.getRainProbability());
                    jobject.put("HOUR_INFO_WIND_SPEED", hinfo.getWindSpeed());
                    jobject.put("HOUR_INFO_HIGH_TEMP", high);
                    jobject.put("HOUR_INFO_LOW_TEMP", low);
                    jobject.put("HOUR_INFO_IS_DAY", hinfo.isDay());
                    SLog.d(TAG, "HOUR_" + j + " > " + date + ":" + hour + ", c=" + temp + ", h=" + high
                            + ", l=" + low + ", iconNum=" + hinfo.getIconNum());
                    hourArray.put(countTime++, jobject);
                    j += interval;
                }
            } catch (Exception e) {
                SLog.e(TAG, "Error Weather hour parsing!!", e);
            }
            city.put("HOUR", hourArray);
            // HOUR_INFO_SIZE is the full hourly list size, not the length of the thinned HOUR
            // array. With interval 3 over 24 entries it reports 24 while HOUR holds 8 objects.
            city.put("HOUR_INFO_SIZE", hourlyInfoList.size());
            // The hour scale key is written only when there is at least one hourly entry, so
            // consumers must treat it as optional.
            if (hourlyInfoList.size() > 0) {
                int scale = setInfo.getTempScale();
                city.put("HOUR_INFO_TEMP_SCALE", scale);
                SLog.d(TAG, "Hour scale=" + scale);
            }
            // Unlike the six fixed slots above, this array covers every daily entry. It uses the
            // same list, fetched again.
            List<DailyInfo> allDayInfoList = weatherInfo.getDailyInfoList();
            JSONArray dayArray = new JSONArray();
            try {
                SLog.d(TAG, "daily parsing list size : " + allDayInfoList.size());
                for (int i = 0; i < allDayInfoList.size(); i++) {
                    DailyInfo dinfo = allDayInfoList.get(i);
                    JSONObject jobject = new JSONObject();
                    float temp;
                    if (DeviceUtil.isCMA()) {
                        temp = 999;
                    } else {
                        temp = dinfo.getCurrentTemp();
                    }
                    String date = Utils.getFormatTime("yyyyMMdd",
                            dinfo.getTime(), weatherInfo.getTimeZone());
                    float high = dinfo.getHighTemp();
                    float low = dinfo.getLowTemp();
                    jobject.put("DAY_INFO_DATE", date);
                    // CHN devices get the daily current temperature unconverted; every other
                    // region converts it to the user's scale. Daily high and low are always sent
                    // raw.
                    if (!DeviceUtil.isCHN()) {
                        jobject.put("DAY_INFO_TEMP", Util.convertTempScaleRound(
                                1, setInfo.getTempScale(), temp));
                    } else {
                        jobject.put("DAY_INFO_TEMP", temp);
                    }
                    jobject.put("DAY_INFO_ICON_NUM", dinfo.getIconNum());
                    jobject.put("DAY_INFO_ICON_NUM_CONVERTED", dinfo.getConvertedIconNum());
                    jobject.put("DAY_INFO_HIGH_TEMP", high);
                    jobject.put("DAY_INFO_LOW_TEMP", low);
                    SLog.d(TAG, "DAY_" + i + " > " + date + ": c=" + temp + ", h=" + high + ", l="
                            + low + ", iconNum=" + dinfo.getIconNum());
                    // Daily entries keep their list index as array index, so DAY_INFO_SIZE equals
                    // the array length unless an exception cut the loop short.
                    dayArray.put(i, jobject);
                }
            } catch (Exception e) {
                SLog.e(TAG, "Error Weather daily parsing!!", e);
            }
            city.put("DAY", dayArray);
            city.put("DAY_INFO_SIZE", allDayInfoList.size());
            if (allDayInfoList.size() > 0) {
                int scale = setInfo.getTempScale();
                city.put("DAY_INFO_TEMP_SCALE", scale);
                SLog.d(TAG, "Hour scale=" + scale);
            }
            // TODAY_UV_INDEX is -999 when entry 1 is missing or the provider is CMA or WCN; only
            // otherwise is the entry's value sent. TODAY_UV_INDEX_TEXT is always the string
            // "-999".
            if (weatherInfo.getLifeIndexInfo(0, 1) == null) {
                city.put("TODAY_UV_INDEX", -999);
            } else if (DeviceUtil.isCMA() || DeviceUtil.isWCN()) {
                city.put("TODAY_UV_INDEX", -999);
            } else {
                city.put("TODAY_UV_INDEX", weatherInfo.getLifeIndexInfo(0, 1).getValue());
            }
            city.put("TODAY_UV_INDEX_TEXT", "-999");
            // KOR and JPN get the full GEO_* block from setGeoLifeIndex; CMA gets only
            // GEO_PM10_INDEX, filled from the AQI index. Other providers send no GEO_* keys.
            if (DeviceUtil.isKOR() || DeviceUtil.isJPN()) {
                setGeoLifeIndex(city, weatherInfo);
            } else if (DeviceUtil.isCMA()) {
                city.put("GEO_PM10_INDEX", weatherInfo.getAQIIndex());
            }
            int pt;
            // pt is reused for two different values. For ACC, TWC and WCN, the type is
            // ResourceUtil's type shifted up by one and the probability comes from
            // ResourceUtil.getPrecipitationValue. For JPN with WeatherNews POP support, the type
            // is fixed at 4 and the probability is the day rain probability. All other cases send
            // -999 for both.
            if (DeviceUtil.isACC() || DeviceUtil.isTWC() || DeviceUtil.isWCN()) {
                pt = ResourceUtil.getPrecipitationType(weatherInfo).type + 1;
                city.put("CITY_PRECIPITATION_TYPE", pt);
                pt = ResourceUtil.getPrecipitationValue(weatherInfo);
                city.put("CITY_PROBABILITY_OF_PRECIPITATION", pt);
            } else if (DeviceUtil.isKOR()) {
                city.put("CITY_PRECIPITATION_TYPE", -999);
                city.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
            } else if (DeviceUtil.isJPN()) {
                if (SAWeather_Util.isSupportPOP_WeatherNews(context)) {
                    pt = 4;
                    city.put("CITY_PRECIPITATION_TYPE", pt);
                    pt = weatherInfo.getDayRainProbability();
                    city.put("CITY_PROBABILITY_OF_PRECIPITATION", pt);
                } else {
                    city.put("CITY_PRECIPITATION_TYPE", -999);
                    city.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
                }
            } else if (DeviceUtil.isCMA()) {
                city.put("CITY_PRECIPITATION_TYPE", -999);
                city.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
                msg = "toJSON] CMA not support POP & PT";
                SLog.d(TAG, msg);
            } else {
                city.put("CITY_PRECIPITATION_TYPE", -999);
                city.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
                msg = "toJSON] not support POP & PT";
                SLog.d(TAG, msg);
            }
            // Read-back for logging only. getString and getInt coerce the mixed number and string
            // values, and any failure, such as an absent PM10 key, is caught so the city is still
            // added.
            try {
                SLog.d(TAG, "toJSON] pm10 : " + city.getString("CITY_TODAY_PM10") +
                        " hum : " + city.getString("CITY_TODAY_HUMIDITY") +
                        " pop : " + city.getInt("CITY_PROBABILITY_OF_PRECIPITATION") +
                        " PT : " + city.getInt("CITY_PRECIPITATION_TYPE"));
            } catch (Exception e) {
                SLog.d(TAG, "toJSON] Weather err : " + e.getMessage());
            }
            city.put("CITY_ORDER_NUMBER", weatherInfo.getOrder());
            city.put("CITY_NAME_ENG", weatherInfo.getNameEng());
            city.put("CITY_STATE_ENG", weatherInfo.getStateEng());
            // Each city is stored at its list position, so WEATHER_INFO keeps the input order;
            // CITY_ORDER_NUMBER carries the WeatherInfo's own order value separately.
            citys.put(m, city);
        }
        SLog.d(TAG, "SETTING INFO : [" + setInfo.toString() + "]");
        JSONObject setting = new JSONObject();
        setting.put("SETTING_TEMP_SCALE", setInfo.getTempScale());
        setting.put("SETTING_AUTO_REFRESH_TIME", setInfo.getAutoRefreshTime());
        setting.put("SETTING_AUTO_REF_NEXT_TIME", setInfo.getAutoRefNextTime());
        setting.put("SETTING_AUTO_SCROLL", setInfo.getAutoScroll());
        setting.put("SETTING_REFRESH_ENTERIN", setInfo.getRefreshEntering());
        setting.put("SETTING_CHECK_CURRENT_CITY_LOCATION", setInfo.getCheckCurrentCityLocation());
        setting.put("SETTING_LAST_SEL_LOCATION", setInfo.getLastSelLocation());
        setting.put("SETTING_CURRENT_LOCATION_ERROR", setInfo.getCurrentLocationError());
        // If the phone-to-clock CP type conversion returns null, "ACC" is sent as the CP type.
        String cpType = SAWeather_Util.convertCpTypePhone2Clock(DeviceUtil.getCPType());
        if (cpType == null) {
            cpType = "ACC";
        }
        SLog.d(TAG, "toJSON] SETTING_CP_TYPE : cptype is " + cpType);
        setting.put("SETTING_CP_TYPE", cpType);
        setting.put("SETTING_SHOW_USE_LOCATION_POPUP", setInfo.getShowUseLocationPopup());
        setting.put("SETTING_NOTIFICATION", setInfo.getNotification());
        setting.put("SETTING_NOTIFICATION_SET_TIME", setInfo.getNotificationSetTime());
        setting.put("SETTING_NOTIFICATION_POPUP", notiPopupValue);
        // Recomputes the location check rather than reusing an earlier one, so SETTING_LOCATION_ON
        // is 1 only when the current check is 3000 or 3008.
        int locationCheck = DeviceUtil.getLocationCheck(context);
        int gpsOnOff = (locationCheck == 3000 || locationCheck == 3008) ? 1 : 0;
        setting.put("SETTING_LOCATION_ON", gpsOnOff);
        SLog.d(TAG, "toJSON] SETTING_LOCATION_ON : " + locationCheck);
        try {
            SLog.d(TAG, "toJSON] set : TempScale - " + setting.getInt("SETTING_TEMP_SCALE")
                    + ", CheckCurrentCity - " + setting.getInt("SETTING_CHECK_CURRENT_CITY_LOCATION")
                    + ", ShowUseLocationPopup - " + setting.getInt("SETTING_SHOW_USE_LOCATION_POPUP")
                    + ", notify - " + notiPopupValue);
        } catch (Exception e) {
            SLog.e(TAG, "toJSON] Weather Log err - setting value", e);
        }
        setting.put("SETTING_DAEMON_TYPE", "RI_DAEMON");
        setting.put("IS_SUPPORT_BMANUAL_REFRESH", true);
        // API versions depend on whether a network plugin is configured. Without one, WCN and WNI
        // are "2" and WJP is "4" when the initial CP type is "JPN_V4", else "3". With a plugin,
        // all three are fixed at "1", "1" and "2".
        if (WeatherSDKNetwork.getConfig().getNetworkPlugin() == null) {
            setting.put("SETTING_WCN_API_VERSION", "2");
            setting.put("SETTING_WNI_API_VERSION", "2");
            setting.put("SETTING_WJP_API_VERSION", "JPN_V4".equals(setInfo.getInitialCpType()) ?
                    "4" : "3");
        } else {
            setting.put("SETTING_WCN_API_VERSION", "1");
            setting.put("SETTING_WNI_API_VERSION", "1");
            setting.put("SETTING_WJP_API_VERSION", "2");
        }
        // gearMode is read only for logging and is not placed in the payload.
        int gearMode = SAWeatherApp.getWeatherWidgetGearMode(context);
        int version = Build.VERSION.SDK_INT;
        SLog.d(TAG, "gearMode : " + gearMode + " , VERSION SDK : " + version);
        setting.put("SETTING_ANDROID_API_LEVEL", version);
        sendObj.put("SETTING_INFO", setting);
        sendObj.put("WEATHER_INFO", citys);
        // Stamping last means every successful call renews sLastTimeStamp, so a later
        // getTimeStamp(false) returns this payload's sequence value.
        sendObj.put("WEATHER_ACK_SEQ", getTimeStamp(true));
        SLog.d(TAG, "SEND_OBJECT : [" + sendObj.toString() + "]");
        SLog.d(TAG, "toJSON] end -----------------------------------");
        return sendObj;
    }

    /**
     * With isNew true, stores and returns the current time in milliseconds; with false, returns
     * the stored value, which is 0 before any stamp has been taken.
     */
    public static long getTimeStamp(boolean isNew) {
        if (isNew) {
            sLastTimeStamp = System.currentTimeMillis();
        }
        return sLastTimeStamp;
    }
}
