package com.samsung.android.weather.common.weatherdb;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

/**
 * Access to the weather database: the cities with their forecasts, the settings row and the
 * detail screen sections. WeatherContentQueryFactory picks the implementation.
 */
public interface IWeatherContentQuery {
    void clearDB();
    int deleteInfo();
    int deleteInfo(String key);
    int deleteInfo(List<WeatherInfo> list);
    int insertInfo(WeatherInfo info);
    int updateInfo(WeatherInfo info);
    int updateInfo(List<WeatherInfo> list);
    WeatherInfo getInfo(String key);
    List<WeatherInfo> getInfo();
    List<BriefInfo> getLocationList(String filter);
    List<SearchInfo> getSearch(String keyword);
    int updateCitiesOrder(List<WeatherInfo> list);
    int getCount();
    boolean isFull();
    boolean isExistingCity(String key);
    SettingInfo getSettingInfo();
    int setSettingInfo(SettingInfo info);
    void setLastSelectedLocation(String key);
    String getLastSelectedLocation();
    List<ScreenInfo> getDetailScreenInfo();
    int updateDetailScreenInfo(List<ScreenInfo> list);
    int getDBVersion();
}
