/*
 * Static helpers for a companion-app plugin that manages a paired wearable. They work out the
 * current wearable's Bluetooth address from a cached static value, the device registry or the
 * host-manager interface. From that address they derive its names, type, connection state,
 * preference file names and storage paths. Other helpers read the phone's own state (Bluetooth
 * adapter, network, telephony, locale, sales code, installed packages) and build intents for
 * re-onboarding, launch and account sign-in. Shared mutable state sits in static fields: the
 * current device ID, a connected-type cache and a device-type cache, each with a setter or reset
 * that callers use to invalidate it.
 */
package app.backup;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SemSystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMLaunchActivity;

import app.account3.ModenSettings;
import app.account3.SafeLog;
import app.battery.SHealthLauncher;
import app.registry.RegistryDbManagerWithProvider;
import app.resources5.HostManagerInterface;
import app.sysinfo.SystemInfo;
import app.watchface.WatchfaceFragment;
import app.watchface.WatchfaceUtils;
import app.watchface2.WatchFaceLog;
import bluetooth.BluetoothAliasUtil;
import broadcast.BroadcastSender;
import gear.hostmanager.BaseHostManagerInterface;
import hostmanager.BitmapHolder;
import hostmanager.PressAndHoldConfig;
import hostmanager.WatchFaceInfo;
import registry.DeviceRegistryData;
import util.provider.ServiceLocator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StatusUtils {

    /**
     * Every log call in the class uses this tag, except the one in isSamsungGEDModel, which logs
     * under its own literal tag.
     */
    private static final String logTag = "k";
    public static int unsetType = -2;
    public static int unknownType = -1;
    public static int defaultTypeCode = 1;
    public static int defaultWatchType = 0;
    /**
     * The position in each of these resource arrays is the index callers get back from
     * getStringList, so reordering entries changes what each index means.
     */
    public static final int[] soundModeItems = new int[]{R.string.sound_mode_sound, R.string.sound_mode_vibrate, R.string.sound_mode_mute};
    public static final int[] notificationVibrationItems = new int[]{R.string.notification_vibration_item_1, R.string.notification_vibration_item_2, R.string.notification_vibration_item_3, R.string.notification_vibration_item_4, R.string.notification_vibration_item_5};
    public static final int[] ringtoneVibrationItems = new int[]{R.string.ringtone_vibration_item_1, R.string.ringtone_vibration_item_2, R.string.ringtone_vibration_item_3, R.string.ringtone_vibration_item_4, R.string.ringtone_vibration_item_5};
    public static final int[] notificationSoundItems = new int[]{R.string.notification_sound_item_1, R.string.notification_sound_item_2, R.string.notification_sound_item_3, R.string.notification_sound_item_4, R.string.notification_sound_item_5, R.string.notification_sound_item_6, R.string.notification_sound_item_7, R.string.notification_sound_item_8, R.string.notification_sound_item_9, R.string.notification_sound_item_10};
    public static final int[] weekDayNames = new int[]{R.string.sun1, R.string.mon1, R.string.tue1, R.string.wed1, R.string.thu1, R.string.fri1, R.string.sat1};
    /**
     * Index 2 here is a plurals resource, not a plain string; getStringList depends on this and
     * formats that entry with getQuantityString instead of getString.
     */
    public static final int[] lastAppShowItems = new int[]{R.string.show_last_app_within_20s, R.string.show_last_app_within_2m, R.plurals.show_last_app_within_1h};
    /**
     * Evaluated once, when the class loads, and then read by isTestModeWithAndromeda; a storage
     * root that changes later is not picked up.
     */
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Cache for isTablet: it is filled from the system property on the first call where it is null
     * or empty; it is public and mutable, so any caller can overwrite it.
     */
    public static String buildCharacteristics;
    /**
     * Two-letter country codes, filled by an instance initializer in an anonymous ArrayList
     * subclass; isSupportGDPR compares them case-insensitively against the SIM or network country
     * ISO.
     */
    private static final List<String> gdprCountries = new ArrayList<String>() {
        {
            add("GR");
            add("NL");
            add("DK");
            add("DE");
            add("LV");
            add("RO");
            add("LU");
            add("LT");
            add("MT");
            add("BE");
            add("BG");
            add("SE");
            add("ES");
            add("SK");
            add("SI");
            add("IE");
            add("EE");
            add("GB");
            add("AT");
            add("IT");
            add("CZ");
            add("HR");
            add("CY");
            add("PT");
            add("PL");
            add("FR");
            add("FI");
            add("HU");
            add("IS");
            add("LI");
            add("NO");
            add("CH");
        }
    };
    /**
     * Written only by updateHomeLaunch: true when the host-manager instance is missing or reports
     * that it is not connected.
     */
    private static boolean homeLaunch = false;
    /**
     * Orders entries by display name using a Collator fetched once, when the class loads, so it
     * keeps the default locale in effect at that moment even if the locale later changes.
     */
    public static final Comparator<MyAppsSetup> myAppsComparator = new Comparator<MyAppsSetup>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(MyAppsSetup setup, MyAppsSetup otherSetup) {
            return collator.compare(setup.getName(), otherSetup.getName());
        }
    };
    public static final Comparator<TTSSetup> ttsComparator = new Comparator<TTSSetup>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(TTSSetup setup, TTSSetup otherSetup) {
            return collator.compare(setup.getName(), otherSetup.getName());
        }
    };
    public static boolean statusFlag = false;

    /**
     * Builds "<model>_<address>_<fixedName>" and then turns every '-' and ':' in the whole string
     * into '_'. For example, model "M-1", address "01:02" and fixedName "cfg" give
     * "M_1_01_02_cfg". A null model becomes the text "null" through string concatenation.
     */
    public static String getModelSpecificPrefName(String fixedName, String address) {
        String modelName = getDeviceModelNumber(address);
        String preferenceName = (modelName + "_" + address + "_" + fixedName).replaceAll("-", "_").replaceAll(":", "_");
        Logger.debug(logTag, "getModelSpecificPrefName: model number: " + modelName + " btAddress: " + address + " preferenceName: " + preferenceName);
        return preferenceName;
    }

    /**
     * Rebuilds all four margins from the view's current left/top/right/bottom positions, adding
     * the status bar height to the top one. The positions come from the last layout pass, and the
     * layout params must be MarginLayoutParams or the cast fails.
     */
    public static void adjustLogoMargin(View view) {
        Logger.debug(logTag, " adjustLogoMargin() " + view);
        if (view != null) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.setMargins(view.getLeft(), view.getTop() + getStatusBarHeight(view.getContext()), view.getRight(), view.getBottom());
            view.setLayoutParams(mlp);
        }
    }

    /**
     * A non-empty cached ID wins even when the context is null. Otherwise the registry is scanned
     * for the connected wearable, but that result is not written back to currentDeviceId, so each
     * such call queries the registry again.
     */
    public static String getCurrentDeviceID(Context context) {
        String deviceId = currentDeviceId;
        if (deviceId != null && !deviceId.isEmpty()) {
            return deviceId;
        }
        if (context == null) {
            Logger.error(logTag, "getCurrentDeviceID : context is null!");
            return null;
        }
        deviceId = getConnectedWearableDeviceID(context);
        if (SystemInfo.isDebugMode()) {
            Logger.debug(logTag, "getCurrentDeviceID() deviceId : " + deviceId);
        }
        return deviceId;
    }

    /**
     * Reverses the order queryAllDevices returned, then prefers the preferred-device query when it
     * is non-empty (that list keeps its own order) and returns the head row's Bluetooth ID. An
     * empty registry gives null.
     */
    public static String getDeviceIDFromDB(Context context) {
        if (context == null) {
            return null;
        }
        String connectedDeviceID = null;
        RegistryDbManagerWithProvider mRegistry = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> allList = mRegistry.queryAllDevices(context);
        if (!allList.isEmpty()) {
            Collections.reverse(allList);
            List<DeviceRegistryData> supportAutoSwitchList = mRegistry.queryPreferredDevices(context);
            List<DeviceRegistryData> mDeviceRegistryDatas = allList;
            if (supportAutoSwitchList.size() > 0) {
                mDeviceRegistryDatas = supportAutoSwitchList;
            }
            connectedDeviceID = ((DeviceRegistryData) mDeviceRegistryDatas.get(0)).deviceBtID;
        }
        Logger.debug(logTag, "getDeviceIDFromDB::connectedDeviceID" + connectedDeviceID);
        return connectedDeviceID;
    }

    /**
     * Looks only at the head row after reversing, taken from the supportAutoSwitch==1 subset when
     * that subset is non-empty and from all rows otherwise. It returns that row's ID only if its
     * packageName equals the argument and its isConnected is 2; later rows are never considered.
     * packageName must be non-null whenever the registry has rows.
     */
    public static String getLastDisconnectedDeviceIDFromDB(Context context, String packageName) {
        String deviceId = null;
        if (context == null) {
            return null;
        }
        RegistryDbManagerWithProvider mRegistry = new RegistryDbManagerWithProvider();
        Log.d(logTag, "getLastDisconnectedDeviceIDFromDB number 1");
        List<DeviceRegistryData> allList = mRegistry.queryAllDevices(context);
        Log.d(logTag, "getLastDisconnectedDeviceIDFromDB number 2");
        if (!allList.isEmpty()) {
            Log.d(logTag, "getLastDisconnectedDeviceIDFromDB number 3");
            Collections.reverse(allList);
            Log.d(logTag, "getLastDisconnectedDeviceIDFromDB number 4");
            // This filtering happens in memory on the already reversed list, unlike
            // getDeviceIDFromDB, which issues a separate preferred-devices query.
            List<DeviceRegistryData> supportAutoSwitchList = filterAutoSwitchDevices(allList);
            Log.d(logTag, "getLastDisconnectedDeviceIDFromDB number 5");
            if (supportAutoSwitchList.size() > 0) {
                if (packageName.equals(supportAutoSwitchList.get(0).packageName) && supportAutoSwitchList.get(0).isConnected == 2) {
                    deviceId = supportAutoSwitchList.get(0).deviceBtID;
                }
            } else if (packageName.equals(allList.get(0).packageName) && allList.get(0).isConnected == 2) {
                deviceId = allList.get(0).deviceBtID;
            }
        }
        Log.d(logTag, "getLastDisconnectedDeviceIDFromDB number 6");
        Logger.debug(logTag, "getDeviceIDFromDB::connectedDeviceID" + deviceId);
        return deviceId;
    }

    /**
     * Keeps the input order and copies only rows whose supportAutoSwitch flag is exactly 1; an
     * empty input gives an empty list, never null.
     */
    private static List<DeviceRegistryData> filterAutoSwitchDevices(List<DeviceRegistryData> allDeviceList) {
        List<DeviceRegistryData> supportAutoSwitchList = new ArrayList<>();
        for (DeviceRegistryData deviceData : allDeviceList) {
            if (deviceData.supportAutoSwitch == 1) {
                supportAutoSwitchList.add(deviceData);
            }
        }
        return supportAutoSwitchList;
    }

    /**
     * Scans the plugin package's registry rows in query order and returns the first non-null ID
     * whose supportAutoSwitch is 1, or null. The double cast assumes the query hands back an
     * ArrayList at runtime.
     */
    public static String getFirstAutoSwitchDeviceID(Context context) {
        RegistryDbManagerWithProvider mRegistry = new RegistryDbManagerWithProvider();
        for (DeviceRegistryData data : (ArrayList<DeviceRegistryData>) (ArrayList) mRegistry.queryDevicesByPackage("com.samsung.android.modenplugin", context)) {
            if (data.deviceBtID != null && data.supportAutoSwitch == 1) {
                return data.deviceBtID;
            }
        }
        return null;
    }

    /**
     * Combines getCurrentDeviceID with getBTName, so it returns null when there is no current
     * device, when Bluetooth is off or missing, or when the address is rejected.
     */
    public static String getCurrentDeviceBTName(Context context) {
        String deviceID = getCurrentDeviceID(context);
        if (deviceID != null) {
            return getBTName(deviceID);
        }
        return null;
    }

    /**
     * Produces "<filesDir>/<deviceType>/<deviceID>/quicksettings_data/", where filesDir comes from
     * getEncryptionContext and can therefore be the device-protected storage root. If the lookup
     * throws, the caught exception leaves the missing parts null, and they are concatenated as the
     * text "null".
     */
    public static String getQuickSettingsDataPath(Context context) {
        String deviceType = null;
        String deviceID = null;
        if (context != null) {
            try {
                deviceID = getCurrentDeviceID(context);
                // Info key 2 is the same value getDeviceModelNumber and
                // getSharedPrefFileNameWithDeviceId read for the device.
                deviceType = HostManagerInterface.getInstance3().getDeviceInfoValue(2, deviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(getEncryptionContext(context).getFilesDir()) + File.separator + deviceType + File.separator + deviceID + File.separator + "quicksettings_data" + File.separator;
    }

    /**
     * Prefers the live name from the adapter. When that is null or empty (Bluetooth off, unknown
     * device), it falls back to the first registry row's stored deviceName, with its parenthesized
     * suffix removed by getSimpleBTName.
     */
    public static String getBTNameOnDisconnectedCase(Context context, String connectedDeviceID) {
        String BTName = getBTName(connectedDeviceID);
        if (BTName == null || TextUtils.isEmpty(BTName)) {
            List<DeviceRegistryData> registryData = (ArrayList) new RegistryDbManagerWithProvider().queryDevice(connectedDeviceID, context);
            if (registryData != null && registryData.size() > 0) {
                BTName = getSimpleBTName(((DeviceRegistryData) registryData.get(0)).deviceName);
            }
        }
        Logger.debug(logTag, "getBTNameOnDisconnectedCase : " + BTName);
        return BTName;
    }

    /**
     * Returns null when there is no adapter, when it is disabled, or when any exception occurs,
     * for example getRemoteDevice rejecting a malformed address with IllegalArgumentException.
     * Otherwise it returns the remote name passed through getSimpleBTName.
     */
    public static String getBTName(String connectedDeviceID) {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Logger.error(logTag, "bluetoothAdapter is null!!!");
            } else if (mBluetoothAdapter.isEnabled()) {
                String fixedName = mBluetoothAdapter.getRemoteDevice(connectedDeviceID).getName();
                Logger.debug(logTag, "getBTName() - BTName : " + fixedName);
                return getSimpleBTName(fixedName);
            } else {
                Logger.error(logTag, "bluetoothAdapter is disable!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "getBTName: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Cuts at the first '(' and trims what comes before it, so "Band (01AB)" becomes "Band". A
     * name without '(' is returned unchanged and is not trimmed.
     */
    public static String getSimpleBTName(String btName) {
        if (btName == null) {
            return null;
        }
        Logger.debug(logTag, "getSimpleBTName() - BTName : " + btName);
        int index = btName.indexOf("(");
        if (index != -1) {
            btName = btName.substring(0, index).trim();
            Logger.debug(logTag, "getSimpleBTName() - simpleName : " + btName);
        }
        return btName;
    }

    /**
     * The field is volatile, so a value set here is seen by getCurrentDeviceID on other threads.
     * Passing null or "" makes later lookups fall back to the registry again.
     */
    public static void setCurrentDeviceID(String deviceId) {
        Logger.info(logTag, "setCurrentDeviceID : DeviceID : " + deviceId);
        currentDeviceId = deviceId;
    }

    /**
     * Return codes of isPaired: -1 when Bluetooth is unavailable or off, 0 when the address is not
     * bonded or the lookup failed, 1 when it is bonded.
     */
    public static int btOffResult = -1;
    public static int notPairedResult = 0;
    public static int pairedResult = 1;

    /**
     * Compares each bonded device's address with String.equals, so the match is case-sensitive and
     * must use the same letter case the adapter reports. An exception during the scan falls
     * through to notPairedResult, not btOffResult.
     */
    public static int isPaired(String deviceID) {
        Logger.debug(logTag, "isPaired(), deviceID = " + deviceID);
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                Logger.debug(logTag, "btAdapter is turned off...");
                return btOffResult;
            }
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices != null) {
                Iterator it = pairedDevices.iterator();
                while (it.hasNext()) {
                    BluetoothDevice device = (BluetoothDevice) it.next();
                    Logger.debug(logTag, "isPairder(), founded deviceID = " + device.getAddress());
                    if (device.getAddress().equals(deviceID)) {
                        return pairedResult;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, "isPaired: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return notPairedResult;
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getPath();
    }

    /**
     * Builds "<filesDir>/hmBackup/<deviceType>/"; the "hmBackup/" literal already carries its own
     * slash. A null context gives null, and a failed type lookup puts the text "null" into the
     * path.
     */
    public static String getInternalPathForDeviceTypeSubFolder(Context context, String deviceId) {
        String path;
        if (context != null) {
            path = getFilesDirPath(context) + File.separator + "hmBackup/" + getDeviceType(deviceId) + File.separator;
        } else {
            path = null;
        }
        Logger.info(logTag, "getInternalPathForDeviceTypeSubFolde " + path);
        return path;
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp times the display density,
     * truncated by the int cast. For example, 24 dp at density 2.75 gives 66.0, which becomes 66
     * px.
     */
    public static int convertDpToPx(Context context, int dp) {
        int iPx = (int) TypedValue.applyDimension(1, (float) dp, context.getResources().getDisplayMetrics());
        Logger.debug(logTag, "convertDpToPx() dp:" + dp + " px:" + iPx);
        return iPx;
    }

    /**
     * Reads ro.build.characteristics through ServiceLocator only while the cache is null or empty,
     * so an empty property is read again on every call. The answer is a plain substring test for
     * "tablet".
     */
    public static boolean isTablet() {
        if (buildCharacteristics != null && buildCharacteristics.length() > 0) {
            return buildCharacteristics.contains("tablet");
        }
        buildCharacteristics = ServiceLocator.getImpl().get("ro.build.characteristics");
        return buildCharacteristics != null && buildCharacteristics.contains("tablet");
    }

    public static boolean isSamsungDevice() {
        // The two GED model numbers are excluded first, so they count as non-matching even though
        // their manufacturer string matches.
        return isSamsungGEDModel() ? false : Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
    }

    /**
     * Unlike getBTName, this returns the remote name without the parenthesized suffix removed; a
     * missing adapter, a disabled adapter or an exception gives null.
     */
    public static String getOriginalBTName(String address, Context context) {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    String originalBTName = device.getName();
                    Logger.debug(logTag, "getBTName = " + originalBTName);
                    return originalBTName;
                }
            } else {
                Logger.debug(logTag, "mBluetoothAdapter is null !!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "getOriginalBTName: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Applies the alias to every bonded device whose address equals the given one, then broadcasts
     * REMOTE_NAME_CHANGED with the device and the new name as extras. A missing adapter or a null
     * bonded set makes it return without doing anything, and exceptions are only logged.
     */
    public static void setBluetoothAlias(String name, String address, Context context) {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                return;
            }
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices != null) {
                Iterator it = pairedDevices.iterator();
                while (it.hasNext()) {
                    BluetoothDevice device = (BluetoothDevice) it.next();
                    if (device.getAddress().equals(address)) {
                        BluetoothAliasUtil.getInstance().setAlias(device, name);
                        Intent intent = new Intent("com.android.settings.REMOTE_NAME_CHANGED");
                        intent.putExtra("android.bluetooth.device.extra.DEVICE", device);
                        intent.putExtra("android.bluetooth.device.extra.NAME", name);
                        BroadcastSender.sendBroadcast(context, intent);
                        Logger.info(logTag, "setBluetoothAliase sendBroadcast com.android.settings.REMOTE_NAME_CHANGED");
                    }
                }
                return;
            }
            Logger.info(logTag, "pairedDevices is null");
        } catch (Exception e) {
            Logger.error(logTag, "setBluetoothAlias: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the adapter exists, is enabled and getRemoteDevice accepts the
     * address. A malformed address throws inside the try and yields false, the same as Bluetooth
     * being off.
     */
    public static boolean isValidBTAddress(String deviceID) {
        Logger.debug(logTag, "isValidBTAddress()::address = " + deviceID);
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter.isEnabled()) {
                    Logger.debug(logTag, "isValidBTAddress()::bt is not enable.");
                } else if (mBluetoothAdapter.getRemoteDevice(deviceID) != null) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Logger.error(logTag, "isValidBTAddress: " + e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Network type 1 is ConnectivityManager.TYPE_WIFI; a link that is still connecting also counts
     * as connected.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isExtraFeatureEnabled() {
        return false;
    }

    /**
     * Looks up the framework's "status_bar_height" dimension by name and returns 0 when the
     * context is null or the resource id is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Only stores the value; it does not set connectedByDbCached, so getConnectedByDeviceID keeps
     * querying the registry until that flag is set as well.
     */
    public static void setCachedConnectedType(int type) {
        cachedConnectedType = type;
    }

    /**
     * When true, getConnectedByDeviceID returns cachedConnectedType for any deviceID without
     * reading the registry; the cache is not keyed by device.
     */
    private static boolean connectedByDbCached = false;
    private static int cachedConnectedType = -1;
    /**
     * Read by getCurrentDeviceID and written only by setCurrentDeviceID; volatile so the write is
     * seen across threads.
     */
    private static volatile String currentDeviceId = null;

    /**
     * True only when an adapter exists and reports that it is enabled; a missing adapter or any
     * exception gives false.
     */
    public static boolean isBluetoothEnable() {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                return mBluetoothAdapter.isEnabled();
            }
            return false;
        } catch (Exception e) {
            Logger.error(logTag, "isBluetoothEnable: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks the host manager about whatever getCurrentDeviceID resolves to, so with no current
     * device the host manager is asked about a null ID.
     */
    public static boolean isBTConnected(Context context) {
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance3();
        String deviceID = getCurrentDeviceID(context);
        boolean connected = hostManagerInterface.isDeviceConnected(deviceID);
        Logger.debug(logTag, "isBTConnected : " + connected);
        return connected;
    }

    /**
     * The model name is only checked for null; every non-null name gets the same drawable.
     */
    public static void setImageViewBackground(ImageView imageView, String modelNamePlain) {
        Logger.debug(logTag, "setImageViewBackground()::imageView=" + imageView + ", deviceName=" + modelNamePlain);
        if (modelNamePlain != null && imageView != null) {
            imageView.setBackgroundResource(R.drawable.gearmanager_watch);
        }
    }

    public static boolean isFromInfoTab(Activity activity) {
        if (activity != null) {
            return activity.getIntent().getBooleanExtra("from_info_tab", false);
        }
        return false;
    }

    /**
     * Any failure, including a missing asset, is logged and yields "". The stream is closed by
     * readStreamToString and again in the finally block.
     */
    public static String readAssetFile(Context context, String fileName) {
        AssetManager assets = context.getAssets();
        InputStream stream = null;
        try {
            stream = assets.open(fileName);
            return readStreamToString(stream);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
            return "";
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.error(logTag, e.getMessage());
                }
            }
        }
    }

    /**
     * Copies the stream one byte at a time into memory and closes it, then decodes all collected
     * bytes as UTF-8. An IOException partway through keeps the bytes read before it, so a partial
     * string is returned rather than null. A null stream returns null.
     */
    public static String readStreamToString(InputStream stream) {
        if (stream == null) {
            return null;
        }
        String strContent = null;
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        try {
            while (true) {
                int read = stream.read();
                if (read == -1) {
                    break;
                }
                byteOutStream.write(read);
            }
        } catch (IOException e) {
            Logger.error(logTag, e.getMessage());
        } finally {
            try {
                stream.close();
            } catch (IOException e2) {
                Logger.error(logTag, e2.getMessage());
            }
        }
        try {
            strContent = byteOutStream.toString("UTF-8");
        } catch (UnsupportedEncodingException e3) {
            e3.printStackTrace();
        }
        try {
            byteOutStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (strContent == null) {
            try {
                strContent = byteOutStream.toString("UTF-8");
            } catch (UnsupportedEncodingException e32) {
                e32.printStackTrace();
                strContent = null;
            }
            if (strContent != null) {
                return strContent;
            }
            return null;
        }
        return strContent;
    }

    /**
     * The float version from the health app is compared with the int threshold shealthMinVersion,
     * so the two must be on the same integer scale.
     */
    public static boolean isShealthVersionForHRPopUp() {
        float shealth_version = SHealthLauncher.getShealthVersion(HostManagerApplication.getAppContext());
        Log.d(logTag, "isShealthVersionForHRPopUp version: " + shealth_version);
        if (shealth_version >= shealthMinVersion) {
            return true;
        }
        return false;
    }

    /**
     * The preference file is "hr_popup_pref" plus toPreferenceSuffix(deviceID); a null ID gives
     * "hr_popup_prefnull". A missing key reads as 0.
     */
    public static int getHRPopUpPreference(String deviceID) {
        String prefName = "hr_popup_pref" + toPreferenceSuffix(deviceID);
        int value = HostManagerApplication.getAppContext().getSharedPreferences(prefName, 0).getInt("hr_pop_up_shown", 0);
        Logger.debug(logTag, "getHRPopUpPreference deviceID: " + deviceID + " prefName: " + prefName + " result: " + value);
        return value;
    }

    /**
     * Uses commit, so the write is on disk before returning; needToShowTheHRPopUp depends on that
     * to mark the popup state before its remaining checks.
     */
    public static void setHRPopUpPreference(String deviceId, int value) {
        Context context = HostManagerApplication.getAppContext();
        String prefName = "hr_popup_pref" + toPreferenceSuffix(deviceId);
        Logger.debug(logTag, "setHRPopUpPreference deviceID: " + deviceId + " prefName: " + prefName + " value: " + value);
        context.getSharedPreferences(prefName, 0).edit().putInt("hr_pop_up_shown", value).commit();
    }

    /**
     * Proceeds only for model type 375 with the stored preference at 1. If the installed version
     * is not reported as mismatched, it sets the preference to 2 and then returns true only when
     * the health-app version and the heart-rate watchface or widget checks pass. The preference
     * becomes 2 even when those final checks fail, so a later call returns false.
     */
    public static boolean needToShowTheHRPopUp(String wearableDeviceID) {
        boolean isFOTAUpdate = getModenModelType(HostManagerApplication.getAppContext()) == 375;
        Logger.debug(logTag, "needToShowTheHRPopUp deviceId: " + wearableDeviceID + " isModenLiteDevice: " + isFOTAUpdate);
        if (!isFOTAUpdate) {
            return false;
        }
        if (getHRPopUpPreference(wearableDeviceID) == 1) {
            String installedVersion = HostManagerInterface.getInstance3().getDeviceInfoValue(1, wearableDeviceID);
            Logger.debug(logTag, "needToShowTheHRPopUp installed version: " + installedVersion + " device id: " + wearableDeviceID);
            if (!isInstalledVersionMismatched(wearableDeviceID, installedVersion)) {
                setHRPopUpPreference(wearableDeviceID, 2);
                if (isShealthVersionForHRPopUp() && isHRWatchfaceOrWidgetAdded(wearableDeviceID)) {
                    return true;
                }
                return false;
            }
            Logger.debug(logTag, "Recently installed version of the Binary does not match for the HR popup");
            return false;
        }
        return false;
    }

    /**
     * Prefixes '_' and replaces every ':' with '_', so "01:02" becomes "_01_02". Null in gives
     * null out, which callers that concatenate turn into the text "null".
     */
    public static String toPreferenceSuffix(String btAddress) {
        if (btAddress == null) {
            Logger.debug(logTag, "toPreferenceSuffix() btAddress == null");
            return null;
        }
        String result = "_" + btAddress.replace(":", "_");
        Logger.debug(logTag, "toPreferenceSuffix() :" + result);
        return result;
    }

    public static int shealthMinVersion = 6070000;

    /**
     * Delegates the comparison to the host manager against a fixed reference version string; the
     * meaning of the true result and of the false flag is defined there.
     */
    public static boolean isInstalledVersionMismatched(String wearableDeviceID, String installedVersion) {
        boolean result = HostManagerInterface.getInstance3().compareSWVersion(wearableDeviceID, installedVersion, "R375XXU0ASG1", false);
        Logger.debug(logTag, "installed version in device: " + installedVersion + " result: " + result);
        return result;
    }

    public static boolean isHRWatchfaceOrWidgetAdded(String wearableDeviceID) {
        Context mContext = HostManagerApplication.getAppContext();
        // both checks run so that each one logs its result
        boolean hasWatchface = WatchfaceUtils.hasHeartRateWatchface(mContext);
        boolean widgetAdded = isHRWidgetAdded(wearableDeviceID);
        return hasWatchface || widgetAdded;
    }

    /**
     * Parses each widget ID with Integer.parseInt and stops at the first one equal to 25. A
     * non-numeric ID throws NumberFormatException out of this method, and a null list gives false.
     */
    public static boolean isHRWidgetAdded(String wearableDeviceID) {
        boolean isHRWidgetAdded = false;
        ArrayList<WidgetOrderList> widgetOrderList = HostManagerInterface.getInstance3().getWidgetOrderList(wearableDeviceID);
        if (widgetOrderList != null) {
            int i = 0;
            while (i < widgetOrderList.size()) {
                if (Integer.parseInt(((WidgetOrderList) widgetOrderList.get(i)).getWidgetId()) != 25) {
                    i++;
                } else {
                    Logger.debug(logTag, "isHRWidgetAdded :: HR Widget is added");
                    isHRWidgetAdded = true;
                    break;
                }
            }
            if (!isHRWidgetAdded) {
                Logger.debug(logTag, "isHRWidgetAdded :: HR Widget is not added");
            }
        } else {
            Logger.debug(logTag, "isHRWidgetAdded widgetOrderList is null");
        }
        return isHRWidgetAdded;
    }

    /**
     * Returns the first registry row of the plugin package whose isConnected is 2, in query order,
     * or null when none matches.
     */
    public static String getConnectedWearableDeviceID(Context context) {
        Logger.debug(logTag, "getconnectedWearableDeviceID called");
        for (DeviceRegistryData data : (ArrayList<DeviceRegistryData>) (ArrayList) new RegistryDbManagerWithProvider().queryDevicesByPackage("com.samsung.android.modenplugin", context)) {
            if (data.isConnected == 2) {
                return data.deviceBtID;
            }
        }
        return null;
    }

    /**
     * Prefers the OS version from the live device info. When that is null, it reads the last
     * stored "gearOSVersion" from the bnr_wearableinfoforsamsungapps preferences. It returns ""
     * when the host-manager instance is null or nothing was stored.
     */
    public static String getGearOSVersion(Context context, String address) {
        Logger.debug(logTag, "getGearOSVersion()");
        HostManagerInterface hmInterface = HostManagerInterface.getInstance3();
        String gearOSVersion = "";
        if (hmInterface != null) {
            DeviceInfo deviceInfo = hmInterface.getWearableStatus2(address);
            if (deviceInfo != null) {
                gearOSVersion = deviceInfo.getOsVersion();
                Logger.debug(logTag, "Gear OS version for device ( " + address + " ) is " + gearOSVersion);
            } else {
                Logger.debug(logTag, "DeviceInfo for device ( " + address + " ) is null.");
                gearOSVersion = context.getSharedPreferences("bnr_wearableinfoforsamsungapps", 0).getString("gearOSVersion", "");
                Logger.debug(logTag, "Gear OS version for device ( " + address + " ) is " + gearOSVersion);
            }
        } else {
            Logger.debug(logTag, "HostManagerInterface instance is null.");
        }
        return gearOSVersion;
    }

    /**
     * Same lookup order as getGearOSVersion, but the preference fallback reads through the
     * application context instead of a caller-supplied one.
     */
    public static String getGearOSVersionForDevice(String address) {
        Logger.debug(logTag, "getGearOSVersion()");
        HostManagerInterface hmInterface = HostManagerInterface.getInstance3();
        String gearOSVersion = "";
        if (hmInterface != null) {
            DeviceInfo deviceInfo = hmInterface.getWearableStatus2(address);
            if (deviceInfo != null) {
                gearOSVersion = deviceInfo.getOsVersion();
                Logger.debug(logTag, "Gear OS version for device ( " + address + " ) is " + gearOSVersion);
            } else {
                Logger.debug(logTag, "DeviceInfo for device ( " + address + " ) is null.");
                gearOSVersion = HostManagerApplication.getAppContext().getSharedPreferences("bnr_wearableinfoforsamsungapps", 0).getString("gearOSVersion", "");
                Logger.debug(logTag, "Gear OS version for device ( " + address + " ) is " + gearOSVersion);
            }
        } else {
            Logger.debug(logTag, "HostManagerInterface instance is null.");
        }
        return gearOSVersion;
    }

    /**
     * For the exact locale string "ko_KR" the date part is "yyyy/MM/dd"; other locales use the
     * system's short date format. The time part is "HH:mm" in 24-hour mode. In 12-hour mode it is
     * "a h:mm" for ko_KR, "ah:mm" for ja_JP and "h:mm a" otherwise, so an en_US date is followed
     * by something like "3:07 PM".
     */
    public static String getStringTime(Context context, long date) {
        Date batteryDate = new Date(date);
        Locale locale = context.getResources().getConfiguration().locale;
        String strDate;
        if (locale.toString().equalsIgnoreCase("ko_KR")) {
            String stringPattern = "yyyy/MM/dd";
            strDate = new SimpleDateFormat("yyyy/MM/dd", locale).format(batteryDate);
            Logger.debug(logTag, "getStringTime() stringPattern = " + stringPattern);
        } else {
            strDate = DateFormat.getDateFormat(context).format(batteryDate);
        }
        Logger.debug(logTag, "getStringTime() stringDate = " + strDate);
        String timePattern;
        if (!DateFormat.is24HourFormat(context)) {
            if (locale.toString().equalsIgnoreCase("ko_KR")) {
                timePattern = "a h:mm";
            } else if (locale.toString().equalsIgnoreCase("ja_JP")) {
                timePattern = "ah:mm";
            } else {
                timePattern = "h:mm a";
            }
        } else {
            timePattern = "HH:mm";
        }
        return strDate + " " + new SimpleDateFormat(timePattern, locale).format(batteryDate);
    }

    /**
     * Reads SALES_CODE from the current device's bnr_deviceinfo preference through the host
     * manager and matches the single code case-insensitively; a null code gives false.
     */
    public static boolean isVZWSalesCode(Context context) {
        String deviceID = getCurrentDeviceID(context);
        String salesCode = HostManagerInterface.getInstance3().getPreferenceValue(deviceID, "bnr_deviceinfo", "SALES_CODE");
        Logger.debug(logTag, "Sales code = " + salesCode);
        return salesCode != null && salesCode.equalsIgnoreCase("VZW");
    }

    public static boolean isChinaSalesCodeDevice(Context context) {
        String deviceID = getCurrentDeviceID(context);
        String salesCode = HostManagerInterface.getInstance3().getPreferenceValue(deviceID, "bnr_deviceinfo", "SALES_CODE");
        Logger.debug(logTag, "Sales code = " + salesCode);
        // The five codes are matched with case-sensitive equals, unlike isVZWSalesCode; a null
        // code never matches.
        if ("CHC".equals(salesCode) || "CHM".equals(salesCode) || "CHU".equals(salesCode) || "CTC".equals(salesCode) || "CHN".equals(salesCode)) {
            return true;
        }
        return false;
    }

    /**
     * Pure case-sensitive membership test over six literal codes; the caller supplies the code, so
     * no device lookup happens here.
     */
    public static boolean isKoreanSalesCode(String saleCode) {
        Logger.debug(logTag, "Sales code = " + saleCode);
        return "K01".equals(saleCode) || "KOO".equals(saleCode) || "SKC".equals(saleCode) || "SKO".equals(saleCode) || "KTC".equals(saleCode) || "LUC".equals(saleCode);
    }

    public static boolean isSupportButtonShapes() {
        // Requires isSamsungDevice (which already excludes GED models) and API level 23 or higher.
        boolean ret = isSamsungDevice() && Build.VERSION.SDK_INT >= 23;
        Logger.debug(logTag, "isSupportButtonShapes() return:" + ret);
        return ret;
    }

    /**
     * Case-sensitive membership test over four literal codes. It overlaps isChinaSalesCodeDevice
     * only in "CHC" and "CTC".
     */
    public static boolean isGreaterChinaSalesCode(String saleCode) {
        Logger.debug(logTag, "Sales code = " + saleCode);
        return "CHC".equals(saleCode) || "BRI".equals(saleCode) || "TGY".equals(saleCode) || "CTC".equals(saleCode);
    }

    /**
     * Below API 24 the input comes back unchanged. Otherwise it compares the locale with
     * Locale.equals against the first column of each pair and returns the second column. For
     * example, zh-Hans-SG maps to zh-CN, and zh-Hant-TW maps to zh-TW. A locale carrying any extra
     * variant or extension matches no row and is returned as is.
     */
    public static Locale handleUnsupportableLocaleUpdate(Locale current) {
        SafeLog.debug(logTag, "handleUnsupportableLocaleUpdate : " + current);
        if (Build.VERSION.SDK_INT < 24) {
            return current;
        }
        Locale chineseSim = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("SG").build();
        Locale chineseTrans = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("MO").build();
        Locale chineseTran = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("CN").build();
        Locale chineseSimCommon = new Locale.Builder().setLanguage("zh").setRegion("CN").build();
        Locale chineseTranMo = new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("MO").build();
        Locale chineseTransHk = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("HK").build();
        Locale chineseTranHk = new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("HK").build();
        Locale chineseTransHkCommon = new Locale.Builder().setLanguage("zh").setRegion("HK").build();
        Locale chineseTranTw = new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("TW").build();
        Locale chineseTransTwCommon = new Locale.Builder().setLanguage("zh").setRegion("TW").build();
        Locale spanishLatin = new Locale.Builder().setLanguage("es").setRegion("MX").build();
        Locale spanishCommon = new Locale.Builder().setLanguage("es").setRegion("US").build();
        Locale[][] mapping = new Locale[][]{new Locale[]{chineseSim, chineseSimCommon}, new Locale[]{chineseTrans, chineseSimCommon}, new Locale[]{chineseTran, chineseSimCommon}, new Locale[]{chineseTranMo, chineseTransHkCommon}, new Locale[]{chineseTransHk, chineseTransHkCommon}, new Locale[]{chineseTranHk, chineseTransHkCommon}, new Locale[]{chineseTranTw, chineseTransTwCommon}, new Locale[]{spanishLatin, spanishCommon}};
        for (int i = 0; i < mapping.length; i++) {
            if (current.equals(mapping[i][0])) {
                return mapping[i][1];
            }
        }
        return current;
    }

    /**
     * Checks each UTF-16 char on its own and returns true at the first hit: a char in the range
     * 55296 to 56319, a value in the if-list, a case in the outer switch, or one of the short
     * consecutive runs in the nested switches, each reached through the previous default. Null or
     * no hit gives false.
     */
    public static boolean hasEmoji(CharSequence characters) {
        if (characters == null) {
            return false;
        }
        int strLen = characters.length();
        for (int i = 0; i < strLen; i++) {
            char ch = characters.charAt(i);
            if (ch >= 55296 && ch <= 56319) {
                return true;
            }
            if (ch == 9728 || ch == 9729 || ch == 9748 || ch == 9749 || ch == 9829 || ch == 9830 || ch == 9888 || ch == 9889 || ch == 9898 || ch == 9899 || ch == 9917 || ch == 9918) {
                return true;
            }
            switch (ch) {
                case 8265:
                case 8505:
                case 8618:
                case 8987:
                case 9200:
                case 9203:
                case 9410:
                case 9643:
                case 9654:
                case 9664:
                case 9745:
                case 9757:
                case 9786:
                case 9800:
                case 9801:
                case 9802:
                case 9803:
                case 9804:
                case 9805:
                case 9806:
                case 9807:
                case 9808:
                case 9809:
                case 9810:
                case 9811:
                case 9824:
                case 9827:
                case 9832:
                case 9851:
                case 9855:
                case 9924:
                case 9925:
                case 9934:
                case 9940:
                case 9971:
                case 9973:
                case 9978:
                case 9981:
                case 9986:
                case 9989:
                case 9992:
                case 9994:
                case 9995:
                case 9996:
                case 10002:
                case 10004:
                case 10006:
                case 10024:
                case 10035:
                case 10036:
                case 10052:
                case 10055:
                case 10060:
                case 10062:
                case 10067:
                case 10068:
                case 10069:
                case 10071:
                case 10084:
                case 10133:
                case 10134:
                case 10135:
                case 10160:
                case 10175:
                case 10548:
                case 10549:
                case 11013:
                case 11014:
                case 11015:
                case 11035:
                case 11036:
                case 11088:
                case 11093:
                case 12336:
                case 12349:
                case 12951:
                case 12953:
                    return true;
                default:
                    switch (ch) {
                        case 8596:
                        case 8597:
                        case 8598:
                        case 8599:
                        case 8600:
                        case 8601:
                        case 8602:
                            return true;
                        default:
                            switch (ch) {
                                case 9193:
                                case 9194:
                                case 9195:
                                case 9196:
                                    return true;
                                default:
                                    switch (ch) {
                                        case 9723:
                                        case 9724:
                                        case 9725:
                                        case 9726:
                                            return true;
                                        default:
                                            break;
                                    }
                            }
                    }
            }
        }
        return false;
    }

    /**
     * Asks the host manager first. A missing instance, an exception or a -1 answer all fall back
     * to getConnectedTypeFromDB using the application context, whose values are -1, 1 or 2.
     */
    public static int getConnectedType(String deviceId) {
        int connectType = -1;
        BaseHostManagerInterface hostManagerInterface = HostManagerInterface.getInstance3();
        if (hostManagerInterface != null) {
            try {
                connectType = hostManagerInterface.getConnectedType2(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
                connectType = -1;
            }
        }
        Logger.debug(logTag, "getConnectedType connectType: " + connectType + " hostManagerInterface: " + hostManagerInterface);
        if (connectType == -1) {
            connectType = getConnectedTypeFromDB(HostManagerApplication.getAppContext(), deviceId);
        }
        return connectType;
    }

    /**
     * Only a found registry row sets connectedByDbCached. A missing row stores -1 but leaves the
     * flag false, so the next call queries again. Once the flag is set, any deviceID gets the
     * cached value until setConnectedByDbCached(false) is called.
     */
    public static int getConnectedByDeviceID(Context context, String deviceID) {
        int connectedType;
        Logger.debug(logTag, "inside getConnectedByDeviceID");
        if (connectedByDbCached) {
            Logger.debug(logTag, "sending from the cached value");
            connectedType = cachedConnectedType;
        } else {
            Logger.debug(logTag, "going to fetch the value from the getConnectedByDeviceID DB");
            RegistryDbManagerWithProvider mRegistry = new RegistryDbManagerWithProvider();
            if (context == null) {
                context = HostManagerApplication.getAppContext();
            }
            if (context != null) {
                List<DeviceRegistryData> deviceList = (ArrayList) mRegistry.queryDevice(deviceID, context);
                if (deviceList == null || deviceList.size() <= 0) {
                    connectedType = -1;
                    setCachedConnectedType(-1);
                } else {
                    connectedType = ((DeviceRegistryData) deviceList.get(0)).isConnected;
                    setCachedConnectedType(connectedType);
                    setConnectedByDbCached(true);
                }
            } else {
                Logger.debug(logTag, "getConnectedByDeviceID() can't get connected value from uhmDB, returns -1");
                return -1;
            }
        }
        return connectedType;
    }

    /**
     * Clearing this flag, as startTUHMWelcomeActivity does, forces the next getConnectedByDeviceID
     * call to read the registry.
     */
    public static void setConnectedByDbCached(boolean flag) {
        connectedByDbCached = flag;
    }

    public static List<DeviceRegistryData> getSupportAutoSwitchDevice(Context context) {
        Logger.debug(logTag, "getSupportAutoSwitchDevice()");
        return new RegistryDbManagerWithProvider().querySupportAutoSwitchDevices(context);
    }

    /**
     * Status 5 is DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER, so this is false for
     * devices with no encryption or with other encryption modes.
     */
    public static boolean isEncryptionActivePerUser(Context context) {
        return 5 == ((DevicePolicyManager) context.getSystemService("device_policy")).getStorageEncryptionStatus();
    }

    /**
     * On API 24 and higher with per-user encryption, it returns a device-protected storage
     * context, whose files directory differs from the normal credential-protected one. Paths built
     * from it, such as in getQuickSettingsDataPath, therefore change root with the encryption
     * status. A null context gives null.
     */
    public static Context getEncryptionContext(Context context) {
        if (context == null) {
            Logger.debug(logTag, "encryptionContext is null. so return");
            return null;
        } else if (Build.VERSION.SDK_INT >= 24) {
            if (isEncryptionActivePerUser(context)) {
                Logger.debug(logTag, "call the createDeviceProtectedStorageContext");
                return context.createDeviceProtectedStorageContext();
            }
            Logger.debug(logTag, "can't call the createDeviceProtectedStorageContext");
            return context;
        } else {
            Logger.debug(logTag, "can't call the createDeviceProtectedStorageContext");
            return context;
        }
    }

    /**
     * Writes the FOTAPROVIDER_UPDATE_WIFI_ONLY setting as 0 before the completion broadcast, so
     * receivers of the broadcast can already read the new value.
     */
    public static void sendSetupWizardComplete(Context context) {
        ModenSettings.SettingsAccessor.putInt(context, "FOTAPROVIDER_UPDATE_WIFI_ONLY", 0);
        Intent intent = new Intent();
        intent.setAction("com.sec.android.app.secwmanagersetupwizard.WSETUPWIZARD_COMPLETE");
        BroadcastSender.sendBroadcast(context, intent);
    }

    /**
     * Reads a "mobileKeyboardCovered" int field on Configuration through reflection; only the
     * value 1 means covered. When the field does not exist on the platform, the
     * NoSuchFieldException is logged and the result stays false.
     */
    public static boolean isMobileKeyBoardCovered(Context context) {
        boolean isMobileKeyBoardCovered = false;
        if (context != null) {
            Configuration con = context.getResources().getConfiguration();
            Class<?> cl = con.getClass();
            try {
                int value = cl.getDeclaredField("mobileKeyboardCovered").getInt(con);
                Logger.debug(logTag, "isMobileKeyBoardCovered() value:" + value);
                isMobileKeyBoardCovered = value == 1;
            } catch (NoSuchFieldException e) {
                Logger.debug(logTag, "isMobileKeyBoardCovered() NoSuchFieldException");
            } catch (IllegalAccessException e2) {
                Logger.debug(logTag, "isMobileKeyBoardCovered() IllegalAccessException");
            }
        }
        Logger.debug(logTag, "isMobileKeyBoardCovered() return :" + isMobileKeyBoardCovered);
        return isMobileKeyBoardCovered;
    }

    /**
     * Prepends '0' until the value reaches length, so ("7", 3) gives "007". A value already at or
     * above length is unchanged, and null stays null.
     */
    public static String leftPadZeros(String value, int length) {
        if (value != null) {
            StringBuilder sb = new StringBuilder();
            int i = length - value.length();
            while (i > 0) {
                sb.append('0');
                i--;
            }
            value = sb.append(value).toString();
        }
        return value;
    }

    /**
     * Any exception, such as the one thrown when the phone-state permission is missing, is
     * swallowed and gives "".
     */
    public static String getTelephonyDeviceId(Context context) {
        String MEID = "";
        try {
            MEID = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            MEID = "";
        }
        return MEID;
    }

    /**
     * Walks the sampler watchfaces by integer keys 0 to size-1, so the map must contain every key
     * in that range. For each one it decodes every file in its folder into one BitmapHolder. A
     * missing folder triggers a single bulk unzip and a rescan from the start. If that unzip
     * fails, or the ID or path is null, it returns null; an empty ID also returns null.
     */
    public static ArrayList<BitmapHolder> createWatchFaceDataList(String deviceId, int unZipFlag) {
        WatchFaceLog.info(logTag, "Going to create watch face data inside createWatchFaceDataList deviceID " + deviceId);
        if (deviceId == null || TextUtils.isEmpty(deviceId)) {
            WatchFaceLog.error(logTag, "deviceid empty");
            return null;
        }
        ArrayList<BitmapHolder> mDataList = new ArrayList<>();
        HashMap<Integer, WatchFaceInfo> watchfacesWithSampler = WatchfaceFragment.getSamplerWatchfaces();
        String path = WatchfaceUtils.getWatchfacePath(HostManagerApplication.getAppContext());
        if (path == null) {
            return null;
        }
        File mFolder = new File(path);
        int size = watchfacesWithSampler.size();
        boolean unZipDone = false;
        WatchFaceLog.info(logTag, "createWatchFaceDataList watchfacesWithSampler size:" + size + " unZipdone : " + unZipDone);
        File[] watchfacsList = mFolder.listFiles();
        int i = 0;
        while (i < size) {
            WatchFaceInfo mWatchFaceInfo = (WatchFaceInfo) watchfacesWithSampler.get(Integer.valueOf(i));
            BitmapHolder holder = new BitmapHolder(mWatchFaceInfo);
            // Plain string concatenation, so the watchface path must already end with a separator
            // for the folder name to land inside it.
            File packageFolder = new File(path + mWatchFaceInfo.folderName);
            if (packageFolder.exists()) {
                File[] packagesWithinFolder = packageFolder.listFiles();
                // Sorting by file name fixes the order in which bitmaps are added to the holder,
                // because listFiles guarantees no order.
                Arrays.sort(packagesWithinFolder);
                ArrayList<String> infoLang = new ArrayList<>();
                for (File file : packagesWithinFolder) {
                    if (file.isDirectory()) {
                        // Info key 10 is read once per subdirectory, and a subdirectory whose
                        // unzip returns null adds no bitmap.
                        String model = HostManagerInterface.getInstance3().getDeviceInfoValue(10, deviceId);
                        String unZippedPath = WatchfaceUtils.unzipWatchfacePackage(deviceId, HostManagerApplication.getAppContext(), file.getAbsolutePath() + "/" + file.getName(), model);
                        if (unZippedPath == null) {
                            continue;
                        }
                        file = new File(unZippedPath);
                    }
                    // A file that BitmapFactory cannot decode adds a null bitmap to the holder
                    // rather than being skipped.
                    holder.addBitmap(getBitmapFromFile(file.getAbsolutePath()));
                }
                mDataList.add(holder);
            } else if (!unZipDone) {
                // unZipDone limits this to one attempt per call; a folder still missing after the
                // unzip takes the else branch, is logged and leaves no holder for that index.
                boolean unzipSuccess = WatchfaceUtils.unzipSamplerWatchfaces(deviceId, true, unZipFlag);
                WatchFaceLog.debug(logTag, "unZipdone done success:" + unzipSuccess);
                if (!unzipSuccess) {
                    return null;
                }
                // restart the scan now that the samplers are unzipped
                i = -1;
                mDataList.clear();
                unZipDone = true;
            } else {
                WatchFaceLog.error(logTag, "file not found");
            }
            i++;
        }
        WatchFaceLog.info(logTag, "completed createWatchFaceDataList.size:" + mDataList.size());
        return mDataList;
    }

    /**
     * ARGB_8888 decodes four bytes per pixel at full colour depth. decodeFile returns null for a
     * missing or undecodable file rather than throwing.
     */
    public static Bitmap getBitmapFromFile(String fileName) {
        Log.i(logTag, "getBitmapFromFile() - fileName: " + fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * Uses getCurrentDeviceID, so with no current device the address segment of the name becomes
     * "null".
     */
    public static String getModelSpecificPrefNameForCurrentDevice(Context context, String fixedName) {
        String address = getCurrentDeviceID(context);
        return getModelSpecificPrefName(fixedName, address);
    }

    /**
     * The MCC is the first three characters of the SIM operator string, so "12345" gives "123". A
     * null context, a null manager or an operator shorter than three characters gives "".
     */
    public static String getMCC(Context context) {
        Logger.debug(logTag, "getMCC()::context = " + context);
        String networkOperatorMCC = "";
        if (context == null) {
            return "";
        }
        TelephonyManager telephonymanager = (TelephonyManager) context.getApplicationContext().getSystemService("phone");
        if (telephonymanager != null) {
            String networkOperator = telephonymanager.getSimOperator();
            Logger.debug(logTag, " getMCC() networkOperator:" + networkOperator);
            if (networkOperator != null && networkOperator.length() >= 3) {
                networkOperatorMCC = networkOperator.substring(0, 3);
            }
        }
        return networkOperatorMCC;
    }

    /**
     * The MNC is everything after the third character, so "12345" gives "45". It needs more than
     * three characters and otherwise returns "00". Unlike getMCC, the context must be non-null.
     */
    public static String getMNC(Context context) {
        Logger.debug(logTag, "getMNC()");
        TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");
        if (telephonymanager != null) {
            String networkOperator = telephonymanager.getSimOperator();
            Logger.debug(logTag, " getMNC() networkOperator:" + networkOperator);
            if (networkOperator != null && networkOperator.length() > 3) {
                return networkOperator.substring(3);
            }
        }
        return "00";
    }

    /**
     * Used by getModelSpecificPrefName, which writes a null result as the text "null" into the
     * preference name.
     */
    private static String getDeviceModelNumber(String deviceID) {
        String deviceModelNumber = HostManagerInterface.getInstance3().getDeviceInfoValue(2, deviceID);
        Logger.debug(logTag, "getDeviceModelNumber: " + deviceModelNumber);
        return deviceModelNumber;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the int, string and boolean preference helpers in this class
     * all open their files that way.
     */
    public static int getIntPreference(Context context, String fileName, String prefName, int defValue) {
        return context.getSharedPreferences(fileName, 0).getInt(prefName, defValue);
    }

    public static void putIntPreference(Context context, String fileName, String prefName, int value) {
        SharedPreferences.Editor defPref = context.getSharedPreferences(fileName, 0).edit();
        defPref.putInt(prefName, value);
        // apply writes to disk asynchronously, unlike the commit in setHRPopUpPreference, so a
        // process crash right after this call can lose the value.
        defPref.apply();
    }

    public static void putStringPreference(Context context, String fileName, String prefName, String value) {
        SharedPreferences.Editor defPref = context.getSharedPreferences(fileName, 0).edit();
        defPref.putString(prefName, value);
        defPref.apply();
    }

    /**
     * Gives "<model>_<deviceId>_<plugInName>" with no character replacement, so model "M-1", ID
     * "01:02" and plugin "p" give "M-1_01:02_p". If either the ID or the model is null, it gives
     * plugInName alone.
     */
    public static String getSharedPrefFileNameWithDeviceId(String deviceId, String plugInName) {
        Logger.debug(logTag, "getSharedPrefFileNameWithDeviceId()  deviceId : " + deviceId);
        String model = HostManagerInterface.getInstance3().getDeviceInfoValue(2, deviceId);
        String filename = plugInName;
        if (!(deviceId == null || model == null)) {
            filename = model + "_" + deviceId + "_" + plugInName;
        }
        Logger.debug(logTag, "getSharedPrefFileNameWithDeviceId() Preffilename : " + filename);
        return filename;
    }

    /**
     * Synchronized together with updateDeviceTypeCache. Only a positive result is cached, so -1 or
     * 0 is fetched again next time. The cache is not tied to a device ID, so after switching
     * devices callers must reset it with updateDeviceTypeCache(false).
     */
    public static synchronized int getDeviceTypeInt(Context context) {
        Logger.debug(logTag, "getDeviceTypeInt() - by context");
        if (!deviceTypeCached) {
            Logger.debug(logTag, "getDeviceTypeInt() going to fetch the value");
            cachedDeviceType = getDeviceTypeIntForDevice(getCurrentDeviceID(context));
            if (cachedDeviceType > 0) {
                deviceTypeCached = true;
            }
        }
        return cachedDeviceType;
    }

    /**
     * The lite check runs first because every name isModenLiteDevice accepts also contains a
     * substring isModenDevice accepts; reversing the order would turn every 375 into 370.
     */
    public static int getModenModelType(Context context) {
        String modelName = getCurrentDeviceBTName(context);
        if (isModenLiteDevice(modelName)) {
            return 375;
        }
        if (isModenDevice(modelName)) {
            return 370;
        }
        return -1;
    }

    /**
     * Case-sensitive substring checks against the current Bluetooth name, so different casing or
     * spacing in the name does not match.
     */
    public static boolean isModenLiteDevice(String modelName) {
        if (modelName == null) {
            return false;
        }
        if (modelName.contains("Moden Lite") || modelName.contains("Moden-Lite") || modelName.contains("ModenLite")) {
            return true;
        }
        return modelName.contains("Galaxy Fit Mini") || modelName.contains("Galaxy Fit e") || modelName.contains("Galaxy Fit\u24d4");
    }

    public static boolean isModenDevice(String modelName) {
        if (modelName == null) {
            return false;
        }
        if (modelName.contains("Moden") || modelName.contains("Galaxy Fit")) {
            return true;
        }
        return false;
    }

    /**
     * decodeByteArray returns null for data it cannot parse, and that null bitmap is still wrapped
     * in a BitmapDrawable; only a null array returns null.
     */
    public static Drawable getLogoDrawable(Context context, byte[] logoImage) {
        if (logoImage == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(logoImage, 0, logoImage.length));
    }

    /**
     * The live device info is only logged. The returned name always comes from the MODELNAME entry
     * of the bnr_wearableinfoforsamsungapps preference, whether or not the device info was found,
     * and it is null when the host-manager instance is missing.
     */
    public static String getGearModelName(Context context, String address) {
        Logger.debug(logTag, "getGearModelName()");
        Logger.debug(logTag, "getGearModelName mContext:" + context);
        String gearModelName = null;
        HostManagerInterface hmInterface = HostManagerInterface.getInstance3();
        if (hmInterface != null) {
            DeviceInfo deviceInfo = hmInterface.getWearableStatus2(address);
            if (deviceInfo != null) {
                Logger.debug(logTag, "Gear platform: " + deviceInfo.getPlatform());
            } else {
                Logger.debug(logTag, "DeviceInfo is null, can't open samsung app store");
            }
            gearModelName = hmInterface.getPreferenceValue(address, "bnr_wearableinfoforsamsungapps", "MODELNAME");
            Logger.debug(logTag, "Gear model name: " + gearModelName);
        } else {
            Logger.debug(logTag, "mHostManagerInterface is null;");
        }
        return gearModelName;
    }

    /**
     * Same as getGearModelName apart from taking no context; the context in that method is only
     * logged.
     */
    public static String getGearModelNameForDevice(String address) {
        Logger.debug(logTag, "getGearModelName()");
        String gearModelName = null;
        HostManagerInterface hmInterface = HostManagerInterface.getInstance3();
        if (hmInterface != null) {
            DeviceInfo deviceInfo = hmInterface.getWearableStatus2(address);
            if (deviceInfo != null) {
                Logger.debug(logTag, "Gear platform: " + deviceInfo.getPlatform());
            } else {
                Logger.debug(logTag, "DeviceInfo is null, can't open samsung app store");
            }
            gearModelName = hmInterface.getPreferenceValue(address, "bnr_wearableinfoforsamsungapps", "MODELNAME");
            Logger.debug(logTag, "Gear model name: " + gearModelName);
        } else {
            Logger.debug(logTag, "mHostManagerInterface is null;");
        }
        return gearModelName;
    }

    /**
     * Returns -1 when the host-manager instance is null or the call throws. getDeviceTypeInt
     * caches this value only when it is positive.
     */
    public static int getDeviceTypeIntForDevice(String deviceId) {
        Logger.debug(logTag, "getDeviceTypeInt() - deviceId: " + deviceId);
        int deviceTypeInt = -1;
        BaseHostManagerInterface hostManagerInterface = HostManagerInterface.getInstance3();
        if (hostManagerInterface != null) {
            try {
                deviceTypeInt = hostManagerInterface.getDeviceTypeInt4(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug(logTag, "getDeviceTypeInt() - returning: " + deviceTypeInt);
        return deviceTypeInt;
    }

    /**
     * Returns null when the host-manager instance is missing or the call throws; path builders
     * such as getInternalPathForDeviceTypeSubFolder then contain the text "null".
     */
    public static String getDeviceType(String deviceID) {
        String deviceType = null;
        BaseHostManagerInterface hmInterface = HostManagerInterface.getInstance3();
        if (hmInterface != null) {
            try {
                deviceType = hmInterface.getDeviceType2(deviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceType;
    }

    /**
     * -2 is the unset value, distinct from the -1 failure result. updateDeviceTypeCache(false)
     * restores both fields to this initial state.
     */
    private static boolean deviceTypeCached = false;
    private static int cachedDeviceType = -2;

    /**
     * Network type 0 is ConnectivityManager.TYPE_MOBILE; a link that is still connecting counts as
     * connected.
     */
    public static boolean isMobileConnected(Context mContext) {
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService("connectivity")).getNetworkInfo(0);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Considers only the active network, of any type, unlike the Wi-Fi and mobile checks above,
     * which ask for one specific type.
     */
    public static boolean isNetworkConnected(Context mContext) {
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService("connectivity")).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Accepts the ro.csc.countryiso_code property only when it is exactly two characters and
     * ignores any exception while reading it. Otherwise it uses the first configured locale's
     * country, which can be "". "US" is returned only when that locale is null.
     */
    public static String getCountryISO(Context context) {
        try {
            String networkOperatorCountry = ServiceLocator.getImpl().get("ro.csc.countryiso_code");
            Logger.debug(logTag, "getCountryISO :" + networkOperatorCountry);
            if (networkOperatorCountry != null && networkOperatorCountry.length() == 2) {
                return networkOperatorCountry;
            }
        } catch (Exception e) {
        }
        Locale selLocale;
        if (Build.VERSION.SDK_INT >= 24) {
            selLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            selLocale = context.getResources().getConfiguration().locale;
        }
        if (selLocale != null) {
            Logger.debug(logTag, "getCountryISO :" + selLocale.getCountry());
            return selLocale.getCountry();
        }
        return "US";
    }

    /**
     * Supported list types are 0, 2, 3, 4 and 7; any other value gives an empty list. For type 7,
     * index 2 is formatted as a plural with quantity 1 and the format argument 1.
     */
    public static ArrayList<String> getStringList(Context context, int listType) {
        ArrayList<String> list = new ArrayList<>();
        int i;
        if (listType == 0) {
            for (i = 0; i < soundModeItems.length; i++) {
                list.add(context.getString(soundModeItems[i]));
            }
            return list;
        } else if (listType == 7) {
            for (i = 0; i < lastAppShowItems.length; i++) {
                if (i == 2) {
                    list.add(context.getResources().getQuantityString(lastAppShowItems[i], 1, new Object[]{Integer.valueOf(1)}));
                } else {
                    list.add(context.getString(lastAppShowItems[i]));
                }
            }
            return list;
        } else if (listType == 2) {
            for (i = 0; i < notificationVibrationItems.length; i++) {
                list.add(context.getString(notificationVibrationItems[i]));
            }
            return list;
        } else if (listType == 3) {
            for (i = 0; i < ringtoneVibrationItems.length; i++) {
                list.add(context.getString(ringtoneVibrationItems[i]));
            }
            return list;
        } else if (listType != 4) {
            return list;
        } else {
            for (i = 0; i < notificationSoundItems.length; i++) {
                list.add(context.getString(notificationSoundItems[i]));
            }
            return list;
        }
    }

    /**
     * Example: ("abcdef", 3) gives "abc", and strings not longer than maxLength come back
     * unchanged. stringContent must be non-null.
     */
    public static String truncString(String stringContent, int maxLength) {
        Logger.debug(logTag, "truncString() - text : " + stringContent + ", maxLength : " + maxLength);
        String truncatedString = stringContent.length() > maxLength ? stringContent.substring(0, maxLength) : stringContent;
        Logger.debug(logTag, "truncatedString : " + truncatedString);
        return truncatedString;
    }

    public static String getTimeFormatPattern(Context context) {
        // In 12-hour mode this uses "hh", which zero-pads the hour ("03:07 PM"), unlike the "h"
        // used in getStringTime.
        return DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
    }

    /**
     * Only state 2, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, counts as disabled. An
     * unknown package throws IllegalArgumentException, which is caught, so the method returns true
     * for it.
     */
    public static boolean isPackageEnabled(Context context, String pkgName) {
        boolean returnValue = true;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                int pkgSetting = pm.getApplicationEnabledSetting(pkgName);
                Logger.debug(logTag, "isEnabled [" + pkgName + "] :: value = " + pkgSetting);
                if (pkgSetting == 2) {
                    returnValue = false;
                }
            } else {
                Logger.error(logTag, "package manager is null");
            }
        } catch (IllegalArgumentException e) {
            Logger.debug(logTag, "isEnabled :: IllegalArgumentException");
        }
        return returnValue;
    }

    /**
     * Same launch path as launchHMLaunchActivity with without_connect set to true; that method
     * still calls resumeConnect2 before starting the activity.
     */
    public static void launchHMLaunchActivityWithoutConnect(Context context, String deviceID) {
        launchHMLaunchActivity(context, deviceID, true);
    }

    /**
     * Sets the logo to 86 x 24 dp, and widens it to 98 dp when the name passes isModenLiteDevice.
     * requestLayout makes the new size take effect without waiting for another layout trigger.
     */
    public static void setLayoutWidthForLogo(Context context, ImageView logoView, String fixedName) {
        Logger.debug(logTag, "setLayoutWidthForLogo fixedName: " + fixedName);
        if (logoView != null) {
            "440".equals(getMCC(context));
            ViewGroup.LayoutParams lp = logoView.getLayoutParams();
            lp.width = convertDpToPx(context, 86);
            lp.height = convertDpToPx(context, 24);
            if (!TextUtils.isEmpty(fixedName) && isModenLiteDevice(fixedName)) {
                Log.d(logTag, "setLayoutWidthForLogo: modenlite image");
                lp.width = convertDpToPx(context, 98);
            }
            logoView.setLayoutParams(lp);
            logoView.requestLayout();
        }
    }

    public static void startTUHMWelcomeActivity(Activity activity, String deviceId) {
        boolean isValidActivity = false;
        boolean isValidDeviceId;
        if (activity != null) {
            isValidActivity = true;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            isValidDeviceId = true;
        } else {
            isValidDeviceId = false;
        }
        Logger.debug(logTag, "startTUHMWelcomeActivity() is activity valid ? " + isValidActivity + " deviceId is valid ? " + isValidDeviceId);
        if (isValidActivity && isValidDeviceId) {
            RegistryDbManagerWithProvider mDB;
            // The cache is cleared first so the value is a fresh registry read for deviceId. A
            // value of 0 deletes the device's registry row before the relaunch.
            setConnectedByDbCached(false);
            if (getConnectedByDeviceID(activity, deviceId) == 0) {
                HostManagerInterface.getInstance3().writeLog(logTag, "startTUHMWelcomeActivity() unpaired case, remove device data from uhmDB");
                mDB = new RegistryDbManagerWithProvider();
                mDB.deleteDevice(deviceId, activity);
            }
            // The intent names only a package from PressAndHoldConfig.label, with no action or
            // component, and flag 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION. The calling activity
            // is finished even when the start fails with ActivityNotFoundException.
            Intent reOnBoardIntent = new Intent();
            reOnBoardIntent.putExtra("isFromPlugin", true);
            reOnBoardIntent.setPackage(PressAndHoldConfig.label);
            reOnBoardIntent.setFlags(65536);
            try {
                activity.startActivity(reOnBoardIntent);
            } catch (ActivityNotFoundException e) {
                Logger.error(logTag, "can not find activity, intent[" + reOnBoardIntent + "]");
            }
            activity.finish();
        }
    }

    /**
     * Puts the live Bluetooth name in MODEL_NAME, which is null when Bluetooth is off.
     * resumeConnect2 is called for the device before the activity starts, even when withoutConnect
     * is true.
     */
    public static void launchHMLaunchActivity(Context context, String deviceID, boolean withoutConnect) {
        Intent actIntent = new Intent(context, HMLaunchActivity.class);
        actIntent.putExtra("classname", context.getPackageName() + ".activity.setupwizard.HMLaunchActivity");
        String productName = getBTName(deviceID);
        actIntent.putExtra("MODEL_NAME", productName);
        actIntent.putExtra("deviceid", deviceID);
        actIntent.putExtra("without_connect", withoutConnect);
        HostManagerInterface.getInstance3().resumeConnect2(deviceID);
        // Flag 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION, the same flag used for the
        // re-onboarding intent.
        actIntent.setFlags(65536);
        context.startActivity(actIntent);
    }

    /**
     * Checks at most the two tasks that getRunningTasks(2) returns, with a substring match on each
     * top activity's class name, so a short name such as "Activity" matches broadly.
     */
    public static boolean isTopActivity(Context context, String activity) {
        Logger.debug(logTag, "isTopActivity()");
        List<ActivityManager.RunningTaskInfo> services = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(2);
        if (services == null) {
            return false;
        }
        for (int i = 0; i < services.size(); i++) {
            String topActivity = ((ActivityManager.RunningTaskInfo) services.get(i)).topActivity.getClassName();
            Logger.debug(logTag, "topActivity = " + topActivity);
            if (topActivity != null && topActivity.contains(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the full add-account intent that launchSamsungAccountLogin falls back to. The
     * client_secret extra is added only at API level 23 and below.
     */
    public static Intent getSamsungAccountLoginIntent() {
        Logger.info(logTag, "SCS::UI::launchSamsungAccountLogin() ");
        String mPkgName = HostManagerApplication.getAppContext().getPackageName();
        Intent mLoginintent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        mLoginintent.setPackage("com.osp.app.signin");
        mLoginintent.putExtra("client_id", "YOUR_CLIENT_ID");
        if (Build.VERSION.SDK_INT <= 23) {
            mLoginintent.putExtra("client_secret", "USING_CLIENT_PACKAGE_INFORMATION");
        }
        mLoginintent.putExtra("mypackage", mPkgName);
        mLoginintent.putExtra("OSP_VER", "OSP_02");
        mLoginintent.putExtra("MODE", "ADD_ACCOUNT");
        return mLoginintent;
    }

    /**
     * The popup variant is tried first by launchSamsungAccountLogin. It carries a light theme
     * extra instead of the MODE extra of the full login intent.
     */
    public static Intent getSamsungAccountLoginPopupIntent() {
        Logger.info(logTag, "SCS::UI::launchSamsungAccountLoginPopup() ");
        String mPkgName = HostManagerApplication.getAppContext().getPackageName();
        Intent mLoginintent = new Intent("com.msc.action.samsungaccount.SIGNIN_POPUP");
        mLoginintent.setPackage("com.osp.app.signin");
        mLoginintent.putExtra("client_id", "YOUR_CLIENT_ID");
        if (Build.VERSION.SDK_INT <= 23) {
            mLoginintent.putExtra("client_secret", "USING_CLIENT_PACKAGE_INFORMATION");
        }
        mLoginintent.putExtra("mypackage", mPkgName);
        mLoginintent.putExtra("OSP_VER", "OSP_02");
        mLoginintent.putExtra("theme", "light");
        return mLoginintent;
    }

    /**
     * A null context falls back to the application context. The result is true only when at least
     * one account of type com.osp.app.signin exists.
     */
    public static boolean isSignedIn(Context context) {
        if (context == null) {
            context = HostManagerApplication.getAppContext();
            if (context == null) {
                Logger.error(logTag, "SCS::UI:: isSignedIn() context is still null, return false");
                return false;
            }
        }
        AccountManager mAccountManager = AccountManager.get(context);
        if (mAccountManager == null) {
            Logger.error(logTag, "SCS::UI:: isSignedIn() AccountManager is null, return false");
            return false;
        } else if (mAccountManager.getAccountsByType("com.osp.app.signin").length > 0) {
            Logger.info(logTag, "SCS::UI:: isSignedIn() Is Samsung Account Signed in : true");
            return true;
        } else {
            Logger.error(logTag, "SCS::UI:: isSignedIn() signed Samsung Account doesn't exist, return false");
            return false;
        }
    }

    /**
     * Calendar.getInstance uses the default locale, so the result follows it, for example
     * Calendar.SUNDAY (1) or Calendar.MONDAY (2).
     */
    public static int getStartDayOfWeek() {
        Log.d(logTag, "getStartDayOfWeek :" + Calendar.getInstance().getFirstDayOfWeek());
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    /**
     * Sets homeLaunch to true when the base host-manager instance is missing or isConnected3
     * reports false, and to false only when both checks pass.
     */
    public static void updateHomeLaunch() {
        boolean z = false;
        if (BaseHostManagerInterface.getInstance() == null || !BaseHostManagerInterface.getInstance().isConnected3()) {
            z = true;
        }
        homeLaunch = z;
        Logger.debug(logTag, "HomeLaunch : " + homeLaunch);
    }

    /**
     * Starts from an empty keystore of the default type and fills it from AndroidCAStore. It
     * builds trust managers from it and initializes a TLS context with default key managers and a
     * default random source. Any of the caught exceptions leaves the result null, so callers must
     * check for it.
     */
    public static SSLContext createSystemSSLContext() {
        SSLContext sslContext = null;
        try {
            KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            localTrustStore.load(null, null);
            KeyStore androidCAStore = KeyStore.getInstance("AndroidCAStore");
            androidCAStore.load(null, null);
            Enumeration<String> aliases = androidCAStore.aliases();
            // only the system CA certificates are trusted
            while (aliases.hasMoreElements()) {
                String alias = (String) aliases.nextElement();
                X509Certificate cert = (X509Certificate) androidCAStore.getCertificate(alias);
                if (alias.startsWith("system:")) {
                    localTrustStore.setCertificateEntry(alias, cert);
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(localTrustStore);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e2) {
            e2.printStackTrace();
        } catch (NoSuchAlgorithmException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        } catch (KeyManagementException e5) {
            e5.printStackTrace();
        }
        return sslContext;
    }

    /**
     * Returns false on devices that fail isSamsungDevice, for a null context or package manager,
     * and when the store package is not installed. Otherwise it is true when the store's
     * versionCode is at least appVersion.
     */
    public static boolean isAvailableSamsungAppsVersion(Context context, int appVersion) {
        if (context == null) {
            Logger.error(logTag, "isAvailableSamsungAppsVersion, context is null");
            return false;
        }
        boolean result = false;
        if (isSamsungDevice()) {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return false;
            }
            try {
                // Flag 128 is PackageManager.GET_META_DATA; only versionCode is read from the
                // result.
                PackageInfo pinfo = pm.getPackageInfo("com.sec.android.app.samsungapps", 128);
                Logger.debug(logTag, "isAvailableSamsungAppsVersion, versionCode [" + pinfo.versionCode + "]");
                if (pinfo.versionCode >= appVersion) {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The file name comes from getSharedPrefFileNameWithDeviceId with the literal plugin name
     * exactly as spelled, so readers and writers must use that same spelling. A missing key reads
     * false.
     */
    public static boolean isBrightnessFeatureAvailable(Context context, String deviceId) {
        boolean z = context.getSharedPreferences(getSharedPrefFileNameWithDeviceId(deviceId, "brighnessFeature"), 0).getBoolean("isAvailable", false);
        Log.i(logTag, "isBrightnessFeatureAvailable plugin : " + z);
        return z;
    }

    public static void setHmSharedPreferenceFlag(String deviceID, String purchaseName, boolean purchaseStatus) {
        // Stores the flag under the given name in the device's bnr_hm_shared_preference through
        // the host manager rather than in local SharedPreferences.
        HostManagerInterface.getInstance3().setDeviceFlagExtended(deviceID, "bnr_hm_shared_preference", purchaseName, purchaseStatus);
    }

    public static void setCardRefreshAfterFota(Context context, String deviceId) {
        // The context is not used; the flag is stored through the host manager under
        // cardRefreshAfterFota/isRequired.
        HostManagerInterface.getInstance3().setPreferenceFlag(deviceId, "cardRefreshAfterFota", "isRequired", true);
    }

    /**
     * Only false resets the cache; true is a no-op. It is synchronized on the class, like
     * getDeviceTypeInt, so a reset cannot interleave with a fill.
     */
    public static synchronized void updateDeviceTypeCache(boolean flag) {
        if (!flag) {
            deviceTypeCached = false;
            cachedDeviceType = -2;
        }
    }

    /**
     * Uses the first registry row. isConnected 0 or 1 gives -1 whatever the transport. Otherwise
     * "BT" and "BLE" map to 1, "SCS" to 2, and anything else to -1, so a connected "SCS" row gives
     * 2. An empty result also gives -1.
     */
    public static int getConnectedTypeFromDB(Context context, String deviceId) {
        List<DeviceRegistryData> deviceList = new RegistryDbManagerWithProvider().queryDevice(deviceId, context);
        if (deviceList.size() == 0) {
            Logger.error(logTag, "getConnectedTypeFromDB has 0 value");
            return -1;
        }
        String deviceType = ((DeviceRegistryData) deviceList.get(0)).deviceType;
        int isConnected = ((DeviceRegistryData) deviceList.get(0)).isConnected;
        Logger.debug(logTag, "getConnectedTypeFromDB::deviceType = " + deviceType + ", isConnected = " + isConnected);
        if (isConnected == 1 || isConnected == 0) {
            return -1;
        }
        if ("BT".equals(deviceType)) {
            return 1;
        }
        if ("SCS".equals(deviceType)) {
            return 2;
        }
        if ("BLE".equals(deviceType)) {
            return 1;
        }
        return -1;
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA. A missing package throws NameNotFoundException,
     * which is caught and gives false, as does a null context or package manager.
     */
    public static boolean isExistPackage(Context context, String packageName) {
        Logger.debug(logTag, "isExistPackage() starts, context : " + context + " packagename : " + packageName);
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        boolean result = false;
        try {
            if (packageManager.getPackageInfo(packageName, 128) != null) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Substring match on Build.MODEL against two literal model numbers; isSamsungDevice and
     * isSupportButtonShapes depend on this exclusion.
     */
    public static boolean isSamsungGEDModel() {
        String androidID = Build.MODEL;
        if (androidID != null && (androidID.contains("SM-G900FG") || androidID.contains("GT-I9505G"))) {
            Logger.debug("GEDCHECK", "SamsungGEDModel : " + androidID);
            return true;
        }
        return false;
    }

    /**
     * True when the network country is CN, or when the SIM is ready (state 5,
     * TelephonyManager.SIM_STATE_READY) with SIM country CN. Otherwise it is true when Google Play
     * services reports anything other than ConnectionResult.SUCCESS (0).
     */
    public static boolean isChinaOrNoPlayServices() {
        Context context = HostManagerApplication.getAppContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if ("CN".equalsIgnoreCase(telephonyManager.getNetworkCountryIso())) {
            return true;
        }
        if (telephonyManager.getSimState() == 5 && "CN".equalsIgnoreCase(telephonyManager.getSimCountryIso())) {
            return true;
        }
        int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        Logger.debug(logTag, "Google play service status " + playServicesStatus);
        return playServicesStatus != 0;
    }

    /**
     * Uses the same lite-before-regular order as getModenModelType, because lite names also match
     * the regular check. It sets the view's content description as a side effect, so logoView must
     * be non-null.
     */
    public static int getImageForLogo(Context context, String fixedName, ImageView logoView) {
        Logger.debug(logTag, "getImageForLogo: fixedName: " + fixedName);
        if (isModenLiteDevice(fixedName)) {
            Logger.debug(logTag, "getImageForLogo() Moden Lite image");
            logoView.setContentDescription(context.getString(R.string.galaxy_fit_mini));
            return R.drawable.gm_ab_logo_band_lite;
        }
        if (isModenDevice(fixedName)) {
            Logger.debug(logTag, "getImageForLogo() Moden image");
            logoView.setContentDescription(context.getString(R.string.galaxy_fit));
            return R.drawable.gm_ab_logo_band;
        }
        Logger.debug(logTag, "getImageForLogo() the others...unexpected situation");
        logoView.setContentDescription(context.getString(R.string.gearmanager_app_name));
        return R.drawable.gm_ab_logo_wearable;
    }

    /**
     * Starts from the network country. When the SIM is ready (state 5), the SIM country replaces
     * it and is checked. The second loop then checks countryIso again, which at that point is
     * still the SIM value, so with a ready SIM the network country is never checked.
     */
    public static boolean isSupportGDPR(Context context) {
        if (context == null) {
            Logger.debug(logTag, "isSupportGDPR()::context is null.");
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String countryIso = telephonyManager.getNetworkCountryIso();
        Logger.debug(logTag, "country :: " + countryIso);
        if (telephonyManager.getSimState() == 5) {
            countryIso = telephonyManager.getSimCountryIso();
            Logger.debug(logTag, "country :: " + countryIso);
            for (String country : gdprCountries) {
                if (countryIso.equalsIgnoreCase(country)) {
                    return true;
                }
            }
        }
        for (String country : gdprCountries) {
            if (countryIso.equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the top level of the external storage root for a file named
     * go_to_andromeda.test, compared case-insensitively. An unreadable directory makes listFiles
     * return null, which gives false.
     */
    public static boolean isTestModeWithAndromeda() {
        Logger.debug(logTag, "isTestModeWithAndromeda()");
        File[] files = new File(externalStoragePath).listFiles();
        boolean isTestMode = false;
        if (files != null) {
            for (File file : files) {
                if (file.getName().equalsIgnoreCase("go_to_andromeda.test")) {
                    isTestMode = true;
                    break;
                }
            }
        }
        Logger.debug(logTag, "isTestModeWithAndromeda(): bIsTestMode = [" + isTestMode + "]");
        return isTestMode;
    }

    /**
     * Tries the popup sign-in first; any exception while starting it, such as
     * ActivityNotFoundException, falls back to the full login intent with the same request code.
     */
    public static void launchSamsungAccountLogin(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivityForResult(getSamsungAccountLoginPopupIntent(), requestCode);
        } catch (Exception e) {
            activity.startActivityForResult(getSamsungAccountLoginIntent(), requestCode);
        }
    }

    /**
     * Pads each dot-separated part: one part becomes 3 digits, two parts 3+3, three parts 3+3+5.
     * "1.2.3" gives "001" + "002" + "00003" = "00100200003", and "4.10" gives "004010". Other part
     * counts give null. Longer parts are not truncated. Trailing empty parts are dropped by split,
     * so "1.2." is treated as two parts.
     */
    public static String toPaddedVersion(String version) {
        if (version != null) {
            StringBuilder sb = new StringBuilder();
            String[] parts = version.split("\\.");
            int length = parts.length;
            String lastPart;
            if (length != 1) {
                if (length != 2) {
                    if (length != 3) {
                        return null;
                    }
                    String major = leftPadZeros(parts[0].trim(), 3);
                    String minor = leftPadZeros(parts[1].trim(), 3);
                    lastPart = leftPadZeros(parts[2].trim(), 5);
                    sb.append(major);
                    sb.append(minor);
                } else {
                    String major = leftPadZeros(parts[0].trim(), 3);
                    lastPart = leftPadZeros(parts[1].trim(), 3);
                    sb.append(major);
                }
            } else {
                lastPart = leftPadZeros(parts[0].trim(), 3);
            }
            return sb.append(lastPart).toString();
        }
        return null;
    }

    /**
     * Returns the alias the helper reports for the device, not its raw name. A missing or disabled
     * adapter, or an exception, gives null.
     */
    public static String getAliasName(String address) {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(address);
                    String aliasName = BluetoothAliasUtil.getInstance().getAlias(remoteDevice);
                    Logger.debug(logTag, "getBTName = " + aliasName);
                    return aliasName;
                }
                Logger.debug(logTag, "mBluetoothAdapter is disable ");
            } else {
                Logger.debug(logTag, "mBluetoothAdapter is null ");
            }
        } catch (Exception e) {
            Logger.error(logTag, "getAliasName: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks the feature up in the live device info's feature map and returns "" instead of null
     * when the info, the map or the key is missing.
     */
    public static String getWearableFeatureValue(String deviceId, String feature) {
        Logger.info(logTag, "ST::StatusUtils::isSupportFeatureWearable()::deviceID=[" + deviceId + "] feature=[" + feature + "]");
        DeviceInfo deviceInfo = HostManagerInterface.getInstance3().getWearableStatus2(deviceId);
        String value = null;
        if (deviceInfo != null) {
            HashMap<String, String> features = deviceInfo.getFeatureMap();
            if (features != null) {
                value = features.get(feature);
            }
        } else {
            Logger.error(logTag, "ST::StatusUtils::isSupportFeatureWearable::deviceInfo is null");
        }
        Logger.debug(logTag, "ST::StatusUtils::isSupportFeatureWearable::feature=[" + feature + "] value=[" + value + "]");
        return value == null ? "" : value;
    }

    /**
     * On API level 26 the request is skipped entirely. On other levels an IllegalStateException
     * from the platform is logged, not rethrown.
     */
    public static void setRequestedOrientation(Activity activity, int orientation) {
        if (Build.VERSION.SDK_INT != 26) {
            try {
                activity.setRequestedOrientation(orientation);
            } catch (IllegalStateException e) {
                Logger.error(logTag, "error in setRequestedOrientation()", e);
            }
        }
    }

    /**
     * Tries each source in turn until one gives a non-empty code: the first three characters of
     * the CSC file, then the system sales-code API (only where isSamsungDevice holds and the API
     * level is 24 or higher), then ro.csc.sales_code, then ril.sales_code, then the stored "CSC"
     * preference. The result can still be null or "".
     */
    public static String getCSC(Context context) {
        Logger.debug(logTag, "getCSC()");
        String salesCode = null;
        if (isCSCExistFile()) {
            String cscVersion = getCSCVersion();
            if (cscVersion == null) {
                Logger.debug(logTag, "getCSC()-->getCSCVersion() :: value is null.");
            } else if (!cscVersion.equalsIgnoreCase("FAIL")) {
                // The file contents keep the trailing NUL padding described in getCSCVersion, so
                // only the first three characters are taken as the sales code.
                salesCode = cscVersion.substring(0, 3);
            } else {
                Logger.debug(logTag, "getCSC()-->getCSCVersion() ::Failed to read CSC Version.");
            }
        }
        if (TextUtils.isEmpty(salesCode) && isSamsungDevice() && Build.VERSION.SDK_INT >= 24) {
            salesCode = SemSystemProperties.getSalesCode();
        }
        if (TextUtils.isEmpty(salesCode)) {
            salesCode = ServiceLocator.getImpl().get("ro.csc.sales_code");
            Logger.debug(logTag, "getCSC() ro.csc.sales_code :" + salesCode);
        }
        if (TextUtils.isEmpty(salesCode)) {
            salesCode = ServiceLocator.getImpl().get("ril.sales_code");
            Logger.debug(logTag, "getCSC() ril.sales_code :" + salesCode);
        }
        if (TextUtils.isEmpty(salesCode) && context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("bnr_wearableinfoforsamsungapps", 0);
            if (sharedPreferences != null) {
                salesCode = sharedPreferences.getString("CSC", "");
                Logger.debug(logTag, "getCSC() pref : " + salesCode);
            }
        }
        return salesCode;
    }

    public static String getCSCVersion() {
        Logger.debug(logTag, "getCSCVersion()");
        // Returns null when the file is absent or opening or reading it throws.
        File file = new File("/system/csc/sales_code.dat");
        String cscVersion = null;
        if (file.isFile()) {
            byte[] buffer = new byte[20];
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
                // Reads at most 20 bytes, but the String is built from the whole 20-byte buffer,
                // so a shorter file leaves trailing NUL characters after its content. "FAIL" is
                // returned only when read reports no bytes.
                cscVersion = stream.read(buffer) > 0 ? new String(buffer, Charset.defaultCharset()) : "FAIL";
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cscVersion;
    }

    /**
     * Reads from the capability_exchange_pref file that updateCapabilityPreference writes. A null
     * context or a missing key gives false.
     */
    public static boolean getCapabilityPreference(Context context, String key) {
        if (context == null) {
            Logger.debug(logTag, "getCapabilityPreference()::context is null.");
            return false;
        }
        Logger.debug(logTag, "gearoplugin getCapabilityPreference:key=" + key);
        boolean value = context.getSharedPreferences("capability_exchange_pref", 0).getBoolean(key, false);
        Logger.debug(logTag, "gearoplugin getCapabilityPreference:value=" + value);
        return value;
    }

    public static boolean isCSCExistFile() {
        Logger.debug(logTag, "isCSCExistFile()");
        boolean exists = new File("/system/csc/sales_code.dat").exists();
        if (!exists) {
            Logger.debug(logTag, "CSC doesn't exist.");
        }
        return exists;
    }

    /**
     * The context must be non-null, unlike getCapabilityPreference. apply makes the write
     * asynchronous.
     */
    public static void updateCapabilityPreference(Context context, String key, boolean value) {
        Logger.debug(logTag, "gearoplugin updateCapabilityPreference:key=" + key + " value=" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("capability_exchange_pref", 0).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * No active network gives false. Wi-Fi (1) and mobile (0) give true. Bluetooth (7) also gives
     * true, because its branch leaves the initial true untouched. Any other type takes the last
     * else, sets the result to the still-false connected flag and returns false.
     */
    public static boolean getConnectivityStatus(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        boolean result = true;
        boolean connected = false;
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == 1) {
                Logger.debug(logTag, "getConnectivityStatus :: wifi");
                connected = true;
            }
            if (activeNetworkInfo.getType() == 0) {
                Logger.debug(logTag, "getConnectivityStatus :: mobile");
                connected = true;
            }
            if (activeNetworkInfo.getType() == 7) {
                Logger.debug(logTag, "getConnectivityStatus :: bluetooth");
            } else {
                result = connected;
            }
        } else {
            result = false;
        }
        Logger.debug(logTag, "getConnectivityStatus :: none, res [" + result + "]");
        return result;
    }
}
