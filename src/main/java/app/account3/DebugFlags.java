package app.account3;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.WidgetUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import app.resources3.DataSyncManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Device, build and peer helpers that the host and plug-in code share: device names, operator
 * codes, build and feature checks (answered as on a phone without vendor features), explicit
 * broadcast intents and the choice of the watch's peer agent.
 */
public final class DebugFlags {
    private static final String TAG = "DebugFlags";

    private DebugFlags() {
    }

    private static Context context() {
        return DataSyncManager.getContext();
    }

    // ---- builds and features

    public static boolean isSamsungDevice() {
        return HostManagerUtils.isSamsungDevice();
    }

    public static boolean isVendorDevice() {
        return isSamsungDevice();
    }

    public static boolean isDebugBuild() {
        return "eng".equals(Build.TYPE);
    }

    public static boolean isOfficialBuild() {
        return Build.TAGS != null && Build.TAGS.contains("release-keys");
    }

    public static boolean isDebuggable() {
        Context context = context();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugEnabled() {
        return isDebuggable();
    }

    public static boolean isDeveloperMode(Context context) {
        return context != null && Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /** Whether the debug log dump is also copied to external storage. */
    public static boolean isEnabled() {
        return isDebuggable();
    }

    public static boolean useInternalLogPath() {
        return false;
    }

    public static boolean isCrashHandlerDisabled() {
        return false;
    }

    public static boolean isTablet(Context context) {
        return HostManagerUtils.isTablet();
    }

    public static boolean isFbeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isDndSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The do-not-disturb duration observer needs API 24. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Only a vendor build lets this app read and write the connected-wearable system settings. */
    public static boolean isSystemSettingsSupported() {
        return false;
    }

    public static boolean shouldWriteSystemSettings() {
        return isSystemSettingsSupported();
    }

    public static boolean isCmEnabled() {
        return isSystemSettingsSupported();
    }

    public static boolean isSdkCheckRequired() {
        return true;
    }

    public static boolean isWifiSyncEnabled() {
        return true;
    }

    public static boolean isVersionCheckEnabled() {
        return true;
    }

    public static boolean isDisconnectNotificationEnabled() {
        return true;
    }

    public static boolean isEmailMassDisabled() {
        return false;
    }

    public static boolean supportsAutoLock(Context context) {
        return false;
    }

    public static boolean isAutoLockRestricted(Context context) {
        return false;
    }

    public static boolean isAutoLockDisabled() {
        return false;
    }

    /** A test setting that forces the push type; none is set on a user build. */
    public static boolean hasPushTypeOverride() {
        return false;
    }

    public static boolean isSppPushOverride() {
        return false;
    }

    /** A test server prefix for the web store domain; empty when none is set. */
    public static String getDomainUrlTestConfig() {
        return "";
    }

    /** A test MCC for the web store; null when none is set. */
    public static String getTestMcc() {
        return null;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getProductCode() {
        return Build.PRODUCT;
    }

    /** The package of the retail demo (LDU) app; none on a phone without it. */
    public static String getLduPackageName() {
        return "";
    }

    /** The package of the retail-mode player app; none on a phone without it. */
    public static String getRetailModePackage() {
        return "";
    }

    public static int getTargetSdkVersion(String packageName) {
        Context context = context();
        if (context == null || packageName == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static Locale getLocaleTag(Locale locale) {
        return locale == null ? Locale.getDefault() : locale;
    }

    // ---- telephony

    public static boolean hasTwoSim() {
        TelephonyManager tm = telephony(context());
        return tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && tm.getPhoneCount() > 1;
    }

    /** "1" when a second SIM is active, "0" otherwise. */
    public static String getDualSimMode() {
        return hasTwoSim() ? "1" : "0";
    }

    public static String getMcc(Context context) {
        return part(networkOperator(context), 0, 3);
    }

    public static String getMnc(Context context) {
        return part(networkOperator(context), 3, -1);
    }

    /** The MCC part (first three digits) of an operator code such as "45005", or "". */
    public static String getMcc(String operator) {
        return part(operator, 0, 3);
    }

    /** The MNC part (after the first three digits) of an operator code such as "45005", or "". */
    public static String getMnc(String operator) {
        return part(operator, 3, -1);
    }

    public static String getMccBySim(Context context) {
        TelephonyManager tm = telephony(context);
        return part(tm == null ? null : tm.getSimOperator(), 0, 3);
    }

    public static String getMncBySim(Context context) {
        TelephonyManager tm = telephony(context);
        return part(tm == null ? null : tm.getSimOperator(), 3, -1);
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String networkOperator(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? null : tm.getNetworkOperator();
    }

    private static String part(String operator, int start, int end) {
        if (operator == null || operator.length() < 3) {
            return "";
        }
        return end < 0 ? operator.substring(start) : operator.substring(start, end);
    }

    // ---- packages and processes

    public static boolean isPackageInstalled(Context context, String packageName) {
        return context != null && !TextUtils.isEmpty(packageName)
                && HostManagerUtils.isExistPackage(context, packageName);
    }

    public static boolean isMessagingAppAvailable(Context context, String packageName) {
        if (!isPackageInstalled(context, packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPlayStoreInstall(Context context) {
        if (context == null) {
            return false;
        }
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return "com.android.vending".equals(installer);
    }

    public static boolean isProcessRunning(Context context, String processName) {
        if (context == null || processName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (processName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The plug-in screens run in the ":plugin" process of the package. */
    public static boolean isPluginProcessRunning(Context context, String packageName) {
        return isProcessRunning(context, packageName + ":plugin");
    }

    public static boolean isActivityRunning(Context context, String activityName) {
        return context != null && HostManagerUtils.isTopActivity(context, activityName);
    }

    /**
     * One explicit copy of the intent per receiver that the package manager resolves for it, so
     * that the broadcast reaches manifest receivers from API 26 on. Empty when none resolves.
     */
    public static ArrayList<Intent> getExplicitIntents(Context context, Intent intent) {
        if (context == null || intent == null) {
            return new ArrayList<>();
        }
        return HostManagerUtils.convertImplicitToExplicitForBroadCast(context, intent);
    }

    public static ArrayList<Intent> getForwardIntents(Context context, Intent intent) {
        return getExplicitIntents(context, intent);
    }

    public static ArrayList<Intent> resolveReceivers(Context context, Intent intent) {
        return getExplicitIntents(context, intent);
    }

    public static ArrayList<Intent> filterIntents(Context context, Intent intent) {
        return getExplicitIntents(context, intent);
    }

    // ---- devices

    public static String getDeviceName(String deviceId) {
        return TextUtils.isEmpty(deviceId) ? null : HostManagerUtils.getBTName(deviceId);
    }

    public static String getBtDeviceName(String deviceId) throws RemoteException {
        Context context = context();
        return TextUtils.isEmpty(deviceId) || context == null ? null : HostManagerUtils.getOriginalBTName(deviceId, context);
    }

    public static String getDeviceAliasName(String deviceId) {
        return TextUtils.isEmpty(deviceId) ? null : HostManagerUtils.getAliasName(deviceId);
    }

    public static String getDeviceSimpleName(String deviceId) {
        return HostManagerUtils.getSimpleBTName(getDeviceName(deviceId));
    }

    /** The name without its "(XXXX)" suffix. */
    public static String toSimpleDeviceName(String deviceName) {
        return HostManagerUtils.getSimpleBTName(deviceName);
    }

    public static String getDeviceModelName(String deviceId) {
        return TextUtils.isEmpty(deviceId) ? null : BandInfoManager.getInstance().getModelName(deviceId);
    }

    /**
     * Unpairs the Bluetooth device with this address; false when there is no adapter or the
     * hidden BluetoothDevice.removeBond call fails.
     */
    public static boolean removeBond(String deviceId) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || deviceId == null) {
            return false;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(deviceId);
            Object result = device.getClass().getMethod("removeBond").invoke(device);
            return Boolean.TRUE.equals(result);
        } catch (Exception e) {
            Log.w("DebugFlags", "removeBond failed: " + e);
            return false;
        }
    }

    public static boolean isPaired(String deviceId) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || TextUtils.isEmpty(deviceId)) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (deviceId.equalsIgnoreCase(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the device that the last automatic switch was started for. */
    public static void clearAutoSwitchState() {
        Context context = context();
        if (context != null) {
            context.getSharedPreferences("auto_switch", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * The peer agent of the connected watch: the one whose accessory has the connected device's
     * address, or the first one while no device is known as connected. Null when none matches.
     */
    public static SAPeerAgent selectPeerAgent(SAPeerAgent[] peerAgents) {
        if (peerAgents == null || peerAgents.length == 0) {
            return null;
        }
        String connected = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (TextUtils.isEmpty(connected)) {
            return peerAgents[0];
        }
        for (SAPeerAgent peer : peerAgents) {
            if (peer != null && peer.getAccessory() != null
                    && connected.equalsIgnoreCase(peer.getAccessory().getAddress())) {
                return peer;
            }
        }
        return null;
    }

    public static SAPeerAgent pickPeerAgent(SAPeerAgent[] peerAgents) {
        return selectPeerAgent(peerAgents);
    }

    public static SAPeerAgent selectPeer(SAPeerAgent[] peerAgents) {
        return selectPeerAgent(peerAgents);
    }

    // ---- files

    /** Unpacks the widget zip asset of the given name into the widgets data folder of the watch. */
    public static void copyWidgetsAsset(String assetName) {
        Context context = context();
        if (context == null || TextUtils.isEmpty(assetName)) {
            return;
        }
        new AssetUnzipper(assetName, WidgetUtils.getWidgetsDataFolderPath()).unzipFromAssets(context);
    }

    // ---- logs

    public static void logEvent(String event) {
        Log.i(TAG, String.valueOf(event));
    }

    public static void dumpSetup(Object setup) {
        Log.d(TAG, "setup: " + setup);
    }

    /** Logs the message with the value shown only in debuggable builds. */
    public static void logValue(String tag, String msg, String value) {
        Log.d(tag, msg + " : " + (isDebuggable() ? value : "***"));
    }

    public static void logSensitive(String tag, String msg, String value) {
        logValue(tag, msg, value);
    }

    public static void showDebugMessage(String message) {
        showToast(message);
    }

    /** Shows the message in debuggable builds and logs it always. */
    public static void showToast(String message) {
        Log.d(TAG, String.valueOf(message));
        Context context = context();
        if (context != null && isDebuggable() && android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- host-layer utilities: Bluetooth addresses, registered devices, system settings, sign-in, models

    public static boolean validateBTAddress(String address) {
        return address != null && BluetoothAdapter.checkBluetoothAddress(address);
    }

    /**
     * The address in the form AA:BB:CC:DD:EE:FF: twelve hex digits get their colons, a valid
     * address is returned upper-case, anything else unchanged.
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

    /** The device type code of the watch (370 for SM-R370, 375 for SM-R375), -1 when unknown. */
    public static int getDeviceTypeInt(String deviceId) {
        return com.samsung.android.hostmanager.service.IUHostManager.getInstance().getDeviceTypeInt(deviceId);
    }

    public static String getLastLaunchedWearableDeviceID(Context context) {
        return context == null ? null : HostManagerUtils.getLastLaunchedWearableDeviceID(context);
    }

    public static List<String> getAllRegisteredDeviceList(Context context) {
        List<String> ids = new ArrayList<>();
        List<com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData> devices =
                new app.registry.RegistryDbManagerWithProvider().queryAllDeviceRegistryData2(context);
        if (devices != null) {
            for (com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData device : devices) {
                ids.add(device.deviceId);
            }
        }
        return ids;
    }

    public static void writeSystemSettingString(Context context, String name, String value) {
        try {
            Settings.System.putString(context.getContentResolver(), name, value);
        } catch (Exception e) {
            Log.e(TAG, "writeSystemSettingString() " + name + " : " + e);
        }
    }

    /** Whether the watch connection notification is on ("gear_connection_noti"; on by default). */
    public static boolean getGearConnectionNotiSetting() {
        Context context = context();
        return context == null || Settings.System.getInt(context.getContentResolver(), "gear_connection_noti", 1) == 1;
    }

    public static boolean isUltraPowerSavingMode() {
        Context context = context();
        return context != null && Settings.System.getInt(context.getContentResolver(), "ultra_powersaving_mode", 0) == 1;
    }

    /** True when this process runs for the device owner (user 0), not for a secondary user. */
    public static boolean isProcessRunningInOwner(Context context) {
        return android.os.Process.myUid() / 100000 == 0;
    }

    public static void wakeUpScreenWithDismissKeyguard(Context context) {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && !pm.isInteractive()) {
            pm.newWakeLock(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG).acquire(3000);
        }
    }

    public static boolean isSignedIn(Context context) {
        return com.samsung.android.hostmanager.utils.SamsungAccountUtils.isSignedIn(context);
    }

    /** The name of the account service's account ("com.osp.app.signin"), or null when none. */
    public static String getSALoginID(Context context) {
        android.accounts.Account[] accounts = com.samsung.android.hostmanager.utils.SamsungAccountUtils
                .getAccountArray(context, com.samsung.android.hostmanager.utils.SamsungAccountUtils.SAMSUNG_ACCOUNT_TYPE);
        return accounts != null && accounts.length > 0 ? accounts[0].name : null;
    }

    public static String getHMVersion() {
        Context context = context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static Locale handleUnsupportableLocaleUpdate(Locale locale) {
        return HostManagerUtils.handleUnsupportableLocaleUpdate(locale);
    }

    /** A mass model is a phone of another maker, where the vendor framework is missing. */
    public static boolean isMassModel() {
        return !isSamsungDevice();
    }

    public static boolean isMassModelforPlugin() {
        return isMassModel();
    }

    public static boolean isChinaModel() {
        Context context = context();
        return context != null && HostManagerUtils.isChinaModel(context);
    }

    // ---- images and texts of the app-update notifications

    public static Bitmap decodeFile(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap decodeFile(int resId) {
        Context context = context();
        return context == null ? null : BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap getBitmapFromBytearray(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Writes the bitmap to the file in the Bitmap.CompressFormat of that ordinal (0 JPEG, 1 PNG,
     * 2 WEBP) at full quality. False when there is no bitmap or the file cannot be written.
     */
    public static boolean saveImageFile(Bitmap bitmap, String filePath, int format) {
        if (bitmap == null || filePath == null) {
            return false;
        }
        Bitmap.CompressFormat[] formats = Bitmap.CompressFormat.values();
        Bitmap.CompressFormat compressFormat = format >= 0 && format < formats.length ? formats[format] : Bitmap.CompressFormat.PNG;
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(compressFormat, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveImageFile " + filePath + ": " + e);
            return false;
        }
    }

    /** A size in bytes as a short text such as "1.2 MB". */
    public static String getStringSize(Long size) {
        Context context = context();
        long bytes = size == null ? 0L : size;
        return context == null ? bytes + " B" : android.text.format.Formatter.formatShortFileSize(context, bytes);
    }

    public static String getProgressString(String done, String total) {
        return done + "/" + total;
    }

    /** The name cut to maxLength characters, with "..." when it was longer. */
    public static String getAppNameToShow(String name, int maxLength) {
        if (name == null || maxLength <= 0 || name.length() <= maxLength) {
            return name;
        }
        return name.substring(0, maxLength) + "...";
    }
}
