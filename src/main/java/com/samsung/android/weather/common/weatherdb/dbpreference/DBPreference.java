/*
 * Key/value store that persists string values in the preference table and keeps a static in-memory
 * map as a read cache shared by all instances. Each instance scopes keys by its store name, so the
 * map key is "name|key". Reads check the map (only when the L2 cache config is enabled), then fall
 * back to StringDataDao and fill the map. Writes go to the database first, then drop the local map
 * entry and, with L2 enabled, notify a content URI whose observer clears the whole map. Typed
 * getters and setters convert through String.valueOf and the standard parse methods.
 */
package com.samsung.android.weather.common.weatherdb.dbpreference;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.HashMap;

public class DBPreference {

    /**
     * Content URI used both as the change notification target of every write and as the only URI
     * the observer reacts to.
     */
    private static final Uri WEATHER_CACHE_PREFERENCE_URI
            = Uri.parse("content://com.samsung.android.weather.common.weatherdb.retriever.CacheProvider/preference_cache");
    private Context mContext;
    private String mName;

    public DBPreference(Context context, String storeName) {
        mContext = context;
        mName = storeName;

        // Makes sure the shared observer exists before any cache access; repeated constructions
        // reuse the same instance.
        DBPreferenceCacheObserver.createInstance(context);
    }

    /**
     * Joins store name and key, e.g. name "app" and key "unit" give "app|unit"; a name or key
     * containing "|" can produce the same map key as another pair.
     */
    private String convertToHashKey(String name, String key) {
        return name + "|" + key;
    }

    private void removeFromCache(String key) {
        synchronized (DBPreferenceCacheObserver.mCacheMap) {
            DBPreferenceCacheObserver.mCacheMap.remove(convertToHashKey(mName, key));
        }
    }

    private String getFromCache(String key) {

        String ret = null;

        // With L2 disabled the map is never read, so every call goes to the database.
        if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            synchronized (DBPreferenceCacheObserver.mCacheMap) {
                ret = DBPreferenceCacheObserver.mCacheMap.get(convertToHashKey(mName, key));
            }
        }

        // A miss in the map, or a stored value that is absent, falls back to a row lookup; a
        // missing row leaves ret null so callers return their default.
        if (ret == null) {
            StringData data = StringDataDao.getData(mContext, mName, key);
            if (data != null) {
                ret = data.getData();
                // The value is cached even when L2 is disabled, although it is then only read
                // again after L2 is enabled.
                synchronized (DBPreferenceCacheObserver.mCacheMap) {
                    DBPreferenceCacheObserver.mCacheMap.put(convertToHashKey(mName, key), data.getData());
                }
            }
        }

        return ret;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String ret = getFromCache(key);

        if (ret == null) {
            return defaultValue;
        } else {
            return Boolean.parseBoolean(ret);
        }
    }

    public int getInt(String key, int defaultValue) {
        String ret = getFromCache(key);

        if (ret == null) {
            return defaultValue;
        } else {
            // A stored value that is not a valid int throws NumberFormatException to the caller;
            // the default is used only for a missing value.
            return Integer.parseInt(ret);
        }
    }

    public long getLong(String key, long defaultValue) {
        String ret = getFromCache(key);

        if (ret == null) {
            return defaultValue;
        } else {
            return Long.parseLong(ret);
        }
    }

    public String getString(String key, String defaultValue) {
        String ret = getFromCache(key);

        if (ret == null) {
            return defaultValue;
        } else {
            return ret;
        }
    }

    /**
     * The local map entry is removed here. When L2 is enabled, the notification also reaches the
     * observer, which clears the whole map.
     */
    public void remove(String key) {
        StringDataDao.deleteDataByDataKey(mContext, mName, key);
        removeFromCache(key);

        if (!WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            return;
        }

        mContext.getContentResolver().notifyChange(WEATHER_CACHE_PREFERENCE_URI, null);
    }

    /**
     * Upsert: the row is read first to choose between insert and update, so two separate
     * statements run and the check is not atomic with the write.
     */
    public void setBoolean(String key, boolean value) {
        if (StringDataDao.getData(mContext, mName, key) == null) {
            StringDataDao.insertData(mContext, new StringData(mName, key, String.valueOf(value)));
        } else {
            StringDataDao.updateData(mContext, mName, key, String.valueOf(value));
        }
        // Dropping the entry after the write means the next read reloads the new value from the
        // database.
        removeFromCache(key);

        if (!WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            return;
        }

        mContext.getContentResolver().notifyChange(WEATHER_CACHE_PREFERENCE_URI, null);
    }

    public void setInt(String key, int value) {
        if (StringDataDao.getData(mContext, mName, key) == null) {
            StringDataDao.insertData(mContext, new StringData(mName, key, String.valueOf(value)));
        } else {
            StringDataDao.updateData(mContext, mName, key, String.valueOf(value));
        }
        removeFromCache(key);

        if (!WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            return;
        }

        mContext.getContentResolver().notifyChange(WEATHER_CACHE_PREFERENCE_URI, null);
    }

    public void setLong(String key, long value) {
        if (StringDataDao.getData(mContext, mName, key) == null) {
            StringDataDao.insertData(mContext, new StringData(mName, key, String.valueOf(value)));
        } else {
            StringDataDao.updateData(mContext, mName, key, String.valueOf(value));
        }
        removeFromCache(key);

        if (!WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            return;
        }

        mContext.getContentResolver().notifyChange(WEATHER_CACHE_PREFERENCE_URI, null);
    }

    public void setString(String key, String value) {
        if (StringDataDao.getData(mContext, mName, key) == null) {
            StringDataDao.insertData(mContext, new StringData(mName, key, value));
        } else {
            StringDataDao.updateData(mContext, mName, key, value);
        }
        removeFromCache(key);

        if (!WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
            return;
        }

        mContext.getContentResolver().notifyChange(WEATHER_CACHE_PREFERENCE_URI, null);
    }

    /**
     * Singleton ContentObserver that owns the shared cache map and empties it when the preference
     * URI is notified.
     */
    public static class DBPreferenceCacheObserver extends ContentObserver {

        private static DBPreferenceCacheObserver mInstance;
        /**
         * Guarded by synchronizing on the map itself; every access in this file takes that lock.
         */
        private static HashMap<String, String> mCacheMap = new HashMap<>();

        private DBPreferenceCacheObserver() {
            super(null);
        }

        /**
         * Double-checked creation under the class lock; with L2 disabled the instance is created
         * but never registered, so onChange is not triggered for it.
         */
        public static void createInstance(Context context) {
            if (mInstance == null) {
                synchronized (DBPreferenceCacheObserver.class) {
                    if (mInstance == null) {
                        mInstance = new DBPreferenceCacheObserver();
                        if (!WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
                            return;
                        }
                        try {
                            context.getContentResolver().registerContentObserver(
                                    WEATHER_CACHE_PREFERENCE_URI, false, mInstance);
                        } catch (Exception ex) {
                            SLog.d("", "Exception : " + ex.toString());
                        }
                    }
                }
            }
        }


        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            // Only an exact match on the preference URI clears the map; the whole map is cleared,
            // not just the changed key.
            if (WEATHER_CACHE_PREFERENCE_URI.equals(uri)) {
                synchronized (mCacheMap) {
                    mCacheMap.clear();
                }
            }
        }
    }
}
