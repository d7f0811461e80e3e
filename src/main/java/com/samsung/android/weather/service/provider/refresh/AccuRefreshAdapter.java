/*
 * Builds the refresh set for one provider from a saved city list. Each city whose key passes a
 * length check and whose key and location are non-empty is tracked as not yet refreshed. Cities
 * whose key fails the check are deleted from the weather database. Merging refreshed data is left
 * to the base class, which carries over only the saved display order.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

class AccuRefreshAdapter extends BaseRefreshAdapter {
    public AccuRefreshAdapter(Context context, List<WeatherInfo> baseInfos) {
        mContext = context;
        if (baseInfos == null) {
            SLog.d("", " * refresh adapter error : invalid city list");
            return;
        }
        if (baseInfos.size() == 0) {
            SLog.d("", " * refresh adapter error : empty city list");
            return;
        }
        DBRetriever dbRetriever = DBRetriever.getInstance(mContext);
        for (WeatherInfo baseInfo : baseInfos) {
            // Null entries and null keys are skipped first, because isAvailableKey reads the key's
            // length.
            if (baseInfo == null || baseInfo.getKey() == null) {
                continue;
            }
            if (!isAvailableKey(baseInfo.getKey())) {
                dbRetriever.removeCity(baseInfo.getKey());
                continue;
            }

            if (isEnabled(baseInfo)) {
                mBaseMap.put(baseInfo.getKey(), baseInfo);
                mDirtyMap.put(baseInfo.getKey(), false);
            }
        }
    }

    /**
     * Keys of up to 20 characters pass, while a 21-character key fails and its city is removed.
     * The current-location key always passes.
     */
    private boolean isAvailableKey(String key) {
        if (!"cityId:current".equals(key)) {
            if (key.length() <= 20) {
                return true;
            } else {
                SLog.e("", "remove invalid key : " + key);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo) {
        super.combine(context, baseInfo, refreshInfo);
    }

}
