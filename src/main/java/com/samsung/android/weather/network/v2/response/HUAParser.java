package com.samsung.android.weather.network.v2.response;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.response.gson.hua.Hua10DaysGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCurrentConditionsGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaLifeIndexGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaAreaGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaUnitGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaUnitValueGSon;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the responses of the Chinese weather service (HuaRetrofitServiceFactory) into the info
 * objects, in the same way AccuParser does for the service it mirrors: times arrive in epoch
 * seconds, temperatures in metric units, and the time zone as a GMT offset in hours.
 */
public class HUAParser {
    private HUAParser() {
    }

    private static String name(String localized, String english) {
        return TextUtils.isEmpty(localized) ? english : localized;
    }

    private static String areaName(HuaAreaGSon area, boolean english) {
        if (area == null) {
            return "";
        }
        return english ? area.getEnglishName() : name(area.getLocalizedName(), area.getEnglishName());
    }

    /**
     * "state, country", or only the country when there is no state.
     */
    private static String adjustState(HuaCommonLocalGSon location, boolean english) {
        String state = areaName(location.getAdministrativeArea(), english);
        String country = areaName(location.getCountry(), english);
        if (TextUtils.isEmpty(state)) {
            return country;
        }
        return state + ", " + country;
    }

    private static float value(HuaUnitValueGSon unitValue) {
        return unitValue == null ? ParserUtil.DEFAULT_TEMP : unitValue.getValue();
    }

    private static float metric(HuaUnitGSon unit) {
        return unit == null ? ParserUtil.DEFAULT_TEMP : value(unit.getMetric());
    }

    private static void setLocation(BaseInfo info, HuaCommonLocalGSon location) {
        info.setKey(location.getKey());
        info.setLocation(location.getKey());
        info.setName(name(location.getLocalizedName(), location.getEnglishName()));
        info.setNameEng(location.getEnglishName());
        info.setState(adjustState(location, false));
        info.setStateEng(adjustState(location, true));
        info.setCountry(areaName(location.getCountry(), false));
        info.setCountryEng(areaName(location.getCountry(), true));
        if (location.getGeoPosition() != null) {
            info.setLatitude(location.getGeoPosition().getLatitude());
            info.setLongitude(location.getGeoPosition().getLongitude());
        }
    }

    private static String getTimeZone(HuaCommonLocalGSon location) {
        if (location.getTimeZone() == null) {
            return null;
        }
        return ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(location.getTimeZone().getGmtOffset()));
    }

    public static List<SearchInfo> getSearch(List<HuaCommonLocalGSon> locations, String language) {
        List<SearchInfo> infoList = new ArrayList<>();
        if (locations == null) {
            return infoList;
        }
        for (HuaCommonLocalGSon location : locations) {
            SearchInfo info = new SearchInfo();
            setLocation(info, location);
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * The top cities with their current conditions.
     */
    public static List<BriefInfo> getBriefData(List<HuaCommonLocalGSon> locations) {
        List<BriefInfo> infoList = new ArrayList<>();
        if (locations == null) {
            return infoList;
        }
        for (HuaCommonLocalGSon location : locations) {
            BriefInfo info = new BriefInfo();
            setLocation(info, location);
            info.setIsDayOrNight("true".equalsIgnoreCase(location.getIsDayTime()) ? 1 : 2);
            info.setCurrentTemp(metric(location.getTemperature()));
            info.setIconNum(location.getWeatherIcon());
            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
            info.setTimeZone(getTimeZone(location));
            info.setUrl(location.getMobileLink());
            infoList.add(info);
        }
        return infoList;
    }

    public static BriefInfo getBriefData(HuaCommonLocalGSon location, HuaCurrentConditionsGSon current, String language) {
        BriefInfo info = new BriefInfo();
        setLocation(info, location);
        info.setIsDayOrNight(current.isDayTime() ? 1 : 2);
        info.setCurrentTemp(metric(current.getTemperature()));
        info.setIconNum(current.getWeatherIcon());
        info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
        info.setTimeZone(getTimeZone(location));
        info.setUrl(current.getMobileLink());
        return info;
    }

    public static WeatherInfo getLocalWeather(HuaCommonLocalGSon location,
                                              HuaCurrentConditionsGSon current,
                                              Hua10DaysGSon days,
                                              List<HuaHourlyForecastGSon> hours,
                                              List<HuaLifeIndexGSon> indices,
                                              HuaAirQualityGSon airQuality,
                                              String language) {
        WeatherInfo info = new WeatherInfo();
        setLocation(info, location);
        info.setTimeZone(getTimeZone(location));
        info.setIsDaylightSaving(location.getTimeZone() != null && location.getTimeZone().isDaylightSaving());
        info.setTime(current.getEpochTime() * 1000L);
        info.setUpdateTime(System.currentTimeMillis());
        info.setIsDayOrNight(current.isDayTime() ? 1 : 2);
        info.setCurrentTemp(metric(current.getTemperature()));
        info.setFeelsLikeTemp(metric(current.getRealFeelTemperature()));
        info.setIconNum(current.getWeatherIcon());
        info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
        info.setWeatherText(current.getWeatherText());
        info.setUrl(current.getMobileLink());

        if (days != null && days.getDailyForecasts() != null && !days.getDailyForecasts().isEmpty()) {
            HuaDailyForecastGSon today = days.getDailyForecasts().get(0);
            if (today.getSun() != null) {
                info.setSunRiseTime(today.getSun().getEpochRise() * 1000L);
                info.setSunSetTime(today.getSun().getEpochSet() * 1000L);
            }
            if (today.getTemperature() != null) {
                info.setHighTemp(value(today.getTemperature().getMaximum()));
                info.setLowTemp(value(today.getTemperature().getMinimum()));
            }
            if (today.getDay() != null) {
                info.setDayRainProbability(today.getDay().getRainProbability());
                info.setDaySnowProbability(today.getDay().getSnowProbability());
                info.setDayHailProbability(today.getDay().getIceProbability());
                info.setDayPrecipitationProbability(today.getDay().getPrecipitationProbability());
                info.setDayRainAmount(value(today.getDay().getRain()));
                info.setDaySnowAmount(value(today.getDay().getSnow()));
                info.setDayHailAmount(value(today.getDay().getIce()));
                info.setDayPrecipitationAmount(value(today.getDay().getTotalLiquid()));
            }
            if (today.getNight() != null) {
                info.setNightRainProbability(today.getNight().getRainProbability());
                info.setNightSnowProbability(today.getNight().getSnowProbability());
                info.setNightHailProbability(today.getNight().getIceProbability());
                info.setNightPrecipitationProbability(today.getNight().getPrecipitationProbability());
                info.setNightRainAmount(value(today.getNight().getRain()));
                info.setNightSnowAmount(value(today.getNight().getSnow()));
                info.setNightHailAmount(value(today.getNight().getIce()));
                info.setNightPrecipitationAmount(value(today.getNight().getTotalLiquid()));
            }
            if (days.getHeadline() != null) {
                info.setForecastText(days.getHeadline().getText());
            }
            getDailyForecast(info, days.getDailyForecasts());
        }
        getHourlyForecast(info, hours);
        getLifeIndex(info, current, indices, airQuality);
        info.setHasLifeIndex(info.getLifeIndexInfoList(0).isEmpty() ? "0" : "1");

        SLog.d("", " " + info.toSimpleString());
        return info;
    }

    private static void getDailyForecast(WeatherInfo weatherInfo, List<HuaDailyForecastGSon> forecasts) {
        for (HuaDailyForecastGSon forecast : forecasts) {
            DailyInfo dailyInfo = new DailyInfo();
            dailyInfo.setTime(forecast.getEpochDate() * 1000L);
            if (forecast.getTemperature() != null) {
                dailyInfo.setHighTemp(value(forecast.getTemperature().getMaximum()));
                dailyInfo.setLowTemp(value(forecast.getTemperature().getMinimum()));
            }
            if (forecast.getDay() != null) {
                dailyInfo.setIconNum(forecast.getDay().getIcon());
                dailyInfo.setIconDayNum(forecast.getDay().getIcon());
                dailyInfo.setWeatherText(forecast.getDay().getIconPhrase());
                dailyInfo.setProbability(forecast.getDay().getPrecipitationProbability());
            }
            if (forecast.getNight() != null) {
                dailyInfo.setIconNightNum(forecast.getNight().getIcon());
            }
            dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));
            dailyInfo.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconDayNum()));
            dailyInfo.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNightNum()));
            dailyInfo.setUrl(forecast.getMobileLink());
            weatherInfo.addDailyInfoList(dailyInfo);
        }
    }

    private static void getHourlyForecast(WeatherInfo weatherInfo, List<HuaHourlyForecastGSon> hours) {
        if (hours == null) {
            return;
        }
        for (HuaHourlyForecastGSon hour : hours) {
            HourlyInfo hourlyInfo = new HourlyInfo();
            hourlyInfo.setTime(hour.getEpochDateTime() * 1000L);
            hourlyInfo.setIsDayOrNight(hour.isDaylight() ? 1 : 2);
            hourlyInfo.setCurrentTemp(value(hour.getTemperature()));
            hourlyInfo.setIconNum(hour.getWeatherIcon());
            hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
            hourlyInfo.setRainProbability(hour.getPrecipitationProbability());
            if (hour.getWind() != null) {
                if (hour.getWind().getDirection() != null) {
                    hourlyInfo.setWindDirection(hour.getWind().getDirection().getEnglishName());
                }
                hourlyInfo.setWindSpeed(Math.round(value(hour.getWind().getSpeed())));
            }
            hourlyInfo.setHumidity(hour.getRelativeHumidity());
            hourlyInfo.setWeatherText(hour.getIconPhrase());
            hourlyInfo.setUrl(hour.getMobileLink());
            weatherInfo.addHourlyInfoList(hourlyInfo);
        }
    }

    /**
     * Humidity and UV of the current conditions and the air quality index when there is one. The
     * service's own indices have no LifeIndexInfo type to go under, so they are not shown.
     */
    private static void getLifeIndex(WeatherInfo weatherInfo, HuaCurrentConditionsGSon current,
                                     List<HuaLifeIndexGSon> indices, HuaAirQualityGSon airQuality) {
        LifeIndexInfo humidity = new LifeIndexInfo();
        humidity.setType(LifeIndexInfo.TYPE.HUMIDITY);
        humidity.setValue(current.getRelativeHumidity());
        humidity.setCategory(LifeIndexInfo.CATEGORY.DETAIL);
        humidity.setUrl(weatherInfo.getUrl());
        weatherInfo.addLifeIndexList(humidity);

        LifeIndexInfo uv = new LifeIndexInfo();
        uv.setType(LifeIndexInfo.TYPE.UV);
        uv.setValue(current.getUVIndex());
        uv.setText(current.getUVIndexText());
        uv.setPriority(1);
        uv.setCategory(LifeIndexInfo.CATEGORY.DETAIL);
        uv.setUrl(weatherInfo.getUrl());
        weatherInfo.addLifeIndexList(uv);

        if (airQuality != null) {
            LifeIndexInfo aqi = new LifeIndexInfo();
            aqi.setType(LifeIndexInfo.TYPE.AQI);
            aqi.setValue(airQuality.getIndex());
            aqi.setCategory(LifeIndexInfo.CATEGORY.AIR);
            aqi.setUrl(weatherInfo.getUrl());
            weatherInfo.addLifeIndexList(aqi);
            weatherInfo.setAQIIndex(airQuality.getIndex());
        }
    }
}
