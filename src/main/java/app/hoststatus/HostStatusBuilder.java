/*
 * Builds a HostStatus that describes the host device for the wearable identified by deviceId.
 * getHostStatus fills a DeviceInfo from the Bluetooth adapter, Build fields, carrier codes, screen
 * resolution and a map of feature flags. It adds the packages the wearable's apps require, each
 * marked with whether it is installed. It then saves the DeviceInfo with DeviceStatusXml as
 * HostStatus.xml and copies it into the returned HostStatus. The wearable's status comes from an
 * IStatusManager looked up once in the constructor; if that lookup fails, the session stays null
 * and the required-package list is empty.
 */
package app.hoststatus;

import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.status.HostStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.account3.DebugFlags;
import app.account3.SafeLog;
import app.dump.HmLog;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;

public class HostStatusBuilder {

    private static final String LOG_TAG = "b";
    private final Context context;
    private final String deviceId;
    /**
     * Null when WearableDeviceFactory throws DeviceNotSupportedException; its one reader checks
     * for null first.
     */
    private IStatusManager session;

    public HostStatusBuilder(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
        this.session = null;
        try {
            this.session = WearableDeviceFactory.getInstance().getDeviceManager(deviceId).getStatusManager();
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one AppInfo for each attribute key, in each wearable app, that starts with
     * requiredPackage or RequiredPackage. Each entry carries the required package name, its
     * version code when the package is found, an Installed flag and the RequiringPackage that
     * asked for it. The list is empty, never null, when there is no session, no wearable status,
     * no deviceId or no DeviceInfo.
     */
    private ArrayList<AppInfo> getHostAppInfo2(Context context) {
        SafeLog.logInfo(LOG_TAG, "ST::getHostAppInfo()");

        long startTime = System.currentTimeMillis();
        ArrayList<AppInfo> hostAppInfos = new ArrayList<AppInfo>();
        PackageManager packageManager = context.getPackageManager();
        if (this.session != null && this.session.hasWearableStatus()) {
            if (this.deviceId == null) {
                SafeLog.logError(LOG_TAG, "ST::getHostAppInfo:: deviceID is null");
            } else {
                DeviceInfo wearableInfo = this.session.getWearableStatus();
                SafeLog.logInfo(LOG_TAG, "ST::getHostAppInfo:: Checking RequiredPackage");
                if (wearableInfo != null) {
                    int appCount = wearableInfo.getAppInfoList().size();
                    for (int i = 0; i < appCount; ++i) {
                        Iterator keyIterator = wearableInfo.getAppInfoList().get(i).getAttributes().keySet().iterator();
                        while (keyIterator.hasNext()) {
                            String key = (String) keyIterator.next();
                            StringBuffer logBuffer = new StringBuffer().append("ST::getHostAppInfo::");
                            if (!key.startsWith("requiredPackage") && !key.startsWith("RequiredPackage")) {
                                continue;
                            }

                            // Each attribute maps its key to a nested HashMap, and the package
                            // name is read from that nested map under the same key. For example,
                            // an attribute requiredPackage1 holding {requiredPackage1:
                            // com.example.a} produces an entry named com.example.a.
                            String requiredPackage = (String) ((HashMap) wearableInfo.getAppInfoList().get(i).getAttributes().get(key)).get(key);
                            AppInfo requiredAppInfo = new AppInfo();
                            requiredAppInfo.setPackageName(requiredPackage);
                            logBuffer = logBuffer.append(" [RequiredPackage]=[").append(requiredPackage).append("]");

                            // For a package that is not installed, the version is left unset; the
                            // NameNotFoundException is printed and the entry is still added.
                            try {
                                requiredAppInfo.setVersion("" + packageManager.getPackageInfo(requiredPackage, 4096).versionCode);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            // Installed and RequiringPackage are stored, like the source
                            // attributes, as one-entry maps keyed by their own names.
                            boolean installed = DebugFlags.isPackageInstalled(context, requiredPackage);
                            logBuffer = logBuffer.append(" [installed]=").append(installed);
                            HashMap<String, String> installedMap = new HashMap<>();
                            installedMap.put("Installed", "" + installed);
                            requiredAppInfo.getAttributes().put("Installed", installedMap);
                            HashMap<String, String> requiringMap = new HashMap<>();
                            String requiringPackage = wearableInfo.getAppInfoList().get(i).getPackageName();
                            logBuffer = logBuffer.append(" [RequiringPackage]=[").append(requiringPackage).append("]");
                            requiringMap.put("RequiringPackage", requiringPackage);
                            requiredAppInfo.getAttributes().put("RequiringPackage", requiringMap);
                            SafeLog.logDebug(LOG_TAG, logBuffer.toString());
                            hostAppInfos.add(requiredAppInfo);
                        }
                    }
                } else {
                    SafeLog.logError(LOG_TAG, "ST::getHostAppInfo:: wearablestatus is null");
                }
            }
        }

        long endTime = System.currentTimeMillis();
        // Elapsed time is logged in seconds, so 250 ms prints as 0.25.
        SafeLog.logDebug(LOG_TAG, "ST::getHostAppInfo:: done, Elapsed time ::" + (((double) (endTime - startTime))) / 1000);
        return hostAppInfos;
    }

    /**
     * Chooses the vendor feature string. A fixed value is returned when manufacturer and brand
     * match the first check; for vendor official builds, a workaround value when
     * StatusUtils.needsMassWorkaround(deviceId) holds, or a mass-market value otherwise; in all
     * other cases, the raw Build.MANUFACTURER. The first check wins, so a match there skips the
     * build checks.
     */
    private String getVendor2() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        SafeLog.logDebug(LOG_TAG, "ST::getVendor() manufacturer=" + manufacturer + " brand=" + brand);
        if (manufacturer.equalsIgnoreCase("examplevendor") && brand.equalsIgnoreCase("google")) {
            return "examplevendorGED";
        }
        if (DebugFlags.isVendorDevice() && DebugFlags.isOfficialBuild()) {
            if (StatusUtils.needsMassWorkaround(this.deviceId)) {
                return "examplevendor";
            }
            // This is the only assignment that changes manufacturer; every other path returns
            // early or keeps Build.MANUFACTURER unchanged.
            manufacturer = "examplevendorMass";
        }
        return manufacturer;
    }

    public HostStatus getHostStatus() {
        SafeLog.logInfo(LOG_TAG, "ST::requestGetHostStatus()");
        DeviceInfo deviceInfo = new DeviceInfo();
        HostStatus hostStatus = new HostStatus();

        // Adapter access can throw, for example when getDefaultAdapter returns null. The failure
        // is logged, ID and name stay unset, and the rest of the status is still built.
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            deviceInfo.setDeviceID(adapter.getAddress());
            String name = adapter.getName();
            // A null adapter name is reported as none, so the name field is never set to null.
            if (name == null) {
                name = "none";
            }
            deviceInfo.setDeviceName(name);
        } catch (Exception e) {
            SafeLog.logError(LOG_TAG, "requestGetHostStatus: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        deviceInfo.setDevicePlatform("android");
        deviceInfo.setDevicePlatformVersion(Build.VERSION.RELEASE);
        deviceInfo.setModelNumber(Build.MODEL);
        deviceInfo.setSwVersion(Build.DISPLAY);
        deviceInfo.setSalesCode(DebugFlags.getProductCode());
        deviceInfo.setCountryCode(StatusUtils.getCountryIso());
        deviceInfo.setDeviceType("Host");
        ArrayList<AppInfo> hostAppInfos = this.getHostAppInfo2(this.context);
        if (hostAppInfos != null) {
            deviceInfo.setAppInfoList(hostAppInfos);
        }
        String MCC_from_Tpm = DebugFlags.getMcc(this.context);
        SafeLog.logDebug(LOG_TAG, "ST::requestGetHostStatus::MCC=" + MCC_from_Tpm);
        deviceInfo.setMCC(MCC_from_Tpm);
        String MNC_from_Tpm = DebugFlags.getMnc(this.context);
        SafeLog.logDebug(LOG_TAG, "ST::requestGetHostStatus::MNC=" + MNC_from_Tpm);
        deviceInfo.setMNC(MNC_from_Tpm);
        deviceInfo.setSDKVersion(String.valueOf(Build.VERSION.SDK_INT));
        // Without a WindowManager, the resolution stays unset on DeviceInfo and only the failure
        // text is logged.
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        String resolution = "fail to get WindowManager, Can't get Window Resolution";
        if (windowManager != null) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // report the size in the natural orientation of the display
            if (rotation == 0 || rotation == 2) {
                resolution = String.format("%dx%d", point.x, point.y);
            } else {
                resolution = String.format("%dx%d", point.y, point.x);
            }

            deviceInfo.setResolution(resolution);
            resolution = "device resolution : " + resolution;
        }

        HmLog.logError(LOG_TAG, resolution);
        HashMap<String, String> features = new HashMap<>();
        // Devices detected as LDU, through either of two installed packages or one model name,
        // report telephony and messaging as true instead of querying StatusUtils.
        if (DebugFlags.isPackageInstalled(this.context, "kr.co.examplepartner.RetailModeB2Provider") || DebugFlags.isPackageInstalled(this.context, DebugFlags.getLduPackageName()) || Build.MODEL.equals("SM-G900X")) {
            SafeLog.logInfo(LOG_TAG, "ST::requestGetHostStatus:: LDU Device found");
            features.put("telephony", "true");
            features.put("messaging", "true");
        } else {
            features.put("telephony", "" + StatusUtils.supportTelephony(this.context));
            features.put("messaging", "" + StatusUtils.supportMessaging(this.context));
        }

        features.put("tablet", "" + DebugFlags.isTablet(this.context));
        features.put("vendor", this.getVendor2());
        features.put("smartrelay", "" + StatusUtils.supportSmartRelay(this.context));
        // autolock is true only when all four checks pass: a vendor device, auto-lock supported,
        // not restricted and not disabled. Any failed check reports false.
        if (DebugFlags.isVendorDevice() && DebugFlags.supportsAutoLock(this.context) && !DebugFlags.isAutoLockRestricted(this.context) && !DebugFlags.isAutoLockDisabled()) {
            features.put("autolock", "true");
            SafeLog.logDebug(LOG_TAG, "DEVICE_FEATURE_HOST_AUTOLOCK :: TRUE");
        } else {
            features.put("autolock", "false");
            SafeLog.logDebug(LOG_TAG, "DEVICE_FEATURE_HOST_AUTOLOCK :: FALSE");
        }

        // telephony is always set to true or false above, so this lookup cannot return null. A
        // phone number is added only for telephony hosts, and only when StatusUtils returns one.
        if (features.get("telephony").equalsIgnoreCase("true")) {
            String phoneNumber = StatusUtils.getPhoneNumber2(this.context);
            if (phoneNumber != null) {
                features.put("phonenumber", phoneNumber);
                DebugFlags.logSensitive(LOG_TAG, "ST::requestGetHostStatus:: success to get phonenumber of host", phoneNumber);
            } else {
                SafeLog.logError(LOG_TAG, "ST::requestGetHostStatus:: phoneNumber is null");
            }
        }

        features.put("support.ime.wordstransfer", "" + StatusUtils.supportSwiftKey(this.context));
        features.put("support.doublepressing.lastapp", "true");
        features.put("support.watchface.specialedition", "true");
        features.put("support.texttemplate.default.vp1", "true");
        features.put("support.health.socialnetworksharing", "true");
        features.put("support.app.nodisplay", "true");
        // With no deviceId, email sync is reported as supported without asking StatusUtils.
        if (this.deviceId == null) {
            SafeLog.logError(LOG_TAG, "ST::getHostAppInfo:: deviceID is null");

            features.put("support.email.sync", "true");
        } else {
            features.put("support.email.sync", StatusUtils.supportsEmailMass(this.deviceId) ? "true" : "false");
        }

        // deviceId is passed here as is, including when it is null.
        features.put("release.version", StatusUtils.getGearReleaseVersion(this.context, this.deviceId));
        features.put("support.push", "true");
        deviceInfo.setDeviceFeature(features);
        // The XML is written before the copy, so HostStatus.xml holds the same DeviceInfo that the
        // returned status is copied from.
        DeviceStatusXml.saveToXml(this.context, deviceInfo, "HostStatus.xml");
        hostStatus.copyFrom(deviceInfo);
        return hostStatus;
    }
}
