package com.samsung.android.uhm.framework.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.modenplugin.util.Log;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  DataCacheManager holds device data query results until callers reset them.
 *  <br><br/>
 *  Once you cache device data, please release them when they are no longer needed.
 */

class DataCacheManager {
    /**
     * The lists returned by these getters are the cached objects themselves, so a caller that
     * modifies one also changes the cache.
     */
    private static String TAG = DataCacheManager.class.getSimpleName();

    /* To save cache of all DeviceRegistryData in app. */
    private ArrayList<DeviceRegistryData> mCacheAllDeviceData = null;

    /* To classify cache data by using a package name as key */
    private HashMap<String, ArrayList<DeviceRegistryData>> mDeviceByPackageName = new HashMap<String, ArrayList<DeviceRegistryData>>();

    /* To classify cache data by using a device id as key */
    private HashMap<String, ArrayList<DeviceRegistryData>> mDeviceByDeviceId = new HashMap<String, ArrayList<DeviceRegistryData>>();

    // To get all device data from cache if mCacheAllDeviceData is already loaded.
    // If mCacheAllDeviceData is null, query from database.
    public ArrayList<DeviceRegistryData> getCachedAllDeviceData(Context context) {
        Log.d(TAG, "getCachedAllDeviceData() starts");
        // null means "not loaded yet". An empty result from the query stays cached here and is not
        // queried again. A null result is queried again on the next call.
        if (mCacheAllDeviceData == null) {
            Log.d(TAG, "getCachedAllDeviceData() mCacheAllDeviceData is null, try to get data from uhmDB query");
            RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
            mCacheAllDeviceData = (ArrayList<DeviceRegistryData>) dbManager.queryAllDeviceRegistryData2(context);
        } else {
            Log.d(TAG, "getCachedAllDeviceData() no need to query from uhmDB");
        }
        return mCacheAllDeviceData;
    }

    /* To get cached DeviceRegistryData by using package name.
     * If input package name can't found in cache, query will process from mCacheAllDeviceData
     * The query result can be a non-null with zero size ArrayList<DeviceRegistryData>
     * @param context   The entry of usage
     * @param packageName application package name you want to get
     * @return Non-null ArrayList<DeviceRegistryData> object, return query result from database if cache miss.
     */
    public ArrayList<DeviceRegistryData> getCachedDeviceRegistryDataByPackageName(
            Context context, String packageName) {
        Log.d(TAG, "getCachedDeviceRegistryDataByPackageName() starts, packageName [" + packageName + "]");

        ArrayList<DeviceRegistryData> arrayData = mDeviceByPackageName.get(packageName);

        // An empty cached list counts as a miss, so a package with no entries is re-scanned from
        // mCacheAllDeviceData on every call.
        if (arrayData == null || arrayData.size() == 0) {
            // getCachedAllDeviceData() loads mCacheAllDeviceData if it is not cached yet
            getCachedAllDeviceData(context);
            arrayData = new ArrayList<>();
            Log.d(TAG, "getCachedDeviceRegistryDataByPackageName, don't have this packageName in Cache, let's request from Provider");

            // This relies on getCachedAllDeviceData() leaving mCacheAllDeviceData non-null.
            for (DeviceRegistryData data : mCacheAllDeviceData) {
                // Entries with a null or empty packagename never match, so a null or empty
                // packageName always gives an empty list.
                if (!TextUtils.isEmpty(data.packageName) && TextUtils.equals(data.packageName, packageName)) {
                    arrayData.add(data);
                }
            }
            mDeviceByPackageName.put(packageName, arrayData);
        }
        Log.d(TAG, "getCachedDeviceRegistryDataByPackageName(), size = " + arrayData.size());
        return arrayData;
    }

    /* To get cached DeviceRegistryData by using device id.
     * If input device id can't found in cache, query will process from mCacheAllDeviceData,
     * taking the first entry that matches the device id; it is cached only if one is found.
     * The query result can be a non-null with zero size ArrayList<DeviceRegistryData>
     * caller is responsible for checking it.
     * @param context   The entry of usage
     * @param deviceId device id you want to get
     * @return A non-null ArrayList<DeviceRegistryData> object, return query result from database if cache miss.
     */
    public ArrayList<DeviceRegistryData> getCachedDeviceRegistryDataByDeviceId(
            Context context, String deviceId) {
        Log.d(TAG, "getCachedDeviceRegistryDataByDeviceId() starts, deviceId [" + deviceId + "]");

        ArrayList<DeviceRegistryData> arrayData = mDeviceByDeviceId.get(deviceId);

        if (arrayData == null || arrayData.isEmpty()) {
            getCachedAllDeviceData(context);
            arrayData = new ArrayList<>();

            /* getCachedAllDeviceData() ensure if mCacheAllDeviceData query from database,
               not need to check if mCacheAllDeviceData null */

            if (!mCacheAllDeviceData.isEmpty()) {
                Log.d(TAG, "getCachedDeviceRegistryDataByDeviceId() use query");

                for (DeviceRegistryData data : mCacheAllDeviceData) {
                    if (!TextUtils.isEmpty(data.deviceId) && TextUtils.equals(data.deviceId, deviceId)) {
                        arrayData.add(data);
                        // The single-element list is stored before the break, so at most one entry
                        // per device id is kept.
                        mDeviceByDeviceId.put(deviceId, arrayData);
                        break;
                    }
                }
            }
        }
        Log.d(TAG, "getCachedDeviceRegistryDataByDeviceId() size = " + arrayData.size());
        return arrayData;
    }

    /* Clean the data in cache immediately */
    public void resetCachedDeviceDataByPackageName() {
        Log.d(TAG, "resetCachedDeviceDataByPackageName() starts");
        mDeviceByPackageName.clear();
    }

    /* Clean the data in cache immediately */
    public void resetCachedDeviceDataByDeviceId() {
        Log.d(TAG, "resetCachedDeviceDataByDeviceId() starts");
        mDeviceByDeviceId.clear();
    }

    /* clean the data in cache immediately and query new data from database */
    public void resetCachedAllDeviceData(Context context) {
        Log.d(TAG, "resetCachedAllDeviceData() starts");

        if (mCacheAllDeviceData != null) {
            // This clears the old list object in place, so any list a caller got earlier from
            // getCachedAllDeviceData() becomes empty too.
            mCacheAllDeviceData.clear();
        }

        RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
        mCacheAllDeviceData = (ArrayList<DeviceRegistryData>) dbManager.queryAllDeviceRegistryData2(context);

        /* if query failed, make sure mCacheAllDeviceData set to null */
        if (mCacheAllDeviceData.isEmpty()) {
            // Setting this back to null makes the next getCachedAllDeviceData() call query the
            // database again.
            mCacheAllDeviceData = null;
            Log.d(TAG, "resetCachedAllDeviceData() query failed or result is empty. mCacheAllDeviceData sets to null");
        }
    }
}
