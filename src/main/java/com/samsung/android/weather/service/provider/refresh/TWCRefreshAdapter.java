/*
 * Builds the refresh set for one provider from saved cities, deleting from the weather database
 * any city whose key fails a length check and tracking the rest as not yet refreshed. When a
 * refreshed result arrives under a changed key, reviseItem moves the city to the new key in both
 * the database and the in-memory maps. The refresh cycle then waits for the new key instead of the
 * old one.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

class TWCRefreshAdapter extends BaseRefreshAdapter {
    public TWCRefreshAdapter(Context context, List<WeatherInfo> baseInfos) {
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

    private boolean isAvailableKey(String key) {
        if (!"cityId:current".equals(key)) {
            // Only keys longer than 20 characters pass, so a 20-character key fails and its city
            // is removed. The current-location key always passes.
            if (key.length() > INVALID_ACC_KEY_LENGTH) {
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

    @Override
    public void reviseItem(WeatherInfo wInfo) {
        // Nothing changes unless the result carries a key that differs from its old key.
        if (!wInfo.isKeyChanged()) {
            return;
        }
        SLog.d("", " * revise item name : " + wInfo.getName());
        DBRetriever dbRetriever = DBRetriever.getInstance(mContext);

        // If a city already exists under the new key, the old entry is dropped from the database
        // and from all three maps, and the revised info is not added.
        if (dbRetriever.isExistingCity(wInfo.getKey())) {
            SLog.d("", " * new key exist");
            dbRetriever.removeCity(wInfo.getOldKey());
            mBaseMap.remove(wInfo.getOldKey());
            mRefreshMap.remove(wInfo.getOldKey());
            if (mDirtyMap.containsKey(wInfo.getOldKey())) {
                mDirtyMap.remove(wInfo.getOldKey());
            }
        } else {
            SLog.d("", " * new key does not exist");
            dbRetriever.removeCity(wInfo.getOldKey());
            dbRetriever.addCity(wInfo);
            mBaseMap.remove(wInfo.getOldKey());
            mBaseMap.put(wInfo.getKey(), wInfo);
            mRefreshMap.remove(wInfo.getOldKey());
            if (mDirtyMap.containsKey(wInfo.getOldKey())) {
                mDirtyMap.remove(wInfo.getOldKey());
            }
            // The new key is tracked as not yet refreshed, so isComplete returns false until a
            // result for it is stored.
            mDirtyMap.put(wInfo.getKey(), false);
        }
    }

}
