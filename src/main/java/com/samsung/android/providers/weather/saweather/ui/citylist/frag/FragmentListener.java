package com.samsung.android.providers.weather.saweather.ui.citylist.frag;

import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

/**
 * Events that a city-list fragment hands to its activity, and the data it asks the activity for.
 */
public interface FragmentListener {
    void onRefresh();

    void onChangeOrder(List<WeatherInfo> list);

    void onDeleteCities(List<WeatherInfo> list);

    void onSelectCity(WeatherInfo info);

    void onFindCurrentLocation();

    WeatherInfo getCity(String cityIds);

    SettingInfo getSettingInfo();
}
