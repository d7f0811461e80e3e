/*
 * Converts parsed weather-service response objects into the app's info objects: brief and full
 * local weather, hourly and daily forecasts, life-index entries, search results, recommended
 * cities and wrong-city reports. getLocalWeather drives the main path. It fills identity and place
 * fields, derives the time zone from the GMT offset, parses observation and sunrise or sunset
 * times in that zone, and copies current readings and URLs. It then builds the hourly and daily
 * lists and collects life-index entries from up to four category blocks. Call order matters
 * because later steps read values stored earlier on the WeatherInfo: the time zone, sunrise and
 * sunset, and the hasLifeIndex flag. Every method is static, so the only state shared between
 * calls is the WeatherInfo being filled.
 */
package com.samsung.android.weather.network.v2.response;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNRecommendGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNReportWrongCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNSearchGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNCategoryGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNRecommendCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNUrlGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.sub.WCNSubDataGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class WCNParser {

    /**
     * Collects the widget block's entries under category code 8. When the urls object is absent,
     * each entry gets "" as its URL. The method returns true whether or not anything was added.
     */
    protected static boolean getWidget(WeatherInfo info, WCNCommonLocalGSon data){
        getCategoryGSon(info,
                (data.getUrls()==null?"":data.getUrls().getIndex()),
                8, data.getWidget());

        return true;
    }

    /**
     * Same as getWidget, but for the detail block under category code 2.
     */
    protected static boolean getDetail(WeatherInfo info, WCNCommonLocalGSon data){
        getCategoryGSon(info,
                (data.getUrls()==null?"":data.getUrls().getIndex()),
                2, data.getDetailinfo());

        return true;
    }

    /**
     * Same as getWidget, but for the air block under category code 4.
     */
    protected static boolean getAir(WeatherInfo info, WCNCommonLocalGSon data){
        getCategoryGSon(info,
                (data.getUrls()==null?"":data.getUrls().getIndex()),
                4, data.getAir());

        return true;
    }

    /**
     * Returns false and adds nothing unless hasLifeIndex is already set on info, so the flag must
     * be stored before this is called. A missing urls object or an empty index URL both become "".
     */
    protected static boolean getLifeIndex(WeatherInfo info, WCNCommonLocalGSon data){
        if(!info.hasLifeIndex()){
            return false;
        }
        String indexUrl = (data.getUrls()!=null && !TextUtils.isEmpty(data.getUrls().getIndex()))? data.getUrls().getIndex():"";
        if(data.getLifeindex()!=null) {
            getCategoryGSon(info, indexUrl, 1, data.getLifeindex());
        }

        return true;
    }
    /**
     * Adds one LifeIndexInfo to info for each sub-item present in the block, checked in a fixed
     * order from sunrise to fishing. setCategoryData stamps each entry with its type, priority,
     * URL and category and hands it to info. After that, each branch sets the entry's value, level
     * or text. A null block adds nothing and returns false; otherwise the result is true, even
     * when every sub-item is absent.
     */
    private static boolean getCategoryGSon(WeatherInfo info, String url, int category, WCNCategoryGSon categoryGSon){
        WCNSubDataGSon item;
        LifeIndexInfo lifeIndexInfo;

        if(categoryGSon==null){
            return false;
        }

        if(categoryGSon.getSunrise()!=null){
            item = categoryGSon.getSunrise();
            // The "HH:mm" value is parsed as a time in the info's time zone. The resulting epoch
            // milliseconds are stored as decimal text rather than in the numeric value field.
            long afterDiff = ParserUtil.getEpochTime("HH:mm", item.getValue(), info.getTimeZone());
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.SUNRISE, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(""+afterDiff);
        }

        if(categoryGSon.getSunset()!=null){
            item = categoryGSon.getSunset();
            long afterDiff = ParserUtil.getEpochTime("HH:mm", item.getValue(), info.getTimeZone());
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.SUNSET, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(""+afterDiff);
        }


        // PM2.5, PM10 and AQI each keep the integer value and turn the service's own level field
        // into a level code. For example, a level of "3" becomes 133 through getLifeIndexLevel.
        if(categoryGSon.getPm25()!=null){
            item = categoryGSon.getPm25();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.PM2_5, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(item.getValue()));
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(),ParserUtil.getIntValue(item.getLevel())));
        }

        if(categoryGSon.getPm10()!=null){
            item = categoryGSon.getPm10();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.PM10, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(item.getValue()));
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(),ParserUtil.getIntValue(item.getLevel())));
        }

        if(categoryGSon.getAqi()!=null){
            item = categoryGSon.getAqi();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.AQI, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(item.getValue()));
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(),ParserUtil.getIntValue(item.getLevel())));

        }

        // UV keeps only the raw string as text; no numeric value or level is computed here.
        if(categoryGSon.getUvi()!=null){
            item = categoryGSon.getUvi();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.UV, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(item.getValue());
        }

        if(categoryGSon.getHumi()!=null){
            item = categoryGSon.getHumi();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.HUMIDITY, ParserUtil.getIntValue(item.getPriority()), url, category);
            // Humidity arrives as a float string and is rounded to the nearest integer, so "56.6"
            // is stored as 57.
            lifeIndexInfo.setValue(Math.round(ParserUtil.getFloatValue(item.getValue())));
        }

        if(categoryGSon.getRunning_idx()!=null){
            item = categoryGSon.getRunning_idx();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.JOGGING, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(item.getValue()));
            // Jogging has no level field of its own, so its level is derived from the parsed
            // value. A value of 45 falls in the 40–60 band and gives 124. The raw string is kept
            // as text as well.
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(),lifeIndexInfo.getValue()));
            lifeIndexInfo.setText(item.getValue());
        }

        // This index and every one after it, through fishing, store only the raw string as text,
        // with no value or level.
        if(categoryGSon.getIdx_carwash()!=null){
            item = categoryGSon.getIdx_carwash();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.CAR_WASH, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(item.getValue());
        }

        if(categoryGSon.getIdx_cloth()!=null){
            item = categoryGSon.getIdx_cloth();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.DRESS, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(item.getValue());
        }

        if(categoryGSon.getIdx_cold()!=null){
            item = categoryGSon.getIdx_cold();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.COLD, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(item.getValue());
        }

        if(categoryGSon.getIdx_allergy()!=null){
            item = categoryGSon.getIdx_allergy();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.ALLERGY, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(item.getValue());
        }

        if(categoryGSon.getIdx_airpolution()!=null){
            item = categoryGSon.getIdx_airpolution();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.AIR_POLLUTION, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(item.getValue());
        }

        if(categoryGSon.getIdx_cosmetic()!=null){
            item = categoryGSon.getIdx_cosmetic();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.MAKEUP, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(item.getValue());
        }

        if(categoryGSon.getIdx_dry()!=null){
            item = categoryGSon.getIdx_dry();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.LAUNDRY, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(item.getValue());
        }

        if(categoryGSon.getIdx_traffic()!=null){
            item = categoryGSon.getIdx_traffic();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.TRAFFIC, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(item.getValue());
        }

        if(categoryGSon.getIdx_fishing()!=null){
            item = categoryGSon.getIdx_fishing();
            lifeIndexInfo = new LifeIndexInfo();
            setCategoryData(info, lifeIndexInfo, LifeIndexInfo.TYPE.FISHING, ParserUtil.getIntValue(item.getPriority()), url, category);
            lifeIndexInfo.setText(item.getValue());
        }


        return true;
    }

    /**
     * Maps a life-index type and a value to a level code, returning 0 when nothing matches. PM2.5,
     * AQI and PM10 need an exact level from 1 to 6, which maps to 131–136. UV and jogging use
     * upper-bounded bands instead: a UV value of 6 gives 114, and a jogging value of 81 gives 126.
     * A NaN value fails every comparison, so it reaches the break and the method returns 0. Any
     * other type also returns 0.
     */
    protected static int getLifeIndexLevel(int type, float value){
        switch (type) {
            case LifeIndexInfo.TYPE.PM2_5:
            case LifeIndexInfo.TYPE.AQI:
            case LifeIndexInfo.TYPE.PM10:
                if(value==1){
                    return 131;
                }else if(value==2){
                    return 132;
                }else if(value==3){
                    return 133;
                }else if(value==4){
                    return 134;
                }else if(value==5){
                    return 135;
                }else if(value==6){
                    return 136;
                }
                // Levels outside 1–6, such as 0 or 7, are logged here and then fall through to the
                // final return of 0.
                SLog.e("", "out of " + type + " level range : " + value);
                break;
            case LifeIndexInfo.TYPE.UV:
                if(value<=2){
                    return 112;
                }else if(value<=5){
                    return 113;
                }else if(value<=7){
                    return 114;
                }else if(value<=10){
                    return 115;
                }else if(value>10){
                    return 116;
                }
                break;
            case LifeIndexInfo.TYPE.JOGGING:
                if(value<=20){
                    return 122;
                }else if(value<=40){
                    return 123;
                }else if(value<=60){
                    return 124;
                }else if(value<=80){
                    return 125;
                }else if(value>80){
                    return 126;
                }
                break;
            default:
                //nothing to do.
                break;
        }
        return 0;
    }

    /**
     * One Calendar in the info's time zone is created once and reused for every hour entry.
     * Entries are appended in list order, and null entries are skipped inside
     * addHourlyForecastItem.
     */
    protected static boolean getHourlyForecast(WeatherInfo info, WCNCommonLocalGSon data) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(info.getTimeZone()));
        for(WCNHourGSon hour:data.getHour()){
            addHourlyForecastItem(calendar, info, hour, data);
        }
        return true;
    }

    protected static void addHourlyForecastItem(Calendar calendar, WeatherInfo info, WCNHourGSon hour, WCNCommonLocalGSon data) {
        if (null != hour) {
            HourlyInfo hourlyInfo = new HourlyInfo();
            // The entry's "yyyyMMdd" date is parsed in the info's zone, then combined with its
            // hour number by ParserUtil to give the slot time. The day/night check reads the
            // sunrise and sunset already stored on info, so those must be set before hourly
            // parsing.
            long epochTime = ParserUtil.getEpochTime("yyyyMMdd", hour.getDate(), info.getTimeZone());
            hourlyInfo.setTime(ParserUtil.getEpochTime(calendar, epochTime, ParserUtil.getIntValue(hour.getHour())));
            hourlyInfo.setIsDayOrNight(Util.checkDayOrNight(hourlyInfo.getTime(), info.getSunRiseTime(), info.getSunSetTime()));

            hourlyInfo.setCurrentTemp(ParserUtil.getTemp(hour.getTemp()));
            hourlyInfo.setIconNum(ParserUtil.getIntValue(hour.getWx()));
            hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
            hourlyInfo.setRainProbability(ParserUtil.getIntValue(hour.getPop()));
            hourlyInfo.setWindDirection(convertWindDirection(ParserUtil.getIntValue(hour.getWdir())));
            // With a life index, wind speed is the integer from the wind-power field. Without one,
            // it is the wspd float rounded, so "3.6" becomes 4. The hasLifeIndex flag must
            // therefore be stored before this runs.
            hourlyInfo.setWindSpeed(info.hasLifeIndex() ? ParserUtil.getIntValue(hour.getWndpow()) : Math.round(ParserUtil.getFloatValue(hour.getWspd())));
            hourlyInfo.setAQI(ParserUtil.getIntValue(hour.getAqi()));

            WCNUrlGSon indexUrl = data.getUrls();

            // Each hourly entry carries the hourly URL, or "" when the urls object or its hourly
            // field is missing or empty.
            hourlyInfo.setUrl((indexUrl!=null && !TextUtils.isEmpty(indexUrl.getHourly()))? indexUrl.getHourly():"");

            info.addHourlyInfoList(hourlyInfo);
        }
    }

    /**
     * Appends the entry to info as soon as the type, priority, URL and category are set. Callers
     * then fill its remaining fields.
     */
    private static void setCategoryData(WeatherInfo info, LifeIndexInfo lifeIndexInfo, int type, int code, String url, int category) {
        lifeIndexInfo.setType(type);
        lifeIndexInfo.setPriority(code);
        lifeIndexInfo.setUrl(url);
        lifeIndexInfo.setCategory(category);
        info.addLifeIndexList(lifeIndexInfo);
    }

    /**
     * Maps codes 0–7 and 9 to direction strings; for example, 5 becomes "SW". Code 0 gives "NO",
     * not "N". Code 8 and every other unlisted value, including negatives, fall to the else branch
     * and give "N".
     */
    protected static String convertWindDirection(int wdir) {
        String direction;

        if(wdir==0){
            direction = "NO";
        }else if(1==wdir){
            direction = "NE";
        }else if(2==wdir){
            direction = "E";
        }else if(3==wdir){
            direction = "SE";
        }else if(4==wdir){
            direction = "S";
        }else if(5==wdir){
            direction = "SW";
        }else if(6==wdir){
            direction = "W";
        }else if(7==wdir){
            direction = "NW";
        }else if(9==wdir){
            direction = "WHIRL";
        }else{
            direction = "N";
        }

        return direction;
    }

    /**
     * Builds the forecast's starting date from the observation time in the info's zone. The hour,
     * minute and millisecond fields are first set to zero. The month and day then come from the
     * first day entry, so the day list must hold at least one element.
     */
    protected static boolean getDailyForecast(WeatherInfo info, WCNCommonLocalGSon data){

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(info.getTimeZone()));
        calendar.setTimeInMillis(info.getTime());

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int startMonth = ParserUtil.getIntValue(data.getDay().get(0).getMon());
        int startDay = ParserUtil.getIntValue(data.getDay().get(0).getDay());
        int currentMonth = calendar.get(Calendar.MONTH);

        // Handles a forecast that crosses a year boundary. If the observation falls in January but
        // the first forecast day is in month 12, the year moves back one. If the observation falls
        // in December and the forecast starts in month 1, the year moves forward one, so a first
        // day of 1/1 lands in the following year.
        if(startMonth==12 && currentMonth==Calendar.JANUARY){
            calendar.add(Calendar.YEAR, -1);
        }else if(currentMonth==Calendar.DECEMBER && startMonth==1){
            calendar.add(Calendar.YEAR, +1);
        }

        // The service's months run from 1 to 12, while Calendar.MONTH is zero-based, so 1 is
        // subtracted. For example, month 3 becomes Calendar.MARCH, which is 2.
        calendar.set(Calendar.MONTH, startMonth-1);
        calendar.set(Calendar.DAY_OF_MONTH, startDay);

        // Each non-null entry advances the shared calendar by one day. Entries therefore get
        // consecutive dates from the start date, regardless of their own month and day fields.
        for(Iterator<WCNDayGSon> iterator = data.getDay().iterator(); iterator.hasNext();){
            addDailyForecastItem(calendar, info, iterator.next(), data);
        }

        // With a life index, the first day's separate day and night probabilities are used.
        // Without one, the single pop field fills both.
        if(info.hasLifeIndex()) {
            info.setDayPrecipitationProbability(ParserUtil.getIntValue(data.getDay().get(0).getPop_day()));
            info.setNightPrecipitationProbability(ParserUtil.getIntValue(data.getDay().get(0).getPop_night()));
        }else{
            info.setDayPrecipitationProbability(ParserUtil.getIntValue(data.getDay().get(0).getPop()));
            info.setNightPrecipitationProbability(ParserUtil.getIntValue(data.getDay().get(0).getPop()));
        }
        return true;
    }

    protected static void addDailyForecastItem(Calendar calendar, WeatherInfo info, WCNDayGSon daily, WCNCommonLocalGSon data){
        if (daily == null) {
            return;
        }

        // The time is read before the calendar is advanced, so the first entry gets the start date
        // and each later entry gets the next day.
        DailyInfo dailyInfo = new DailyInfo();
        dailyInfo.setTime(calendar.getTimeInMillis());

        calendar.add(Calendar.DATE, +1);

        dailyInfo.setHighTemp(ParserUtil.getTemp(daily.getMaxt()));
        dailyInfo.setLowTemp(ParserUtil.getTemp(daily.getMint()));

        // The day icon is preferred, and the night icon is used only when the day string is empty.
        // If both are empty, the icon number keeps DailyInfo's default, which then feeds the
        // converted icon below.
        if(!daily.getWx_day().isEmpty()){
            dailyInfo.setIconNum(ParserUtil.getIntValue(daily.getWx_day()));
        }else if(!daily.getWx_night().isEmpty()){
            dailyInfo.setIconNum(ParserUtil.getIntValue(daily.getWx_night()));

        }

        dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));
        dailyInfo.setIconDayNum(ParserUtil.getIntValue(daily.getWx_day()));
        dailyInfo.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconDayNum()));

        dailyInfo.setIconNightNum(ParserUtil.getIntValue(daily.getWx_night()));
        dailyInfo.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNightNum()));

        dailyInfo.setWeatherText("");
        // Takes the first non-empty string among pop_day, pop_night and pop. If all three are
        // empty, the probability is left unset.
        if(!daily.getPop_day().isEmpty()){
            dailyInfo.setProbability(ParserUtil.getIntValue(daily.getPop_day()));
        }else if(!daily.getPop_night().isEmpty()){
            dailyInfo.setProbability(ParserUtil.getIntValue(daily.getPop_night()));
        }else if(!daily.getPop().isEmpty()){
            dailyInfo.setProbability(ParserUtil.getIntValue(daily.getPop()));
        }

        WCNUrlGSon indexUrl = data.getUrls();
        dailyInfo.setUrl((indexUrl==null || TextUtils.isEmpty(indexUrl.getDaily()))? "" :indexUrl.getDaily());

        info.addDailyInfoList(dailyInfo);
    }

    /**
     * Produces one BriefInfo per response element, in the same order.
     */
    public static List<BriefInfo> getBriefWeather(List<WCNCommonLocalGSon> gsons){
        List<BriefInfo> infos = new ArrayList<BriefInfo>();

        for(WCNCommonLocalGSon data:gsons){
            infos.add(getBriefWeather(data));
        }

        return infos;
    }

    /**
     * Builds a lighter record than getLocalWeather, with no time, forecasts or life-index entries.
     * The city code serves as both key and location.
     */
    public static BriefInfo getBriefWeather(WCNCommonLocalGSon data) {
        BriefInfo info = new BriefInfo();

        info.setKey(data.getCode());

        info.setName(data.getCity_cn());
        info.setNameEng(data.getCity_en());

        info.setState(adjustState(data.getCountry_cn(), data.getState_cn(), data.getCountry_en()));
        info.setStateEng(adjustState(data.getCountry_en(), data.getState_en()));
        info.setCountry(data.getCountry_cn());
        info.setCountryEng(data.getCountry_en());
        info.setLocation(data.getCode());

        info.setLatitude(data.getLat());
        info.setLongitude(data.getLon());

        // The time zone must be stored first, because the sunrise and sunset parsing below reads
        // it back from info.
        info.setTimeZone(ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(data.getCurrentGmtOffset())));

        // Stays 3 when the detail block, or its sunrise or sunset, is absent.
        int isDayOrNight = 3;
        WCNCategoryGSon detailInfo = data.getDetailinfo();
        if(detailInfo != null && detailInfo.getSunrise() != null && detailInfo.getSunset() != null) {
            // The device's current clock is compared against that day's sunrise and sunset, in the
            // zone derived above.
            long sunRise = ParserUtil.getEpochTime("HH:mm", detailInfo.getSunrise().getValue(), info.getTimeZone());
            long sunSet = ParserUtil.getEpochTime("HH:mm", detailInfo.getSunset().getValue(), info.getTimeZone());
            long currentTime = System.currentTimeMillis();
            isDayOrNight = Util.checkDayOrNight(currentTime, sunRise, sunSet);
        }

        info.setIsDayOrNight(isDayOrNight);

        info.setCurrentTemp(ParserUtil.getTemp(data.getTemp())); //now temp
        // High and low temperatures are stored as plain floats, while the current temperature goes
        // through ParserUtil.getTemp.
        info.setHighTemp(ParserUtil.getFloatValue(data.getMaxt()));
        info.setLowTemp(ParserUtil.getFloatValue(data.getMint()));
        info.setIconNum(ParserUtil.getIntValue(data.getWx()));
        info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

        WCNUrlGSon indexUrl = data.getUrls();
        info.setUrl((indexUrl!=null && !TextUtils.isEmpty(indexUrl.getForecast()))? indexUrl.getForecast(): "");

        return info;
    }

    public static List<WeatherInfo> getLocalWeather(List<WCNCommonLocalGSon> gsons){
        List<WeatherInfo> infos = new ArrayList<WeatherInfo>();

        for(WCNCommonLocalGSon data:gsons){
            infos.add(getLocalWeather(data));
        }

        return infos;
    }

    /**
     * Fills one full WeatherInfo. The steps are ordered so that each value is stored before a
     * later step reads it back: the time zone, then sunrise and sunset, then the life-index flag,
     * then the forecasts.
     */
    public static WeatherInfo getLocalWeather(WCNCommonLocalGSon data) {
        WeatherInfo info = new WeatherInfo();

        info.setKey(data.getCode());

        info.setName(data.getCity_cn());
        info.setNameEng(data.getCity_en());

        info.setState(adjustState(data.getCountry_cn(), data.getState_cn(), data.getCountry_en()));
        info.setStateEng(adjustState(data.getCountry_en(), data.getState_en()));
        info.setCountry(data.getCountry_cn());
        info.setCountryEng(data.getCountry_en());
        info.setLocation(data.getCode());

        info.setLatitude(data.getLat());
        info.setLongitude(data.getLon());

        info.setTimeZone(ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(data.getCurrentGmtOffset())));

        // The date and time fields are joined with a space to match the "yyyyMMdd HH:mm" pattern
        // and parsed in the derived zone.
        info.setTime(ParserUtil.getEpochTime("yyyyMMdd HH:mm", data.getDate()+" "+data.getTime(), info.getTimeZone()));
        // Daylight saving is true only when the field is exactly "1"; any other value, including
        // null, gives false.
        info.setIsDaylightSaving("1".equals(data.getObsDaylight())?true:false);
        info.setUpdateTime(System.currentTimeMillis());

        WCNCategoryGSon detailInfo = data.getDetailinfo();
        if(detailInfo!=null) {
            if(detailInfo.getSunrise()!=null) {
                info.setSunRiseTime(ParserUtil.getEpochTime("HH:mm", detailInfo.getSunrise().getValue(),
                        info.getTimeZone()));
            }
            if(detailInfo.getSunset()!=null) {
                info.setSunSetTime(ParserUtil.getEpochTime("HH:mm", detailInfo.getSunset().getValue(),
                        info.getTimeZone()));
            }
        }

        // Unlike getBriefWeather, the full record fixes day/night at 3 instead of computing it
        // from the clock.
        info.setIsDayOrNight(3);
        info.setCurrentTemp(ParserUtil.getTemp(data.getTemp())); //now temp
        info.setFeelsLikeTemp(ParserUtil.getTemp(data.getFeeltemp()));
        info.setHighTemp(ParserUtil.getFloatValue(data.getMaxt()));
        info.setLowTemp(ParserUtil.getFloatValue(data.getMint()));
        info.setIconNum(ParserUtil.getIntValue(data.getWx()));
        info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

        info.setWeatherText("");


        info.setForecastText(data.getShort_comment()==null?"":data.getShort_comment());
        /**
         *  URLs (forecast, privacy)
         */
        WCNUrlGSon indexUrl = data.getUrls();
        info.setUrl((indexUrl!=null && !TextUtils.isEmpty(indexUrl.getForecast()))? indexUrl.getForecast():"");
        info.setPrivacy((indexUrl!=null && !TextUtils.isEmpty(indexUrl.getPrivacy())) ? indexUrl.getPrivacy() : "");

        // This flag must be stored before the hourly and daily parsing below, because both choose
        // their source fields by it.
        info.setHasLifeIndex(data.getHasidx());

        // 999 fills both yesterday temperatures until getYesterdayWeather overwrites them from a
        // separate response.
        info.setYesterdayHighTemp(999);
        info.setYesterdayLowTemp(999);

        WCNCategoryGSon airInfo = data.getAir();
        if(airInfo !=null && airInfo.getAqi()!=null) {
            WCNSubDataGSon airQualityIndex = airInfo.getAqi();
            info.setAQIIndex(ParserUtil.getIntValue(airQualityIndex.getValue()));
        }
        // Hourly entries read sunrise and sunset, and daily entries read the observation time, so
        // both calls must stay after those fields are set.
        getHourlyForecast(info, data);
        getDailyForecast(info, data);


        // A missing urls object gives "" here; otherwise the index URL is used as returned.
        String lifeIndexUrl = (data.getUrls()!=null? data.getUrls().getIndex():"");
        if(info.hasLifeIndex()) {
            // The life-index block is read only when the flag is set. The other three blocks are
            // always passed, and getCategoryGSon simply skips any that are null. Categories 1, 2,
            // 4 and 8 tag each entry with the block it came from.
            getCategoryGSon(info, lifeIndexUrl, 1, data.getLifeindex());
        }
        getCategoryGSon(info, lifeIndexUrl, 2, data.getDetailinfo());
        getCategoryGSon(info, lifeIndexUrl, 4, data.getAir());
        getCategoryGSon(info, lifeIndexUrl, 8, data.getWidget());

        SLog.d("", " " + info.toSimpleString());

        return info;
    }

    /**
     * Pairs the two lists by position: the i-th response sets yesterday's high and low on the i-th
     * WeatherInfo. infos must hold at least as many elements as gsons, or get(idx) throws
     * IndexOutOfBoundsException. The method always returns true.
     */
    public static boolean getYesterdayWeather(List<WeatherInfo> infos, List<WCNCommonLocalGSon> gsons){
        int idx = 0;

        for(WCNCommonLocalGSon data:gsons){
            WeatherInfo info = infos.get(idx);
            info.setYesterdayHighTemp(ParserUtil.getTemp(data.getMaxt()));
            info.setYesterdayLowTemp(ParserUtil.getTemp(data.getMint()));
            idx++;
        }

        return true;
    }

    /**
     * Copies the report fields one to one, with cityid becoming the key and etc becoming the
     * comment.
     */
    public static ReportWrongCityInfo getReportWrongCity(WCNReportWrongCityGSon data) {
        ReportWrongCityInfo reportInfo = new ReportWrongCityInfo();
        reportInfo.setAsis(data.getAsis());
        reportInfo.setTobe(data.getTobe());
        reportInfo.setCode(data.getCode());
        reportInfo.setComment(data.getEtc());
        reportInfo.setKey(data.getCityid());
        reportInfo.setLatitude(data.getLat());
        reportInfo.setLongitude(data.getLon());
        reportInfo.setMessage(data.getMessage());
        return reportInfo;
    }

    /**
     * Each recommended city uses its code as both key and location. No coordinates or weather are
     * filled in.
     */
    public static List<RecommendInfo> getRecommendCities(WCNRecommendGSon data) {

        List<RecommendInfo> lists = new ArrayList<RecommendInfo>();

        for(WCNRecommendCityGSon city:data.getCities()){
            RecommendInfo info = new RecommendInfo();
            info.setKey(city.getCode());
            info.setLocation(city.getCode());

            info.setName(city.getCity_cn());
            info.setNameEng(city.getCity_en());

            info.setState(adjustState(city.getCountry_cn(), city.getState_cn(), city.getCountry_en()));
            info.setStateEng(adjustState(city.getCountry_en(), city.getState_en()));

            info.setCountry(city.getCountry_cn());
            info.setCountryEng(city.getCountry_en());

            lists.add(info);
        }

        return lists;
    }

    /**
     * Uses country as the English name for the China check, so the word swap applies only when
     * country itself equals "china", ignoring case.
     */
    protected static String adjustState(String country, String state){
        return adjustState(country,state,country);
    }

    /**
     * For China, only the first two space-separated words of the state are kept, in swapped order:
     * "Alpha Beta" becomes "Beta Alpha", and "A B C" becomes "B A". The result is then "state,
     * country" when both are non-empty and the state is not "NA". It is just the state when the
     * country is empty, and just the country otherwise. country and state must be non-null when
     * the combining step is reached.
     */
    private static String adjustState(String country,String state, String countryEn){

        // For China, a two-word state name has its words swapped
        if(!TextUtils.isEmpty(state) && state.contains(" ") && !TextUtils.isEmpty(countryEn) && countryEn.toLowerCase().equals("china")){
            String[] subArr = state.split(" ");
            if(subArr.length>=2) {
                state = subArr[1] + " " + subArr[0];
            }
        }

        if(!country.isEmpty() && !state.isEmpty() && !"NA".equals(state)){
            return state+", "+country;
        }else if(country.isEmpty() && !state.isEmpty() && !"NA".equals(state)){
            return state;
        }else{
            return country;
        }
    }

    /**
     * A null city list gives an empty result; otherwise each city becomes one SearchInfo, in
     * order.
     */
    public static List<SearchInfo> getSearch(WCNSearchGSon data) {

        List<SearchInfo> lists = new ArrayList<SearchInfo>();

        List<WCNCityGSon> cities = data.getCities();
        if(cities!=null){
            SLog.d("", "search] cities=" + cities.size());

            for (WCNCityGSon city : cities) {
                SearchInfo info = new SearchInfo();

                info.setKey(city.getCode());
                info.setName(city.getCityCn());
                info.setNameEng(city.getCityEn());

                info.setState(adjustState(city.getCountryCn(), city.getStateCn(), city.getCountryEn()));
                info.setStateEng(adjustState(city.getCountryEn(), city.getStateEn()));
                info.setCountry(city.getCountryCn());
                info.setCountryEng(city.getCountryEn());
                info.setLocation(city.getCode());

                info.setLatitude(city.getLat());
                info.setLongitude(city.getLon());

                lists.add(info);
            }
        }

        return lists;
    }

    /**
     * The actual selection of hourly entries is done entirely in ParserUtil; this method only
     * fixes the arguments passed to it.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo info) {
        return ParserUtil.getSievedHourlyInfo(info, 0, 6);
    }

    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo info) {
        return ParserUtil.getSievedDailyInfo(info, 6);
    }

    /**
     * Only the location code is set; every other field keeps WeatherInfo's defaults.
     */
    public static WeatherInfo getGeoPosition(WCNCommonLocalGSon data){
        WeatherInfo info = new WeatherInfo();

        info.setLocation(data.getCode());

        return info;
    }

}
