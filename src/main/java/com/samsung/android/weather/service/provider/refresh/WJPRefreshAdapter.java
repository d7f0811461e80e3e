/*
 * Extends the base refresh set with a list of the cities that are not the current location, so
 * forecast results can be matched by location string instead of by key. Each matched forecast
 * takes the saved city's key before it is stored. During merging, the saved and refreshed entries
 * of cities other than the current location are also passed to ParserUtil.replaceWeatherInfo.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.response.ParserUtil;

import java.util.ArrayList;
import java.util.List;

class WJPRefreshAdapter extends BaseRefreshAdapter {
    protected List<WeatherInfo> mLocationMap = new ArrayList<>();

    public WJPRefreshAdapter(Context context, List<WeatherInfo> baseInfos) {
        // The base constructor already fills the base and dirty maps, so these null and empty
        // checks only skip building the location list.
        super(context, baseInfos);
        if (baseInfos == null) {
            return;
        }
        if (baseInfos.size() == 0) {
            return;
        }
        for (WeatherInfo baseInfo : baseInfos) {
            if (isEnabled(baseInfo)) {
                if (!baseInfo.isCurrentLocation()) {
                    mLocationMap.add(baseInfo);
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (mLocationMap != null) {
            mLocationMap.clear();
            mLocationMap = null;
        }
    }

    @Override
    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo) {
        if (baseInfo == null || refreshInfo == null) {
            SLog.e("", "WJP combine :: info is empty");
            return;
        }
        super.combine(context, baseInfo, refreshInfo);
        if (!"cityId:current".equals(baseInfo.getKey())) {
            ParserUtil.replaceWeatherInfo(baseInfo, refreshInfo);
        }
    }

    @Override
    public void updateForecast(List<WeatherInfo> wInfos) {
        // Matching runs against a copy so that each saved city is claimed by at most one forecast.
        // The inner loop breaks right after the removal, so it never iterates over the changed
        // list. Forecasts with no matching location are dropped.
        List<WeatherInfo> locList = (List<WeatherInfo>) ((ArrayList)mLocationMap).clone();
        for(WeatherInfo forecast : wInfos) {
            for(WeatherInfo location : locList) {
                if (location.getLocation().equals(forecast.getLocation())) {
                    forecast.setKey(location.getKey());
                    updateMap(forecast);
                    locList.remove(location);
                    break;
                }
            }
        }
    }

}
