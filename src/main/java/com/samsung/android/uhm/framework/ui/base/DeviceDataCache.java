/*
 * Caches device registry rows loaded through RegistryDbManagerWithProvider. The full list is
 * queried once and reused, and lookups by device id are served from a map filled by scanning that
 * list. The reset methods re-query the full list or clear the keyed maps. Lookups and resets share
 * the same list field, so a reset changes what later lookups scan.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.content.Context;
import android.text.TextUtils;

import app.backup.Logger;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.HashMap;

class DeviceDataCache {
    private static String TAG = "c";
    private ArrayList<DeviceRegistryData> allDeviceData = null;
    private HashMap<String, ArrayList<DeviceRegistryData>> cachedByPackageName;
    private HashMap<String, ArrayList<DeviceRegistryData>> cachedByDeviceId;

    DeviceDataCache() {
        cachedByPackageName = new HashMap<>();
        cachedByDeviceId = new HashMap<>();
    }


    /**
     * Queries on the first call, or after a reset left the list null. Later calls return the same
     * list object as earlier calls did.
     */
    public ArrayList<DeviceRegistryData> getAllDeviceData(Context context) {
        Logger.log(TAG, "getCachedAllDeviceData() starts");
        if (allDeviceData == null) {
            Logger.log(TAG, "getCachedAllDeviceData() mCacheAllDeviceData is null, try to get data from uhmDB query");
            RegistryDbManagerWithProvider management = new RegistryDbManagerWithProvider();
            allDeviceData = (ArrayList<DeviceRegistryData>) management.queryAllDeviceRegistryData2(context);
        } else {
            Logger.log(TAG, "getCachedAllDeviceData() no need to query from uhmDB");
        }

        return allDeviceData;
    }

    /**
     * On a miss, loads the full list and keeps only the first entry whose non-empty deviceId
     * equals the argument. The id is cached only when a match is found, so an unknown id returns a
     * new empty list and repeats the scan next time. resetAllDeviceData does not refresh a cached
     * entry; resetDeviceDataByDeviceId must be called for that.
     */
    public ArrayList<DeviceRegistryData> getDeviceRegistryDataByDeviceId(Context context, String deviceId) {
        Logger.log(TAG, "getCachedDeviceRegistryDataByDeviceId() starts, deviceId [" + deviceId + "]");
        ArrayList<DeviceRegistryData> item = cachedByDeviceId.get(deviceId);
        if ((item == null) || item.isEmpty()) { // first time (item is null or empty)
            getAllDeviceData(context);

            item = new ArrayList<DeviceRegistryData>();

            if (!allDeviceData.isEmpty()) {
                Logger.log(TAG, "getCachedDeviceRegistryDataByDeviceId() use query");
                for (DeviceRegistryData entry : allDeviceData) {
                    // Entries with an empty id are skipped, so an empty or null deviceId argument
                    // never matches.
                    if (!TextUtils.isEmpty(entry.deviceId)) {
                        if (TextUtils.equals(entry.deviceId, deviceId)) {
                            item.add(entry);
                            cachedByDeviceId.put(deviceId, item);
                            break;
                        }
                    }
                }
            }
        }

        Logger.log(TAG, "getCachedDeviceRegistryDataByDeviceId() size = " + item.size());
        return item;
    }


    /**
     * Clears the old list in place, which also empties any list an earlier getAllDeviceData call
     * returned, and then queries again. An empty result becomes null so the next getAllDeviceData
     * retries the query instead of reusing an empty list.
     */
    public void resetAllDeviceData(Context context) {
        Logger.log(TAG, "resetCachedAllDeviceData() starts");
        if (allDeviceData != null) {
            allDeviceData.clear();
        }
        RegistryDbManagerWithProvider management = new RegistryDbManagerWithProvider();
        allDeviceData = (ArrayList<DeviceRegistryData>) management.queryAllDeviceRegistryData2(context);
        if (allDeviceData.isEmpty()) {
            allDeviceData = null;
            Logger.log(TAG, "resetCachedAllDeviceData() query failed or result is empty. mCacheAllDeviceData sets to null");
        }
    }

    /**
     * After this, every id lookup rescans the full list on its next call.
     */
    public void resetDeviceDataByDeviceId() {
        Logger.log(TAG, "resetCachedDeviceDataByDeviceId() starts");
        cachedByDeviceId.clear();
    }

    public void resetDeviceDataByPackageName() {
        Logger.log(TAG, "resetCachedDeviceDataByPackageName() starts");
        cachedByPackageName.clear();
    }

}
