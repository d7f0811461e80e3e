/*
 * Persists and caches per-band data, keyed by Bluetooth address, in three parts: a BandInfo, a
 * DeviceStatus and an InitSetting. Each save turns the object into JSON under its own key in one
 * SharedPreferences file per address, commits it, and then stores the object in a static in-memory
 * map. Each load checks the map first and only reads and parses the file on a miss. The single
 * instance guards all three maps with one reentrant write lock, which is used for reads as well.
 * The remaining getters read one field from a loaded object and fall back to a fixed default when
 * nothing is stored.
 */
package app.band;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.account3.DebugFlags;
import app.account3.SafeLog;
import app.context.AppContextHolder;
import app.json.JsonConverter;
import app.storage.StorageContextUtils;

import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BandInfoStore {

    private static final BandInfoStore INSTANCE = new BandInfoStore();

    /**
     * Static maps from address to the last saved or loaded object, and nothing in this class
     * removes entries. Getters hand out these same instances, so a caller that mutates one changes
     * the cached state before any save.
     */
    private static final HashMap<String, BandInfo> bandInfoCache;
    private static final HashMap<String, InitSetting> initSettingCache;
    private static final HashMap<String, DeviceStatus> deviceStatusCache;

    private static final String TAG = BandInfoStore.class.getSimpleName();
    /**
     * The lock is reentrant, so a method already holding the write lock (setBatteryInfo) can call
     * getInitSetting2 and saveInitSetting without blocking itself.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * When true, the getters do not reject a null address; it goes on to the map and file lookup.
     */
    private boolean debug = DebugFlags.isDebuggable();

    /**
     * Only getBandInfo2 replaces this with AppContextHolder.getContext() when it is null. The
     * other load and save methods use it as is.
     */
    private volatile Context context =
        StorageContextUtils.getDeviceProtectedContext(AppContextHolder.getContext());

    static {
        bandInfoCache = new HashMap<>(4);
        initSettingCache = new HashMap<>(4);
        deviceStatusCache = new HashMap<>(4);
    }

    private BandInfoStore() {
    }

    public static BandInfoStore getInstance() {
        return INSTANCE;
    }

    /**
     * Turns the address into a file-name suffix: "AA:BB:CC:DD:EE:FF" gives "_AA_BB_CC_DD_EE_FF",
     * so the file becomes band_info_AA_BB_CC_DD_EE_FF. All save and load paths build the name this
     * way, so the three keys share one file per band.
     */
    private String preferenceSuffix(final String btAddress) {
        if (btAddress == null) {
            SafeLog.logDebug(TAG, "toPreferenceSuffix() btAddress == null");
            return null;
        }

        final String suffix = "_" + btAddress.replace(":", "_");
        SafeLog.logDebug(TAG, "toPreferenceSuffix() :" + suffix);
        return suffix;
    }

    /**
     * Writes the file before updating the cache, and commit() writes synchronously. Once this
     * returns, the stored JSON and the cached object agree. The write lock spans both steps, so no
     * other locked method sees one step without the other.
     */
    public void saveBandInfo(final String btAddress, BandInfo bandInfo) {
        lock.writeLock().lock();
        try {

            SafeLog.logDebug(TAG, "addBandInfo" + "() btAddress:" + btAddress + " "  + bandInfo);
            String value = new JsonConverter().toJson(bandInfo);

            SharedPreferences sh =
                context.getSharedPreferences("band_info" + preferenceSuffix(btAddress),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();

            editor.putString("BandInfo", value);
            editor.commit();

            bandInfoCache.put(btAddress, bandInfo);

        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Reads through getBandInfo2, so the object edited is the cached instance. With no BandInfo
     * stored for the address, the SKU code is dropped because there is nothing to attach it to.
     */
    public void saveBandSkuCode(final String btAddress, final String skuCode) {
        final String methodName = "addBandSKUCode";
        SafeLog.logDebug(TAG, methodName + "() btAddress:" + btAddress + " skuCode:" + skuCode);
        final BandInfo bandInfo = getBandInfo2(btAddress);
        if (bandInfo != null) {
            bandInfo.skuCode = skuCode;
            saveBandInfo(btAddress, bandInfo);
        }
    }

    /**
     * Follows the same pattern as saveBandInfo under the DeviceStatus key. Only this key is put
     * before commit, so the BandInfo and InitSetting entries in the shared file stay untouched.
     */
    public void saveDeviceStatus(final String btAddress, DeviceStatus deviceStatus) {
        lock.writeLock().lock();
        try {

            final String name = "addDeviceStatus";
            SafeLog.logDebug(TAG, name + "() btAddress:" + btAddress + " deviceStatus:" + deviceStatus);

            String value;
            value = new JsonConverter().toJson(deviceStatus);

            SharedPreferences sh =
                context.getSharedPreferences("band_info" + preferenceSuffix(btAddress),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();

            editor.putString("DeviceStatus", value);
            editor.commit();

            deviceStatusCache.put(btAddress, deviceStatus);

            return;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Saves under the InitSetting key. setBatteryInfo and InitSettingUpdater route their changes
     * through here.
     */
    public void saveInitSetting(final String btAddress, InitSetting initSetting) {
        lock.writeLock().lock();
        try {

            SafeLog.logDebug(TAG, "addInitSetting" + "() btAddress:" + btAddress + " " + initSetting);
            String value = new JsonConverter().toJson(initSetting);

            SharedPreferences sh =
                context.getSharedPreferences("band_info" + preferenceSuffix(btAddress),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();

            editor.putString("InitSetting", value);
            editor.commit();

            initSettingCache.put(btAddress, initSetting);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Takes the write lock even for reading, because a miss fills the cache. Order: null check
     * (skipped when debug is set), cache, context fallback, then the preferences file. A stored
     * JSON string is parsed and cached. An absent key leaves the result null and caches nothing,
     * so the file is read again on the next call.
     */
    public BandInfo getBandInfo2(final String btAddress) {
        BandInfo bandInfo = null;
        lock.writeLock().lock();
        try {
            if (!debug && (btAddress == null)) {
                SafeLog.logDebug(TAG, "getBandInfo() btAddress == null");
                return bandInfo;
            }

            bandInfo = bandInfoCache.get(btAddress);
            // If the context is still null after the fallback, the file is not consulted and only
            // the cache result is returned.
            if (context == null) {
                SafeLog.logWarning(TAG, "getBandInfo() context is null ");
                context = AppContextHolder.getContext();
            }
            if (bandInfo == null && context != null) {

                SafeLog.logDebug(TAG, "getBandInfo() not in cache fetch from preference");

                SharedPreferences sharedPreference =
                    context.getSharedPreferences("band_info" + preferenceSuffix(btAddress),
                        Context.MODE_PRIVATE);
                final String getValue =
                    sharedPreference.getString("BandInfo", null);
                if (getValue != null) {
                    bandInfo = new JsonConverter().fromJson(getValue, BandInfo.class);
                    bandInfoCache.put(btAddress, bandInfo);
                }
            }
            SafeLog.logDebug(TAG, "getBandInfo() btAddress:" + btAddress + " " + bandInfo);

        } finally {
            lock.writeLock().unlock();
        }
        return bandInfo;
    }

    /**
     * Falls back to 0x5A when no InitSetting is stored for the address.
     */
    public int getBandLocale(final String btAddress) {
        int bandLocale = 0x5A;
        InitSetting initSetting = getInitSetting2(btAddress);
        if (initSetting != null) {
            bandLocale = initSetting.bandLocale;
        }
        return bandLocale;
    }

    public String getBandSkuCode(final String btAddress) {
        String skuCode = null;
        BandInfo bandInfo = getBandInfo2(btAddress);
        if (bandInfo != null) {
            skuCode = bandInfo.skuCode;
            SafeLog.logDebug(TAG, "getBandSKUCode() btAddress: " + btAddress + " skuCode: " +
                skuCode);
        }
        return skuCode;
    }

    /**
     * Takes the last three characters of the uppercased SKU code: "abc-xyz" becomes "ABC-XYZ" and
     * then "XYZ". A SKU shorter than three characters makes substring throw, which is caught. The
     * result then stays null, as it does for an empty SKU or a missing BandInfo.
     */
    public String getBandSalesCode2(final String btAddress) {
        String salesCode = null;
        BandInfo bandInfo = getBandInfo2(btAddress);
        if (bandInfo != null) {
            String skuCode = bandInfo.skuCode;
            if (!TextUtils.isEmpty(skuCode)) {
                SafeLog.logDebug(TAG, "getBandSalesCode() btAddress: " + btAddress + " skuCode: " +
                    skuCode);
                skuCode = skuCode.toUpperCase();
                try {
                    // the sales code is the last three characters of the SKU code
                    salesCode = skuCode.substring(skuCode.length() - 3, skuCode.length());
                } catch (Exception e) {
                    SafeLog.logDebug(TAG, "getBandSalesCode() Exception in skuCode");
                }
            } else {
                SafeLog.logDebug(TAG, "getBandSalesCode() btAddress: " + btAddress +
                    " skuCode is empty ");
            }
        } else {
            SafeLog.logDebug(TAG, "getBandSalesCode() Band info is null");
        }
        return salesCode;
    }

    /**
     * Returns 0 when no InitSetting is stored, which a caller cannot tell apart from a stored
     * level of 0.
     */
    public byte getBatteryLevel(final String btAddress) {
        byte batteryLevel = 0x0;
        InitSetting initSetting = getInitSetting2(btAddress);
        if (initSetting != null) {
            batteryLevel = initSetting.batteryLevel;
        }

        return batteryLevel;
    }

    public HostServiceManager getBatteryProperties(final String btAddress) {
        HostServiceManager batteryProperty = null;
        BandInfo bandInfo = getBandInfo2(btAddress);
        if (bandInfo != null) {
            batteryProperty = bandInfo.batteryProperties;
        }

        return batteryProperty;
    }

    public String getBinaryVersion(final String btAddress) {
        String binaryVersion = null;
        BandInfo bandInfo = getBandInfo2(btAddress);
        if (bandInfo != null) {
            binaryVersion = bandInfo.binaryVersion;
        }

        return binaryVersion;
    }

    /**
     * Loads like getBandInfo2 but without the context fallback, so it relies on the context field
     * set at construction.
     */
    public DeviceStatus getDeviceStatus2(final String btAddress) {
        lock.writeLock().lock();
        DeviceStatus deviceStatus = null;
        try {
            if (!debug && (btAddress == null)) {
                SafeLog.logDebug(TAG, "getDeviceStatus() btAddress == null");
                return deviceStatus;
            }

            deviceStatus = deviceStatusCache.get(btAddress);
            if (deviceStatus == null) {
                SharedPreferences sharedPreference =
                    context.getSharedPreferences("band_info" + preferenceSuffix(btAddress),
                        Context.MODE_PRIVATE);
                String getValue =
                    sharedPreference.getString("DeviceStatus", null);
                if (getValue != null) {
                    deviceStatus = new JsonConverter().fromJson(getValue, DeviceStatus.class);
                    deviceStatusCache.put(btAddress, deviceStatus);
                }
            }
            SafeLog.logDebug(TAG, "getDeviceStatus() btAddress:" + btAddress + " "  + deviceStatus);

        } finally {
            lock.writeLock().unlock();
        }
        return deviceStatus;
    }

    /**
     * Performs the same cache-then-file lookup for the InitSetting key. Every InitSetting getter
     * here, setBatteryInfo and both updaters in InitSettingUpdater go through it.
     */
    public InitSetting getInitSetting2(final String btAddress) {
        lock.writeLock().lock();
        InitSetting initSetting = null;
        try {
            if (!debug && (btAddress == null)) {
                SafeLog.logDebug(TAG, "getInitSetting() btAddress == null");
                return initSetting;
            }

            initSetting = initSettingCache.get(btAddress);
            if (initSetting == null) {
                SharedPreferences sharedPreference =
                    context.getSharedPreferences("band_info" + preferenceSuffix(btAddress),
                        Context.MODE_PRIVATE);
                final String getValue =
                    sharedPreference.getString("InitSetting", null);
                if (getValue != null) {
                    initSetting = new JsonConverter().fromJson(getValue, InitSetting.class);
                    initSettingCache.put(btAddress, initSetting);
                }
            }

            SafeLog.logDebug(TAG, "getInitSetting() btAddress:" + btAddress + " " + initSetting);
        } finally {
            lock.writeLock().unlock();
        }
        return initSetting;
    }

    /**
     * Reads the same localeSupported field as isLocaleSupported, so the two always return the same
     * value.
     */
    public boolean isBandLocaleSupported(final String btAddress) {
        boolean isBandLocaleSupported = false;
        InitSetting initSetting = getInitSetting2(btAddress);
        if (initSetting != null) {
            isBandLocaleSupported = initSetting.localeSupported;
        }
        return isBandLocaleSupported;
    }

    public String getModelName(final String btAddress) {
        String modelName = null;
        BandInfo bandInfo = getBandInfo2(btAddress);
        if (bandInfo != null) {
            modelName = bandInfo.modelName;
        }

        return modelName;
    }

    public String getModelNumber(final String btAddress) {
        String modelNumber = null;
        BandInfo bandInfo = getBandInfo2(btAddress);
        if (bandInfo != null) {
            modelNumber = bandInfo.modelNumber;
        }

        return modelNumber;
    }

    public String getRsrcVersion(final String btAddress) {
        String rsrcVersion = null;
        BandInfo bandInfo = getBandInfo2(btAddress);
        if (bandInfo != null) {
            rsrcVersion = bandInfo.rsrcVersion;
        }

        return rsrcVersion;
    }

    public String getSerialNumber(final String btAddress) {
        String serialNumber = null;
        BandInfo bandInfo = getBandInfo2(btAddress);
        if (bandInfo != null) {
            serialNumber = bandInfo.serialNumber;
        }

        return serialNumber;
    }

    public boolean isCharging(final String btAddress) {
        boolean isCharging = false;
        InitSetting initSetting = getInitSetting2(btAddress);
        if (initSetting != null) {
            isCharging = initSetting.charging;
        }
        return isCharging;
    }

    public boolean isLocaleSupported(final String btAddress) {
        boolean isLocaleSupported = false;
        InitSetting initSetting = getInitSetting2(btAddress);
        if (initSetting != null) {
            isLocaleSupported = initSetting.localeSupported;
        }
        return isLocaleSupported;
    }

    /**
     * Keys 1 to 8 match DeviceStatus.Builder.setFlag; for example, 4 reads findMyPhoneSupported.
     * Any other key, or no stored status, gives false.
     */
    public boolean getDeviceStatusFlag(final String btAddress, final int key) {
        boolean flag = false;
        DeviceStatus deviceStatus = getDeviceStatus2(btAddress);
        if (deviceStatus != null) {
            switch (key) {
                case 1:
                    return deviceStatus.alarmSupported;
                case 2:
                    return deviceStatus.advSettingSupported;
                case 3:
                    return deviceStatus.quickResSupported;
                case 4:
                    return deviceStatus.findMyPhoneSupported;
                case 5:
                    return deviceStatus.runestoneSupported;
                case 6:
                    return deviceStatus.lbsSupported;
                case 7:
                    return deviceStatus.autoSwitchSupported;
                case 8:
                    return deviceStatus.directBootMode;
            }
        }
        return flag;
    }

    /**
     * Holds the write lock across the read, edit and save, so no other locked method can store a
     * different InitSetting in between. The nested calls reacquire the same reentrant lock. When
     * nothing is stored yet, level and charging are dropped, since only an existing setting is
     * edited.
     */
    public void setBatteryInfo(final String btAddress, byte level, boolean charging) {
        lock.writeLock().lock();
        try {
            InitSetting initSetting = getInitSetting2(btAddress);
            if (initSetting != null) {
                initSetting.batteryLevel = level;
                initSetting.charging = charging;
                saveInitSetting(btAddress, initSetting);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

}
