/*
 * Holds one device's backup summary and converts it to and from org.json objects. A device is
 * built from a JSON string or object, and BackupUtils parses its item list; convertToJSON writes
 * it back with the items as an array, and getDeviceIdJSSON yields an object carrying only the id.
 * Because convertToJSON omits total_size, an object rebuilt from its output recomputes the total
 * by summing item sizes.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceItem {
        public static final String KEY_DEVICE_NAME = "device_name"; // string
        public static final String KEY_DEVICE_ID = "device_id"; // string
        public static final String KEY_DEVICE_TOTAL_SIZE = "total_size";
        public static final String KEY_DEVICE_LAST_BACKUP_TIMESTAMP = "timestamp"; // long
        public static final String KEY_DEVICE_BACKUP_ITEM_LIST = "backup_item_list";

        private static final String TAG = "DeviceItem";

        public String mDeviceName;
        public long mTotalSize;
        public String mDeviceId;
        /**
         * Null when the source JSON lacks backup_item_list; convertToJSON then writes an empty
         * array.
         */
        public List<BackupItem> mBackupItemList;
        public long mTimeStamp;

        public DeviceItem(String jsonStr) throws JSONException {
            // A malformed string throws JSONException here, before the object constructor runs;
            // errors inside that constructor are caught instead.
            this(new JSONObject(jsonStr));
        }

        public DeviceItem(JSONObject jsonObject) {
            try
            {
                // getString and getLong throw when a key is missing, and the catch below swallows
                // the exception, so fields after the failing key keep null or 0 and the object is
                // still built.
                mDeviceName = jsonObject.getString(KEY_DEVICE_NAME);
                mDeviceId = jsonObject.getString(KEY_DEVICE_ID);
                mTimeStamp = jsonObject.getLong(KEY_DEVICE_LAST_BACKUP_TIMESTAMP);

                mBackupItemList = null;
                if (jsonObject.has(KEY_DEVICE_BACKUP_ITEM_LIST)) {
                    // The stored value is turned back into JSON text by string concatenation and
                    // reparsed by BackupUtils, so any JSON value type under this key is passed on
                    // as text.
                    mBackupItemList = BackupUtils.getBackupItemsFromJSON(
                            "" + jsonObject.get(KEY_DEVICE_BACKUP_ITEM_LIST));
                }
                mTotalSize = 0;
                if (jsonObject.has(KEY_DEVICE_TOTAL_SIZE)) {
                    mTotalSize = jsonObject.getLong(KEY_DEVICE_TOTAL_SIZE);
                }

                Log.d(TAG, "DeviceItem mDeviceName : " + mDeviceName + " mBackupItemList = "
                        + mBackupItemList);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // total_size already holds the whole backup, so item sizes are summed only without it.
            // Example: items of 30 and 20 and no total_size give 50.
            if (mBackupItemList != null && !jsonObject.has(KEY_DEVICE_TOTAL_SIZE)) {
                for (int i = 0; i < mBackupItemList.size(); i++) {
                    mTotalSize += mBackupItemList.get(i).backupSize;
                }
            }
        }

        public JSONObject convertToJSON() {
            JSONObject equivalentJSON = new JSONObject();

            try
            {
                equivalentJSON.put(KEY_DEVICE_NAME, mDeviceName);
                equivalentJSON.put(KEY_DEVICE_ID, mDeviceId);
                equivalentJSON.put(KEY_DEVICE_LAST_BACKUP_TIMESTAMP, mTimeStamp);

                JSONArray backupItemListArray = new JSONArray();
                if (mBackupItemList != null) {
                    for (int j = 0; j < mBackupItemList.size(); j++) {
                        // Each item serializes itself, and the array keeps the list order.
                        backupItemListArray.put(mBackupItemList.get(j).converToJSON());
                    }
                }
                // Written even when the list is null, as an empty array, so readers find the key
                // on every device object.
                equivalentJSON.put(KEY_DEVICE_BACKUP_ITEM_LIST, backupItemListArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d(TAG, "equivalentJSON=" + equivalentJSON);
            return equivalentJSON;
        }

        public JSONObject getDeviceIdJSSON()
        {
            JSONObject deviceIdObject = new JSONObject();
            try {
                deviceIdObject.put(KEY_DEVICE_ID, mDeviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return deviceIdObject;
        }
    }
