/*
 * Keeps three per-device records, band info, init settings and device status, keyed by the
 * btAddress string. Each record is saved as Gson JSON under its own key in one private
 * SharedPreferences file per address and mirrored in a static in-memory map. Writers serialize,
 * commit and then cache under the write lock; readers take the read lock, check the map, and on a
 * miss parse the stored JSON and cache it. Accessors such as getModelName and isSupported call
 * those readers and return null, false, 0 or a default when nothing is stored.
 */
package com.samsung.android.hostmanager.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import app.resources3.DataSyncManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.account3.DebugFlags;
import com.samsung.android.hostmanager.log.Log;

import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BandInfoManager {
    private static final String TAG = BandInfoManager.class.getSimpleName();
    /**
     * Static caches shared by the singleton, one entry per address. Readers put into them while
     * holding only the read lock, so those puts synchronize on the map itself.
     */
    private static final HashMap<String, BandInfo> bandInfoCacheMap = new HashMap<String, BandInfo>(4);
    private static final HashMap<String, InitSetting> initSettingsCacheMap = new HashMap<String, InitSetting>(4);
    private static final HashMap<String, DeviceStatus> deviceStatusCacheMap = new HashMap<String, DeviceStatus>(4);
    /**
     * Base name of each device's preference file; toPreferenceSuffix appends the address, and all
     * three record types share that file under separate keys.
     */
    private static final String SHARED_PREFERENCE_BAND_INFO = "band_info";
    private static final String BAND_INFO_KEY = "BandInfo";
    private static final String INIT_SETTING_KEY = "InitSetting";
    private static final String DEVICE_STATUS_KEY = "DeviceStatus";
    /**
     * Writers hold the write lock across the commit and the cache update. The lock is reentrant,
     * so setBatteryStatus can call getInitSetting and addInitSetting while already holding it.
     */
    private final ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    /**
     * Volatile because getBandInfo may replace it while holding only the read lock, and other
     * threads must see the new value.
     */
    private volatile Context mContext;
    /**
     * Set once from DebugFlags; in debug builds the getters skip their null-address guard.
     */
    private boolean isDebug;
    /**
     * Created eagerly when the class loads, so the constructor's context lookup runs at that
     * moment.
     */
    private static final BandInfoManager ourInstance = new BandInfoManager();

    public static BandInfoManager getInstance() {
        return ourInstance;
    }

    private BandInfoManager() {
        isDebug = DebugFlags.isDebugBuild();
        // The context is resolved once here; later, only getBandInfo replaces it, and only when it
        // is null.
        mContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
    }

    /**
     * Updates the SKU code on the existing record and saves it back; if no record is stored for
     * the address, the code is dropped. The cached instance is changed before the save, so
     * concurrent readers may see the new code just before it is committed.
     */
    public void addBandSKUCode(String btAddress, String skuCode) {
        Log.d(TAG, "addBandSKUCode() btAddress:" + btAddress + " skuCode:" + skuCode);

        BandInfo bandInfo = getBandInfo(btAddress);

        if (bandInfo != null) {
            bandInfo.skuCode = skuCode;
            addBandInfo(btAddress, bandInfo);
        }
    }

    /**
     * Returns null both when no record exists and when the record has no SKU code.
     */
    public String getBandSKUCode(String btAddress) {
        String skuCode = null;
        BandInfo bandInfo = getBandInfo(btAddress);

        if (bandInfo != null) {
            skuCode = bandInfo.skuCode;

            Log.d(TAG, "getBandSKUCode() btAddress: " + btAddress + " skuCode: " + skuCode);
        }
        return skuCode;
    }

    /**
     * Replaces the stored record for the address. For example, address AA:BB:CC:DD:EE:FF writes
     * key BandInfo in preference file band_info_AA_BB_CC_DD_EE_FF.
     */
    public void addBandInfo(String btAddress, BandInfo bandInfo) {
        mReadWriteLock.writeLock().lock();

        try {
            Log.d(TAG, "addBandInfo() btAddress:" + btAddress + " " + bandInfo);

            final Gson gson = new Gson();

            final String bandInfoJsonString = gson.toJson(bandInfo);

            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);

            final SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(BAND_INFO_KEY, bandInfoJsonString);

            // commit writes synchronously, so the JSON is on disk before the cache is updated and
            // the lock released.
            editor.commit();

            bandInfoCacheMap.put(btAddress, bandInfo);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    public BandInfo getBandInfo(String btAddress) {
        BandInfo bandInfo = null;

        mReadWriteLock.readLock().lock();
        try {
            // Release builds return null at once for a null address. Debug builds go on, looking
            // up the null key in the cache and, through string concatenation, a file named
            // band_infonull.
            if (!isDebug && btAddress == null) {
                Log.d(TAG, "getBandInfo() btAddress == null");
                return bandInfo;
            }

            synchronized (bandInfoCacheMap) {
                bandInfo = bandInfoCacheMap.get(btAddress);
            }

            // Falls back to DataSyncManager's context when the field is empty and keeps it for
            // later calls. If that context is also null, the preference read is skipped and only
            // the cache result is returned.
            if(mContext == null) {
                Log.w(TAG, "getBandInfo() context is null ");
                mContext = DataSyncManager.getContext();
            }

            if (bandInfo == null && mContext != null) {
                Log.d(TAG, "getBandInfo() not in cache fetch from preference");
                final SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);

                final String bandInfoJsonString = sharedPreferences.getString(BAND_INFO_KEY, null);

                if (bandInfoJsonString != null) {
                    final Gson gson = new Gson();

                    // Parsed once per cache miss; later calls for the same address get this same
                    // instance from the map until addBandInfo replaces it.
                    bandInfo = gson.fromJson(bandInfoJsonString, BandInfo.class);

                    synchronized (bandInfoCacheMap) {
                        bandInfoCacheMap.put(btAddress, bandInfo);
                    }
                }
            }

            Log.d(TAG, "getBandInfo() btAddress:" + btAddress + " " + bandInfo);
        } finally {
            mReadWriteLock.readLock().unlock();
        }

        return bandInfo;
    }

    /**
     * Each of these accessors makes one getBandInfo call and reads a single field. They yield
     * null, or false for isInitialized, when no record is stored.
     */
    public String getModelName(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);

        return bandInfo != null ? bandInfo.modelName : null;
    }

    public String getModelNumber(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);

        return bandInfo != null ? bandInfo.modelNumber : null;
    }

    public String getBinaryVersion(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);

        return bandInfo != null ? bandInfo.binaryVersion : null;
    }

    public boolean isInitialized(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);

        return bandInfo != null ? bandInfo.isInitialized : false;
    }

    public String getSerialNumber(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);

        return bandInfo != null ? bandInfo.serialNumber : null;
    }

    public String getRsrcVersion(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);

        return bandInfo != null ? bandInfo.rsrcVersion : null;
    }

    public BatteryProperties getBatteryProperties(String btAddress) {
        BandInfo bandInfo = getBandInfo(btAddress);

        return bandInfo != null ? bandInfo.batteryProperties : null;
    }

    /**
     * Follows the same persistence path as addBandInfo but writes key InitSetting in the same
     * per-address file, so the band info stored there is left intact.
     */
    public void addInitSetting(String btAddress, InitSetting initSetting) {
        mReadWriteLock.writeLock().lock();

        try {
            Log.d(TAG, "addInitSetting() btAddress:" + btAddress + " " + initSetting);

            final Gson gson = new Gson();

            final String initSettingJsonString = gson.toJson(initSetting);

            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);

            final SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(INIT_SETTING_KEY, initSettingJsonString);

            editor.commit();

            initSettingsCacheMap.put(btAddress, initSetting);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Mirrors getBandInfo without the context fallback; a miss reads key InitSetting and caches
     * the parsed object.
     */
    public InitSetting getInitSetting(String btAddress) {
        InitSetting initSetting = null;

        mReadWriteLock.readLock().lock();

        try {
            if (!isDebug && btAddress == null) {
                Log.d(TAG, "getInitSetting() btAddress == null");
                return initSetting;
            }

            synchronized (initSettingsCacheMap) {
                initSetting = initSettingsCacheMap.get(btAddress);
            }

            if (initSetting == null) {
                final SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);

                final String initSettingJsonString = sharedPreferences.getString(INIT_SETTING_KEY, null);

                if (initSettingJsonString != null) {
                    final Gson gson = new Gson();

                    initSetting = gson.fromJson(initSettingJsonString, InitSetting.class);

                    synchronized (initSettingsCacheMap) {
                        initSettingsCacheMap.put(btAddress, initSetting);
                    }
                }
            }

            Log.d(TAG, "getInitSetting() btAddress:" + btAddress + " " + initSetting);
        } finally {
            mReadWriteLock.readLock().unlock();
        }

        return initSetting;
    }

    /**
     * Returns 0 when no init setting is stored, which callers cannot tell apart from a stored
     * level of 0.
     */
    public byte getBatteryLevel(String btAddress) {
        InitSetting initSetting = getInitSetting(btAddress);
        return initSetting != null ? initSetting.batteryLevel : 0;
    }

    public boolean isCharging(String btAddress) {
        InitSetting initSetting = getInitSetting(btAddress);
        return initSetting != null ? initSetting.isCharging : false;
    }

    public boolean isLocaleSupported(String btAddress) {
        InitSetting initSetting = getInitSetting(btAddress);
        return initSetting != null ? initSetting.isLocaleSupported : false;
    }

    /**
     * Changes only an existing init setting; with none stored, the call does nothing. Holding the
     * write lock over the read, change and save keeps another writer from interleaving. The nested
     * calls work because a thread holding the write lock may also take the read lock and take the
     * write lock again.
     */
    public void setBatteryStatus(String btAddress, byte batteryLevel, boolean isCharging) {
        mReadWriteLock.writeLock().lock();

        try {
            InitSetting initSetting = getInitSetting(btAddress);

            if (initSetting != null) {
                initSetting.batteryLevel = batteryLevel;
                initSetting.isCharging = isCharging;
                addInitSetting(btAddress, initSetting);
            }
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    public boolean getIsLocaleSupported(String btAddress) {
        boolean retVal = false;
        InitSetting initSetting = getInitSetting(btAddress);

        if (initSetting != null) {
            retVal = initSetting.isLocaleSupported;
        }

        return retVal;
    }

    public int getBandLocaleValue(String btAddress) {
        // Default locale value used when no init setting is stored
        int retVal = 90;
        InitSetting initSetting = getInitSetting(btAddress);

        if (initSetting != null) {
            // A stored setting always wins over the default, even if its bandLocale is 0.
            retVal = initSetting.bandLocale;
        }

        return retVal;
    }

    /**
     * Saves under key DeviceStatus in the per-address file and caches the object, in the same
     * steps as addBandInfo.
     */
    public void addDeviceStatus(String btAddress, DeviceStatus deviceStatus) {
        mReadWriteLock.writeLock().lock();
        try {
            Log.d(TAG, "addDeviceStatus() btAddress:" + btAddress + " deviceStatus:" + deviceStatus);

            final Gson gson = new Gson();

            final String deviceStatusJsonString = gson.toJson(deviceStatus);

            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);

            final SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(DEVICE_STATUS_KEY, deviceStatusJsonString);

            editor.commit();

            deviceStatusCacheMap.put(btAddress, deviceStatus);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Follows the same read path as getInitSetting, for key DeviceStatus.
     */
    public DeviceStatus getDeviceStatus(String btAddress) {
        DeviceStatus deviceStatus = null;

        mReadWriteLock.readLock().lock();

        try {
            if (!isDebug && btAddress == null) {
                Log.d(TAG, "getDeviceStatus() btAddress == null");
                return deviceStatus;
            }

            synchronized (deviceStatusCacheMap) {
                deviceStatus = deviceStatusCacheMap.get(btAddress);
            }

            if (deviceStatus == null) {
                final SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCE_BAND_INFO + toPreferenceSuffix(btAddress), Context.MODE_PRIVATE);

                final String deviceStatusJsonString = sharedPreferences.getString(DEVICE_STATUS_KEY, null);

                if (deviceStatusJsonString != null) {
                    final Gson gson = new Gson();

                    deviceStatus = gson.fromJson(deviceStatusJsonString, DeviceStatus.class);

                    synchronized (deviceStatusCacheMap) {
                        deviceStatusCacheMap.put(btAddress, deviceStatus);
                    }

                }
            }

            Log.d(TAG, "getDeviceStatus() btAddress:" + btAddress + " " + deviceStatus);
        } finally {
            mReadWriteLock.readLock().unlock();
        }

        return deviceStatus;
    }

    /**
     * Maps a FEATURE_ constant to its flag; for example, FEATURE_LBS (6) reads isLbsSupported. An
     * unknown code or a missing record yields false.
     */
    public boolean isSupported(String btAddress, int feature) {
        boolean isSupported = false;

        final DeviceStatus deviceStatus = getDeviceStatus(btAddress);

        if (deviceStatus != null) {
            switch (feature) {
                case DeviceStatus.FEATURE_ALARM:
                    isSupported = deviceStatus.isAlarmSupported;
                    break;

                case DeviceStatus.FEATURE_ADVANCED_SETTING:
                    isSupported = deviceStatus.isAdvSettingSupported;
                    break;

                case DeviceStatus.FEATURE_QUICK_RESPSONSE:
                    isSupported = deviceStatus.isQuickResSupported;
                    break;

                case DeviceStatus.FEATURE_FIND_MY_PHONE:
                    isSupported = deviceStatus.isFindMyPhoneSupported;
                    break;

                case DeviceStatus.FEATURE_RUNESTONE:
                    isSupported = deviceStatus.isRunestoneSupported;
                    break;

                case DeviceStatus.FEATURE_LBS:
                    isSupported = deviceStatus.isLbsSupported;
                    break;

                case DeviceStatus.FEATURE_AUTO_SWITCH:
                    isSupported = deviceStatus.isAutoSwitchSupported;
                    break;

                case DeviceStatus.FEATURE_DIRECT_BOOT_MODE:
                    isSupported = deviceStatus.isDirectBootMode;
                    break;

                default:
                    break;
            }
        }
        return isSupported;
    }

    /**
     * Turns an address into the file-name suffix by prefixing an underscore and replacing every
     * colon; for example, AA:BB:CC:DD:EE:FF becomes _AA_BB_CC_DD_EE_FF. Null stays null.
     */
    private String toPreferenceSuffix(String btAddress) {
        if (btAddress == null) {
            Log.d(TAG, "toPreferenceSuffix() btAddress == null");
            return null;
        }

        String preferenceSuffix = '_' + btAddress.replace(":", "_");

        Log.d(TAG, "toPreferenceSuffix() :" + preferenceSuffix);
        return preferenceSuffix;
    }
}
