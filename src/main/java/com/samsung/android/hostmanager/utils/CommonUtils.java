package com.samsung.android.hostmanager.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.registry.RegistryDbManagerWithProvider;
import app.resources3.DataSyncManager;

/**
 * Static helpers of the host layer: build and device checks, Bluetooth names and addresses,
 * carrier codes, system settings, images and small text formatting.
 */
public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();

    private static final String ACCOUNT_TYPE = "com.osp.app.signin";
    private static final String RETAIL_PACKAGE_NAME = "com.samsung.android.retailmode";
    private static final String[] CHINA_SALES_CODES = {"CHC", "CHM", "CHU", "CTC", "CHN"};

    /**
     * True on builds that may print private data (eng and userdebug builds).
     */
    public static boolean DEBUGGABLE() {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }

    public static boolean isEngBuild() {
        return "eng".equals(Build.TYPE);
    }

    public static boolean isSamsungDevice() {
        return "SAMSUNG".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A mass model is a phone of another maker; the plug-in runs there without the vendor
     * framework.
     */
    public static boolean isMassModel() {
        return !isSamsungDevice();
    }

    public static boolean isMassModelforPlugin() {
        return isMassModel();
    }

    public static String getSalesCode() {
        String salesCode = getSystemProperty("ro.csc.sales_code");
        if (TextUtils.isEmpty(salesCode)) {
            salesCode = getSystemProperty("ril.sales_code");
        }
        return salesCode;
    }

    public static boolean isChinaModel() {
        String salesCode = getSalesCode();
        for (String code : CHINA_SALES_CODES) {
            if (code.equals(salesCode)) {
                return true;
            }
        }
        return false;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            Log.d(TAG, "getSystemProperty() " + key + " : " + e);
            return "";
        }
    }

    public static void showToast(final String msg) {
        final Context context = DataSyncManager.getContext();
        if (context == null) {
            return;
        }
        new android.os.Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean validateBTAddress(String address) {
        return address != null && BluetoothAdapter.checkBluetoothAddress(address);
    }

    /**
     * Returns the address in the form AA:BB:CC:DD:EE:FF: twelve hex digits get their colons, a
     * valid address is returned upper-case, anything else unchanged.
     */
    public static String changeAddressToBTaddress(String address) {
        if (address == null) {
            return null;
        }
        String upper = address.toUpperCase(Locale.US);
        if (BluetoothAdapter.checkBluetoothAddress(upper)) {
            return upper;
        }
        if (upper.matches("[0-9A-F]{12}")) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i += 2) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(upper, i, i + 2);
            }
            return sb.toString();
        }
        return address;
    }

    private static BluetoothDevice getRemoteDevice(String btAddress) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !validateBTAddress(btAddress)) {
            return null;
        }
        return adapter.getRemoteDevice(btAddress);
    }

    /**
     * The Bluetooth name of the device, cut at its first '('; null while Bluetooth is off.
     */
    public static String getBTName(String btAddress) {
        return getSimpleBTName(getOriginalBTName(btAddress));
    }

    public static String getOriginalBTName(String btAddress) {
        BluetoothDevice device = getRemoteDevice(btAddress);
        return device != null ? device.getName() : null;
    }

    public static String getConncectedBTAliasName(String btAddress) {
        BluetoothDevice device = getRemoteDevice(btAddress);
        if (device == null) {
            return null;
        }
        String alias = device.getAlias();
        return alias != null ? alias : device.getName();
    }

    /**
     * "Galaxy Watch (1A2B)" gives "Galaxy Watch".
     */
    public static String getSimpleBTName(String btName) {
        if (btName == null) {
            return null;
        }
        int index = btName.indexOf('(');
        return index > 0 ? btName.substring(0, index).trim() : btName.trim();
    }

    public static boolean isPaired(String btAddress) {
        BluetoothDevice device = getRemoteDevice(btAddress);
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public static void removeBond(String btAddress) {
        BluetoothDevice device = getRemoteDevice(btAddress);
        if (device == null) {
            return;
        }
        try {
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            Log.e(TAG, "removeBond() " + e);
        }
    }

    /**
     * The device type code of the watch (370 for SM-R370, 375 for SM-R375), -1 when unknown.
     */
    public static int getDeviceTypeInt(String deviceId) {
        IUHostManager hostManager = IUHostManager.getInstance();
        return hostManager != null ? hostManager.getDeviceTypeInt(deviceId) : -1;
    }

    public static String getLastLaunchedWearableDeviceID(Context context) {
        if (context == null) {
            return null;
        }
        List<DeviceRegistryData> devices = new RegistryDbManagerWithProvider().queryAllDeviceRegistryData2(context);
        if (devices == null) {
            return null;
        }
        for (DeviceRegistryData device : devices) {
            if (device.lastLaunch == 1) {
                return device.deviceId;
            }
        }
        return null;
    }

    public static List<String> getAllRegisteredDeviceList(Context context) {
        List<String> ids = new ArrayList<>();
        List<DeviceRegistryData> devices = new RegistryDbManagerWithProvider().queryAllDeviceRegistryData2(context);
        if (devices != null) {
            for (DeviceRegistryData device : devices) {
                ids.add(device.deviceId);
            }
        }
        return ids;
    }

    public static String getMCC(Context context) {
        return getMCC(getSimOperator(context));
    }

    public static String getMNC(Context context) {
        return getMNC(getSimOperator(context));
    }

    /**
     * The first three digits of an operator code: "45005" gives "450"; a shorter code gives "".
     */
    public static String getMCC(String simOperator) {
        return simOperator != null && simOperator.length() >= 3 ? simOperator.substring(0, 3) : "";
    }

    /**
     * The digits after the first three: "45005" gives "05"; a code of three digits or fewer
     * gives "00".
     */
    public static String getMNC(String simOperator) {
        return simOperator != null && simOperator.length() > 3 ? simOperator.substring(3) : "00";
    }

    private static String getSimOperator(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getSimOperator() : null;
    }

    public static void writeSystemSettingString(Context context, String name, String value) {
        try {
            Settings.System.putString(context.getContentResolver(), name, value);
        } catch (Exception e) {
            Log.e(TAG, "writeSystemSettingString() " + name + " : " + e);
        }
    }

    /**
     * Whether the user keeps the watch connection notification on ("gear_connection_noti" in
     * the system settings; on by default).
     */
    public static boolean getGearConnectionNotiSetting() {
        Context context = DataSyncManager.getContext();
        if (context == null) {
            return true;
        }
        return Settings.System.getInt(context.getContentResolver(), "gear_connection_noti", 1) == 1;
    }

    public static boolean isUltraPowerSavingMode() {
        Context context = DataSyncManager.getContext();
        if (context == null) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(), "ultra_powersaving_mode", 0) == 1;
    }

    public static boolean isProcessRunningInOwner(Context context) {
        return Process.myUserHandle().hashCode() == 0;
    }

    public static void wakeUpScreenWithDismissKeyguard(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && !pm.isInteractive()) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            wakeLock.acquire(3000);
        }
    }

    public static boolean isSignedIn(Context context) {
        return getSALoginID(context) != null;
    }

    /**
     * The name of the account of the account service, or null when none is signed in.
     */
    public static String getSALoginID(Context context) {
        if (context == null) {
            return null;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0].name : null;
    }

    public static String getHMVersion() {
        Context context = DataSyncManager.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "getHMVersion() " + e);
            return "";
        }
    }

    public static String getRetailPackageName() {
        return RETAIL_PACKAGE_NAME;
    }

    public static boolean isInstallFromPlaystore(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return "com.android.vending".equals(installer);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static Locale handleUnsupportableLocaleUpdate(Locale locale) {
        return locale;
    }

    /**
     * The first peer of the list, or null for an empty or missing list.
     */
    public static SAPeerAgent getPeerFromList(List<SAPeerAgent> peerAgents) {
        if (peerAgents == null || peerAgents.isEmpty()) {
            return null;
        }
        return peerAgents.get(0);
    }

    /** The same for the array that onFindPeerAgentsResponse and onPeerAgentsUpdated hand in. */
    public static SAPeerAgent getPeerFromList(SAPeerAgent[] peerAgents) {
        return peerAgents == null ? null : getPeerFromList(java.util.Arrays.asList(peerAgents));
    }

    public static Bitmap getBitmapFromBytearray(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap decodeFile(File file) {
        return file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static Bitmap decodeFile(int resId) {
        return BitmapFactory.decodeResource(DataSyncManager.getContext().getResources(), resId);
    }

    /**
     * Writes the image to the path as PNG; quality is the compression quality 0-100 (ignored by
     * PNG). Returns whether the file was written.
     */
    public static boolean saveImageFile(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "saveImageFile() " + e);
            return false;
        }
    }

    /**
     * 1536 gives "1.50 KB".
     */
    public static String getStringSize(long size) {
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2f KB", size / 1024f);
        }
        return String.format(Locale.US, "%.2f MB", size / (1024f * 1024f));
    }

    public static String getProgressString(String downloaded, String total) {
        return downloaded + " / " + total;
    }

    /**
     * The name cut to maxLen characters with "..." when it is longer.
     */
    public static String getAppNameToShow(String name, int maxLen) {
        if (name == null || name.length() <= maxLen) {
            return name;
        }
        return name.substring(0, maxLen) + "...";
    }
}
