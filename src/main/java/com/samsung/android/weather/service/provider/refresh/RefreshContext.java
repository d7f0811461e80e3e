package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

/**
 * Builds the refresh adapter of the current weather provider over the stored cities.
 */
public class RefreshContext {
    private RefreshContext() {
    }

    public static IRefreshAdapter<WeatherInfo> getAdapter(Context context) {
        List<WeatherInfo> cities = DBRetriever.getInstance(context).getCities(false);
        if (DeviceUtil.isTWC()) {
            return new TWCRefreshAdapter(context, cities);
        } else if (DeviceUtil.isACC()) {
            return new AccuRefreshAdapter(context, cities);
        } else if (DeviceUtil.isHUA()) {
            return new HuaRefreshAdapter(context, cities);
        } else if (DeviceUtil.isJPN()) {
            return new WJPRefreshAdapter(context, cities);
        }
        return new BaseRefreshAdapter(context, cities);
    }
}
