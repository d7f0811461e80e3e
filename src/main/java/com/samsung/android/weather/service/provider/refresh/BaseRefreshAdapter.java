/*
 * Tracks one refresh cycle over a set of cities keyed by city key. The constructor fills the base
 * map with enabled cities and marks each one as not yet refreshed in the dirty map.
 * updateCurrentLocation and updateForecast store incoming results in the refresh map and set their
 * dirty flags. notifyDataSetChanged merges the results and swaps the refresh map in as the new
 * base map, but only after every tracked key has been refreshed. clear releases all three maps and
 * the context, after which getCount reports zero and isEmpty reports true.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BaseRefreshAdapter implements IRefreshAdapter<WeatherInfo> {

    protected static final int INVALID_ACC_KEY_LENGTH = 20;


    /**
     * Holds the cities of the current cycle. HashMap order is unspecified, so the position-based
     * accessors index into whatever order values() yields.
     */
    protected HashMap<String, WeatherInfo> mBaseMap = new HashMap<String, WeatherInfo>();
    /**
     * A key's flag stays false until a refreshed result for it is stored, and isComplete requires
     * every flag to be true.
     */
    protected HashMap<String, Boolean> mDirtyMap = new HashMap<String, Boolean>();
    /**
     * Refreshed results by key, swapped into the base map by notifyDataSetChanged.
     */
    protected HashMap<String, WeatherInfo> mRefreshMap = new HashMap<String, WeatherInfo>();

    protected Context mContext;

    /* constructor */
    protected BaseRefreshAdapter() {

    }

    public BaseRefreshAdapter(Context context, List<WeatherInfo> baseInfos) {
        mContext = context;
        if (baseInfos == null) {
            SLog.d("", " * refresh adapter error : invalid city list");
            return;
        }
        if (baseInfos.size() == 0) {
            SLog.d("", " * refresh adapter error : empty city list");
            return;
        }
        for (WeatherInfo baseInfo : baseInfos) {
            if (isEnabled(baseInfo)) {
                mBaseMap.put(baseInfo.getKey(), baseInfo);
                mDirtyMap.put(baseInfo.getKey(), false);
            }
        }
    }

    /* support adapter */
    @Override
    public boolean areAllItemsEnabled() {
        // An empty or cleared adapter reports false rather than a vacuous true.
        if (mBaseMap == null || mBaseMap.size() == 0) {
            return false;
        }

        for (WeatherInfo baseInfo : mBaseMap.values()) {
            if (!isEnabled(baseInfo)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void clear() {
        if (mBaseMap != null) {
            mBaseMap.clear();
            mBaseMap = null;
        }
        if (mDirtyMap != null) {
            mDirtyMap.clear();
            mDirtyMap = null;
        }
        if (mRefreshMap != null) {
            mRefreshMap.clear();
            mRefreshMap = null;
        }
        mContext = null;
    }

    /**
     * Only the display order is copied from the saved city, and every other field comes from the
     * refreshed copy.
     */
    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo){
        if (baseInfo != null && refreshInfo != null) {
            refreshInfo.setOrder(baseInfo.getOrder());
        }
    }

    @Override
    public int getCount() {
        return mBaseMap == null ? 0 : mBaseMap.size();
    }

    @Override
    public List<String> getIds() {
        return new ArrayList<String>(mBaseMap.keySet());
    }

    @Override
    public WeatherInfo getItem(int position) {
        if (mBaseMap == null || mBaseMap.size() == 0) {
            return null;
        }

        // Copies the values into a new list on each call, and a position outside 0..count-1 throws
        // IndexOutOfBoundsException.
        return new ArrayList<WeatherInfo>(mBaseMap.values()).get(position);
    }

    @Override
    public List<WeatherInfo> getItems() {
        if (mBaseMap == null || mBaseMap.size() == 0) {
            return null;
        }

        return new ArrayList<WeatherInfo>(mBaseMap.values());
    }

    @Override
    public String getLocation(WeatherInfo baseInfo) {
        return baseInfo == null ? "" : baseInfo.getLocation();
    }

    @Override
    public boolean isComplete() {
        Set<String> keySet = mDirtyMap.keySet();
        for (String key : keySet) {
            // Stops at the first key that is still false. With no tracked keys, nothing is checked
            // and the adapter reports done.
            if (!mDirtyMap.get(key)) {
                SLog.e("", " This city : " + key + " does not refresh yet");
                return false;
            }
        }
        SLog.d("", " All done");
        return true;
    }

    @Override
    public boolean isEmpty() {
        return mBaseMap == null || mBaseMap.size() == 0 ? true : false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (mBaseMap == null || mBaseMap.size() == 0) {
            return false;
        }

        return isEnabled(new ArrayList<WeatherInfo>(mBaseMap.values()).get(position));
    }

    @Override
    public boolean isEnabled(WeatherInfo baseInfo) {
        if (baseInfo == null) {
            SLog.d("", " * refresh adapter error : info is null");
            return false;
        }

        if (TextUtils.isEmpty(baseInfo.getKey())) {
            SLog.d("", " * refresh adapter error : key is empty");
            return false;
        }

        if (TextUtils.isEmpty(baseInfo.getLocation())) {
            SLog.d("", " * refresh adapter error : location is empty");
            return false;
        }

        return true;
    }

    @Override
    public void notifyDataSetChanged(Map<String, WeatherInfo> nwMap) {
        // Until every tracked city is refreshed the base map is left untouched, so a partial cycle
        // never replaces the saved data.
        if (!isComplete()) {
            return;
        }
        for (String key : getIds()) {
            // The saved entry comes from the passed map, not from the base map, and the refreshed
            // entry comes from the refresh map. Either one may be null, which the base combine
            // ignores.
            combine(mContext, nwMap.get(key), mRefreshMap.get(key));
        }

        // After the swap the base map holds exactly the refresh map's entries, including results
        // for untracked keys. The refresh map is then emptied for the next cycle.
        mBaseMap.clear();
        mBaseMap.putAll(mRefreshMap);
        mRefreshMap.clear();
    }


    @Override
    public void reviseItem(WeatherInfo info) {

    }

    @Override
    public void updateCurrentLocation(WeatherInfo wInfo) {
        updateMap(wInfo);
    }

    @Override
    public void updateForecast(List<WeatherInfo> wInfos) {
        for(WeatherInfo wInfo : wInfos) {
            updateMap(wInfo);
        }
    }

    protected void updateMap(WeatherInfo wInfo) {
        mRefreshMap.remove(wInfo.getKey());
        mRefreshMap.put(wInfo.getKey(), wInfo);

        // A result for an untracked key is still stored but sets no flag, so it never counts
        // toward completion, and the log shows its dirty value as null.
        if (!mDirtyMap.containsKey(wInfo.getKey())) {
            SLog.e("", " ** refresh map does not exist key : " + wInfo.getKey());
        } else {
            mDirtyMap.remove(wInfo.getKey());
            mDirtyMap.put(wInfo.getKey(), true);
        }
        SLog.d("", " ** dirty map set key complete key : " + wInfo.getKey() +
                    " dirty : " + String.valueOf(mDirtyMap.get(wInfo.getKey())));
    }

}
