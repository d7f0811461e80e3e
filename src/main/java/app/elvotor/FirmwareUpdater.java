/*
 * Decides whether the connected wearable needs a firmware update and starts the server queries
 * behind that decision. The two check methods build a device name from the model number and a
 * test-mode flag file, then either hand a fetcher the listener or abort the listener for
 * unsupported names. Versions are compared by their last three base-36 characters, with one model
 * family split into a firmware part and a resource part. isUpdateAvailable merges server and
 * device versions with values kept in FotaPrefs to produce the final answer. All methods share the
 * context captured at class load.
 */
package app.elvotor;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;

import app.band.BandInfoStore;
import app.fota.FotaPrefs;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;
import logging.FotaLogger;
import wearable.device.WearableDeviceFactory;

public class FirmwareUpdater {
    /**
     * Taken from DataSyncManager once, when the class loads; every preference, file and
     * system-service call in this class uses it.
     */
    private static Context context;
    /**
     * Overwritten by each check call and read only within that same call.
     */
    private static String deviceName;
    private static final String logTag;
    /**
     * Exact, case-sensitive names that isSupportedDevice accepts.
     */
    private static final String[] supportedDevices;
    private static final String testFlagPath;
    private static final String debugFlagPath;

    static {
        logTag = "f";
        supportedDevices = new String[]{"SM-R150", "SM-R140", "SM-R375", "TEST-SM-R375-FW", "OFFICIAL-SM-R375-FW", "TEST-SM-R370-FW", "OFFICIAL-SM-R370-FW"};
        // Both flag files sit at the external storage root, and either one existing switches name
        // building to the TEST- prefix.
        testFlagPath = Environment.getExternalStorageDirectory() + "/go_to_cassiopeia.test";
        debugFlagPath = Environment.getExternalStorageDirectory() + "/go_to_cassiopeia.debug";
        context = DataSyncManager.getContext();
    }

    private static boolean isSupportedDevice(String dName) {
        for (String device : supportedDevices) {
            if (dName.equals(device)) {
                return true;
            }
        }
        return false;
    }

    public static void checkLatestBinarySize(FirmwareCallback listener, String strUrl) {
        String mConnectedSappId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
        String modelNumber = BandInfoStore.getInstance().getModelNumber(mConnectedSappId);
        // A null model formats as OFFICIAL-null-FW, which is not in the list, so the listener is
        // aborted.
        deviceName = String.format("OFFICIAL-%s-FW", new Object[]{modelNumber});
        if (isTestMode()) {
            deviceName = String.format("TEST-%s-FW", new Object[]{modelNumber});
        }
        FotaLogger.log(logTag, "checkLatestDeviceBinarySize deviceName: " + deviceName + " btAddress: " + mConnectedSappId + " modelName: " + modelNumber);
        // Only a supported name starts a fetcher, after its URL and listener are set; otherwise
        // the listener is told right away through onDownloadAborted.
        if (isSupportedDevice(deviceName)) {
            FirmwareSizeFetcher sizeFetcher = new FirmwareSizeFetcher();
            sizeFetcher.setUrl(strUrl);
            sizeFetcher.setListener(listener);
            sizeFetcher.start();
            return;
        }
        FotaLogger.log(logTag, "Device is not supported by the FOTA");
        listener.onDownloadAborted();
    }

    /**
     * Uses the same name building and support test as checkLatestBinarySize, but the fetcher gets
     * a query URL built here instead of one passed in by the caller.
     */
    public static void checkLatestVersionInfo(FirmwareCallback listener) {
        String mConnectedSappId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
        String modelNumber = BandInfoStore.getInstance().getModelNumber(mConnectedSappId);
        deviceName = String.format("OFFICIAL-%s-FW", new Object[]{modelNumber});
        if (isTestMode()) {
            deviceName = String.format("TEST-%s-FW", new Object[]{modelNumber});
        }
        FotaLogger.log(logTag, "checkLatestDeviceVersionInfo deviceName: " + deviceName + " btAddress: " + mConnectedSappId + " modelName: " + modelNumber);
        if (isSupportedDevice(deviceName)) {
            Uri.Builder builder = Uri.parse("https://fota.example/common/support/firmware/downloadUrlList.do?").buildUpon();
            // The query carries a fixed global location and the built device name, so in test mode
            // it asks for the TEST- name.
            builder.appendQueryParameter("loc", "global").appendQueryParameter("prd_mdl_name", deviceName);
            FirmwareInfoFetcher infoFetcher = new FirmwareInfoFetcher();
            infoFetcher.setUrl(builder.toString());
            infoFetcher.setListener(listener);
            infoFetcher.start();
            FotaLogger.log(logTag, "Going to the URL " + builder.toString());
            return;
        }
        FotaLogger.log(logTag, "Device is not supported by the FOTA");
        listener.onDownloadAborted();
    }

    // Compares the last three characters of two version strings: 2 if the second is newer, 1 if equal, else 0.
    public static int compareVersionStrings(String strVersionInfo1, String strVersionInfo2) {
        String str = "null";
        // The literal text "null" is rejected just like a null reference, giving 0.
        if (strVersionInfo1 == null || str.equals(strVersionInfo1) || strVersionInfo2 == null || str.equals(strVersionInfo2)) {
            return 0;
        }
        strVersionInfo1 = strVersionInfo1.trim();
        strVersionInfo2 = strVersionInfo2.trim();
        int nLen1 = strVersionInfo1.length();
        int nLen2 = strVersionInfo2.length();
        // A 13-character string is treated as 12 long, so its final character is ignored and
        // characters 9 to 11 are compared; any other length yields 0.
        if (nLen1 == 13) {
            nLen1 = 12;
        }
        if (nLen2 == 13) {
            nLen2 = 12;
        }
        if (nLen1 != 12 || nLen2 != 12) {
            FotaLogger.log(logTag, "device version info length is wrong - " + nLen1 + " , " + nLen2);
            return 0;
        } else {
            char[] versionInfo1 = strVersionInfo1.substring(nLen1 - 3, nLen1).toCharArray();
            char[] versionInfo2 = strVersionInfo2.substring(nLen2 - 3, nLen2).toCharArray();
            FotaLogger.log(logTag, "VersionInfo1: " + strVersionInfo1.substring(nLen1 - 3, nLen1) + " VersionInfo2: " + strVersionInfo2.substring(nLen2 - 3, nLen2));
            for (int i = 0; i < 3; i++) {
                // Each character ranks by its position in the digits-then-letters alphabet, and
                // anything outside it, lowercase included, ranks -1. The first differing position
                // decides: for endings A1C and A2B, A ties, then 1 < 2 gives 2.
                if ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(versionInfo1[i]) < "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(versionInfo2[i])) {
                    return 2;
                }
                if ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(versionInfo1[i]) > "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(versionInfo2[i])) {
                    return 0;
                }
            }
            return 1;
        }
    }

    /**
     * Looks up the model of an explicit device address, whereas compareSwVersionForDevice uses the
     * connected device id from BlockSizes.
     */
    public static int compareSwVersionForModel(String deviceAddress, String strVersionInfo1, String strVersionInfo2, boolean updatePref) {
        return compareSwVersions(BandInfoStore.getInstance().getModelNumber(deviceAddress), strVersionInfo1, strVersionInfo2, updatePref);
    }

    public static int compareSwVersionForDevice(String strVersionInfo1, String strVersionInfo2, boolean updatePref) {
        return compareSwVersions(BandInfoStore.getInstance().getModelNumber(BlockSizes.getDeviceId()), strVersionInfo1, strVersionInfo2, updatePref);
    }

    private static int compareSwVersions(String modelNumber, String strVersionInfo1, String strVersionInfo2, boolean updatePref) {
        int result = 0;
        // Both inputs are normalized by FotaPrefs before slicing. The model number must be
        // non-null, and in the split branch each normalized version must be at least 12 characters
        // long.
        if (strVersionInfo1 == null || "null".equals(strVersionInfo1) || strVersionInfo2 == null || "null".equals(strVersionInfo2)) {
            return 0;
        } else {
            strVersionInfo1 = FotaPrefs.normalizeVersion(strVersionInfo1);
            strVersionInfo2 = FotaPrefs.normalizeVersion(strVersionInfo2);
            FotaLogger.log(logTag, "compareSWVersion modelNumber: " + modelNumber + " VersionInfo1: " + strVersionInfo1 + " VersionInfo2: " + strVersionInfo2);
            if (modelNumber.contains("R370")) {
                // R370 versions carry a firmware part and a resource part, compared separately
                String[] swVerInfoDevice = new String[2];
                String[] swVerInfoServer = new String[2];
                // Part 0 is the first 12 characters. Part 1 keeps the first 9 and takes characters
                // 13 to 15 when present, so ABCDEFGHIJKL_XYZ gives ABCDEFGHIJKL and ABCDEFGHIXYZ.
                // A shorter string makes part 1 equal to part 0.
                swVerInfoDevice[0] = strVersionInfo1.substring(0, 12);
                if (strVersionInfo1.length() >= 16) {
                    swVerInfoDevice[1] = strVersionInfo1.substring(0, 9) + strVersionInfo1.substring(13, 16);
                } else {
                    swVerInfoDevice[1] = strVersionInfo1.substring(0, 9) + strVersionInfo1.substring(9, 12);
                }
                swVerInfoServer[0] = strVersionInfo2.substring(0, 12);
                if (strVersionInfo2.length() >= 16) {
                    swVerInfoServer[1] = strVersionInfo2.substring(0, 9) + strVersionInfo2.substring(13, 16);
                } else {
                    swVerInfoServer[1] = strVersionInfo2.substring(0, 9) + strVersionInfo2.substring(9, 12);
                }
                int i = 0;
                while (i < 2) {
                    String str2;
                    FotaLogger.log(logTag, "swVerInfoDevice " + swVerInfoDevice[i] + " swVerInfoServer " + swVerInfoServer[i]);
                    int ret = compareVersionStrings(swVerInfoDevice[i], swVerInfoServer[i]);
                    // With updatePref, each part records whether the server side is newer: part 0
                    // sets the firmware flag and part 1 the resource flag.
                    if (updatePref) {
                        if (i == 0) {
                            FotaPrefs.setIsFwToBeInstalled2(ret > 1, context);
                        } else {
                            FotaPrefs.setIsRsrcToBeInstalled2(ret > 1, context);
                        }
                    } else {
                        str2 = logTag;
                        FotaLogger.log(str2, "Not updating the pref this time");
                    }
                    // Keeping the maximum makes the result 2 if either part is newer on the
                    // server, else 1 if some part is equal, else 0.
                    if (ret > result) {
                        result = ret;
                    }
                    i++;
                }
                return result;
            }
            result = compareVersionStrings(strVersionInfo1, strVersionInfo2);
        }
        return result;
    }

    public static boolean deleteDownloadedFile() {
        boolean deleteSuccess = false;
        // Looks for the download in the app-specific downloads folder, under the name derived from
        // the stored URL.
        File filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String fileName = getDownloadFileName();
        FotaLogger.log(logTag, "filePath: " + filePath + ", fileName: " + fileName);
        if (!"".equals(fileName)) {
            File files = new File(filePath, fileName);
            // Makes up to three delete attempts and stops at the first success; an empty file name
            // skips deletion and returns false.
            for (int i = 0; i < 3; i++) {
                if (files.delete()) {
                    deleteSuccess = true;
                    break;
                }
            }
        }
        return deleteSuccess;
    }

    public static String getDownloadFileName() {
        String fileName = FotaPrefs.getLatestSWVersionDownloadUrl2(context);
        if (!"".equals(fileName)) {
            // The name is whatever follows the last '=' of the stored download URL, so
            // a?file=fw.bin yields fw.bin; a URL without '=' is returned whole.
            String[] seperatedArr = FotaPrefs.getLatestSWVersionDownloadUrl2(context).split("\\=");
            fileName = seperatedArr[seperatedArr.length - 1];
        }
        return fileName;
    }

    public static String getRalsanexDirectory() {
        StringBuilder append;
        // From API level 30 the folder lives under the app-specific downloads directory; older
        // releases use the external storage root.
        if (Build.VERSION.SDK_INT >= 30) {
            append = new StringBuilder().append(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        } else {
            append = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return append.append("/Ralsanex").toString();
    }

    private static boolean isTestMode() {
        return new File(testFlagPath).exists() || new File(debugFlagPath).exists();
    }

    public static boolean isUpdateAvailable(String strLatestDeviceVersionInfo) {
        boolean isFirstCheck = false;
        String str = "";
        String latestDeviceVersionInfo = strLatestDeviceVersionInfo;
        // This value returns false before any preference is read or written.
        if ("0.99".equals(latestDeviceVersionInfo)) {
            FotaLogger.log(logTag, "FW is not an official version");
            return false;
        }
        String preLatestDeviceVersionInfo = FotaPrefs.getLatestDeviceSwVersionInfo(context);
        String preDeviceVersionInfo = FotaPrefs.getCurrentDeviceSwVersion(context);
        boolean isSWUpdateViaDNSA = FotaPrefs.getHomeSwUpdateDnsaValue(context);
        // A first check means that either stored version, the latest from the server or the
        // current one on the device, is still empty.
        if (str.equals(preLatestDeviceVersionInfo) || str.equals(preDeviceVersionInfo)) {
            isFirstCheck = true;
        }
        FotaLogger.log(logTag, "SWUpdateCard - " + isSWUpdateViaDNSA);
        String mConnectedSappId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
        String modelNumber = BandInfoStore.getInstance().getModelNumber(mConnectedSappId);
        FotaLogger.log(logTag, "compareSWVersion modelNumber: " + modelNumber);
        if (modelNumber == null) {
            return false;
        }
        String currentDeviceVersionInfo = HostManagerServiceImpl.getInstance().getProperty(1, mConnectedSappId);
        // For one model family, the current version gets an underscore and characters 9 to 11 of
        // the product version appended. A 12-character version thus becomes the 16-character form
        // whose part 1 compareSwVersions reads from characters 13 to 15.
        if (modelNumber.contains("R370") && !TextUtils.isEmpty(currentDeviceVersionInfo) && !"null".equalsIgnoreCase(currentDeviceVersionInfo)) {
            String productVersion = HostManagerServiceImpl.getInstance().getProperty(7, mConnectedSappId);
            if (productVersion == null) {
                // Used when property 7 is missing; a leading R is added if absent, so characters 9
                // to 11 are taken from the R-prefixed form.
                productVersion = "R370XXU0A000";
            }
            if (productVersion.charAt(0) != 'R') {
                productVersion = "R" + productVersion;
            }
            currentDeviceVersionInfo = currentDeviceVersionInfo + "_" + productVersion.substring(9, 12);
        }
        FotaLogger.log(logTag, " isFirstCheck: " + isFirstCheck + "\n preLatestDeviceVersionInfo: " + preLatestDeviceVersionInfo + "\n preDeviceVersionInfo: " + preDeviceVersionInfo + "\n currentDeviceVersionInfo: " + currentDeviceVersionInfo + "\n latestDeviceVersionInfo: " + latestDeviceVersionInfo);
        boolean isInstalled = !TextUtils.isEmpty(currentDeviceVersionInfo) && !"null".equalsIgnoreCase(currentDeviceVersionInfo);
        String savedDeviceVersionInfo;
        // With no live version, the last saved one is used, or an empty string, and an empty
        // string later routes to the branch that handles an empty server or device version.
        if (!isInstalled) {
            savedDeviceVersionInfo = FotaPrefs.getLastDeviceSwVersion2(context);
            if (savedDeviceVersionInfo != null) {
                currentDeviceVersionInfo = savedDeviceVersionInfo;
            } else {
                currentDeviceVersionInfo = "";
            }
        } else {
            savedDeviceVersionInfo = "";
        }
        FotaLogger.log(logTag, " currentDeviceVersionInfo: " + currentDeviceVersionInfo + "\n preDeviceVersionInfo: " + preDeviceVersionInfo + "\n savedDeviceVersionInfo: " + savedDeviceVersionInfo);
        // A non-empty current version that differs from the stored one is persisted, so later
        // calls compare against it.
        if (!(str.equals(currentDeviceVersionInfo) || currentDeviceVersionInfo.equals(preDeviceVersionInfo))) {
            FotaLogger.log(logTag, "Device FW version is changed from " + preDeviceVersionInfo + " to " + currentDeviceVersionInfo);
            preDeviceVersionInfo = currentDeviceVersionInfo;
            FotaPrefs.setCurrentDeviceSwVersion(preDeviceVersionInfo, context);
        }
        // The first non-empty server version is stored both as the latest and as the current
        // version in the server, so within this same call the unchanged-server branch below
        // handles it.
        if (str.equals(preLatestDeviceVersionInfo) && !str.equals(latestDeviceVersionInfo)) {
            FotaLogger.log(logTag, "First time check: Latest SW Ver - " + latestDeviceVersionInfo + "(" + preLatestDeviceVersionInfo + ")");
            preLatestDeviceVersionInfo = latestDeviceVersionInfo;
            FotaPrefs.setLatestDeviceSwVersion(preLatestDeviceVersionInfo, context);
            FotaPrefs.setCurDeviceSwVersionInServer(latestDeviceVersionInfo, context);
        } else if (isSWUpdateViaDNSA && str.equals(latestDeviceVersionInfo) && isUpdateNeededForDevice(preLatestDeviceVersionInfo, currentDeviceVersionInfo, false)) {
            FotaLogger.log(logTag, "Exceptional Case: latestDeviceVersionInfo is not updated from server");
            latestDeviceVersionInfo = currentDeviceVersionInfo;
        }
        // A negative stored connectivity status returns false here, after the version preferences
        // above have already been updated.
        if (FotaPrefs.getConnectivityStatus(context) < 0) {
            return false;
        }
        FotaLogger.log(logTag, "Server SW Ver - " + latestDeviceVersionInfo + "(" + preLatestDeviceVersionInfo + ") , Device SW ver - " + currentDeviceVersionInfo + "(" + preDeviceVersionInfo + ")");
        if (!str.equals(latestDeviceVersionInfo) && !str.equals(currentDeviceVersionInfo)) {
            // The server value changed since it was last stored: an update is reported only if it
            // is newer than the stored latest and differs from what the device runs; if it equals
            // the device version and isSWUpdateViaDNSA is set, the pending popup flag is cleared.
            if (!preLatestDeviceVersionInfo.equals(latestDeviceVersionInfo)) {
                if (isUpdateNeededForDevice(preLatestDeviceVersionInfo, latestDeviceVersionInfo, true)) {
                    FotaLogger.log(logTag, "Latest version is released in server");
                    if (latestDeviceVersionInfo.equals(currentDeviceVersionInfo)) {
                        if (isSWUpdateViaDNSA) {
                            FotaPrefs.setHomeSwUpdateDnsaEnabled(false, context);
                            FotaLogger.log(logTag, "software update popup will be closed automatically");
                        }
                        return false;
                    }
                    return true;
                }
                FotaLogger.log(logTag, "Exceptional Case: Already updated latest version info from server");
                if (isSWUpdateViaDNSA) {
                    FotaPrefs.setHomeSwUpdateDnsaEnabled(false, context);
                }
                return false;
            } else if (preLatestDeviceVersionInfo.equals(latestDeviceVersionInfo)) {
                if (isUpdateNeededForDevice(currentDeviceVersionInfo, latestDeviceVersionInfo, true)) {
                    FotaLogger.log(logTag, "Latest version is released in server");
                    return true;
                }
                FotaLogger.log(logTag, "Exceptional Case: Already updated latest version info from server");
                if (isSWUpdateViaDNSA) {
                    FotaPrefs.setHomeSwUpdateDnsaEnabled(false, context);
                }
                return false;
            } else if (latestDeviceVersionInfo.equals(currentDeviceVersionInfo)) {
                if (isSWUpdateViaDNSA) {
                    FotaPrefs.setHomeSwUpdateDnsaEnabled(false, context);
                    FotaLogger.log(logTag, "software update popup will be closed automatically");
                }
                return false;
            } else if (!isFirstCheck || latestDeviceVersionInfo.equals(currentDeviceVersionInfo)) {
                if (isSWUpdateViaDNSA && isUpdateNeededForDevice(latestDeviceVersionInfo, currentDeviceVersionInfo, false)) {
                    FotaPrefs.setHomeSwUpdateDnsaEnabled(false, context);
                    FotaLogger.log(logTag, "Exceptional Case: Device FW version is higher than Server");
                    return false;
                }
                return false;
            } else if (isUpdateNeededForDevice(currentDeviceVersionInfo, latestDeviceVersionInfo, true)) {
                FotaPrefs.setLatestDeviceSwVersion(latestDeviceVersionInfo, context);
                FotaLogger.log(logTag, "first time sw update check - Latest version is released in server");
                return true;
            } else {
                FotaLogger.log(logTag, "first time sw update check - Already used latest version on your device");
                return false;
            }
        } else if (!isFirstCheck) {
            return false;
        } else {
            // Empty values are filled from the stored preferences before comparing, so an empty
            // server answer falls back to the previously stored latest version.
            if ("".equals(latestDeviceVersionInfo)) {
                latestDeviceVersionInfo = preLatestDeviceVersionInfo;
            }
            if ("".equals(currentDeviceVersionInfo)) {
                currentDeviceVersionInfo = preDeviceVersionInfo;
            }
            FotaLogger.log(logTag, "isFirstCheck=true tempLatestVersion: " + latestDeviceVersionInfo + " tempCurrentVersion: " + currentDeviceVersionInfo);
            if (isUpdateNeededForDevice(currentDeviceVersionInfo, latestDeviceVersionInfo, true)) {
                FotaLogger.log(logTag, "isFirstCheck=true, Latest version is released in server");
                return true;
            }
            FotaLogger.log(logTag, "isFirstCheck=true, Already used latest version on your device");
            return false;
        }
    }

    /**
     * True only when the comparison returns 2, meaning the second version is newer; updatePref
     * passes through to the per-part install flags.
     */
    public static boolean isUpdateNeededForModel(String deviceAddress, String str1, String str2, boolean updatePref) {
        return compareSwVersionForModel(deviceAddress, str1, str2, updatePref) > 1;
    }

    public static boolean isUpdateNeededForDevice(String str1, String str2, boolean updatePref) {
        return compareSwVersionForDevice(str1, str2, updatePref) > 1;
    }

    public static boolean isNetworkRoaming2() {
        boolean bIsRoaming = false;
        // Asks the telephony service, fetched by its string name, whether the phone is roaming,
        // and logs the answer before returning it.
        if (((TelephonyManager) context.getSystemService("phone")).isNetworkRoaming()) {
            bIsRoaming = true;
        }
        FotaLogger.log(logTag, "isRoamingNetwork(): " + bIsRoaming);
        return bIsRoaming;
    }
}
