/*
 * Builds the refresh set for one provider by keeping each city whose key and location are
 * non-empty and marking it as not yet refreshed. A null or empty list leaves the adapter empty,
 * with only the context set. Merging refreshed data is left to the base class, which carries over
 * only the saved display order.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

class HuaRefreshAdapter extends BaseRefreshAdapter {
    public HuaRefreshAdapter(Context context, List<WeatherInfo> baseInfos) {
        mContext = context;
        if (baseInfos == null) {
            SLog.d("", " * refresh adapter error : invalid city list");
            return;
        }
        if (baseInfos.size() == 0) {
            SLog.d("", " * refresh adapter error : empty city list");
            return;
        }
        DBRetriever.getInstance(mContext);
        for (WeatherInfo baseInfo : baseInfos) {
            if (isEnabled(baseInfo)) {
                mBaseMap.put(baseInfo.getKey(), baseInfo);
                mDirtyMap.put(baseInfo.getKey(), false);
            }
        }
    }

    @Override
    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo) {
        super.combine(context, baseInfo, refreshInfo);
    }

}
