/*
 * Decides whether a newer software build is available for the connected wearable, and supports the
 * download and install steps around it. The two check methods build a model-specific device name,
 * match it against SUPPORTED_DEVICE and give the caller's listener to a request object.
 * isLatestDeviceSWUpdated weighs the server's latest version against the versions saved through
 * Util and the one reported by IUHostManager, saving changes as it goes. Version comparisons run
 * from compareSWVersion through compareSoftwareVersionImpl to compare, which ranks the last three
 * characters of twelve-character version strings. All state is static: the shared mContext and the
 * deviceName that each check call overwrites.
 */
package com.samsung.android.hostmanager.ralsanex.utils;

import app.elvotor.FirmwareSizeFetcher;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;

import java.io.File;

public class DeviceStubUtil {
    private static final String TAG = DeviceStubUtil.class.getSimpleName();
    /**
     * Read once, when the class loads, from DataSyncManager; every preference read or write, file
     * lookup and system service call below goes through it.
     */
    private static Context mContext = DataSyncManager.getContext();
    /**
     * Both check methods overwrite it on every call, so it only ever holds the name from the most
     * recent call.
     */
    private static String deviceName;

    /**
     * Exact, case-sensitive names accepted by checkDeviceSupported; the list holds plain model
     * numbers as well as OFFICIAL/TEST wrapped names.
     */
    private static final String[] SUPPORTED_DEVICE =
            {"SM-R150", "SM-R140", "SM-R375", "TEST-SM-R375-FW", "OFFICIAL-SM-R375-FW",
                    "TEST-SM-R370-FW", "OFFICIAL-SM-R370-FW"};
    private static final String DEVICE_SW_VERSION_CHECK_URL_FOR_TEST = "https://firmware-update.example/common/support/firmware/downloadUrlList.do?";
    private static final String DEVICE_SW_VERSION_CHECK_URL_FOR_SALES = "https://firmware-update.example/common/support/firmware/downloadUrlList.do?";
    /**
     * Marker files in the external storage root; if either exists, getPdForDeviceSW switches the
     * device name to the TEST format, and the debug file alone drives
     * isEnabledFOTAUpdateDebugging.
     */
    private static final String DEVICE_SW_PD_TEST_PATH = Environment.getExternalStorageDirectory()+"/go_to_cassiopeia.test";
    private static final String FOTA_UPDATE_DEBUG_PATH = Environment.getExternalStorageDirectory()+"/go_to_cassiopeia.debug";

    private static final String DEVICE_INFO_IS_NULL = "";
    public static final String DEVICE_NAME_OFFICIAL = "OFFICIAL-%s-FW";
    public static final String DEVICE_NAME_TEST = "TEST-%s-FW";
    private static final String FOTA_FW_NAME = "FOTA";
    private static final String LOCATION_INFO = "global";

    /**
     * Indexes into the two-element firmware/resource arrays in compareSoftwareVersionImpl; index 0
     * also selects setIsFwToBeInstalled and index 1 setIsRsrcToBeInstalled.
     */
    private static final int FOTA_SW_UPDATE_FW = 0;
    private static final int FOTA_SW_UPDATE_RSRC = 1;

    /**
     * Ranking alphabet for compare: digits sort below uppercase letters, so '9' < 'A' < 'Z'; a
     * character not in it, such as a lowercase letter, gets index -1 and ranks lowest.
     */
    private static final String CHAR_ORDER = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Length of the three-character suffix inside a twelve-character version; sixteen is twelve
     * plus an underscore and a three-character resource suffix, as in R370XXU0AB12_C34.
     */
    private static final int DEVICE_SW_VERSION_INFO_LENGTH = 3;
    private static final int DEVICE_SW_VERSION_INFO_TOTAL_LENGTH = 12;
    private static final int DEVICE_SW_VERSION_INFO_TOTAL_LENGTH_WITH_FW = 16;

    public static final int TOTAL_SUPPORTED_LANGUAGE = 82;

    /**
     * Ordered so callers can test with >: any result above SAME_VERSION means the second argument
     * is newer.
     */
    public interface  Version_Result {
        int LOWER_VERSION = 0;
        int SAME_VERSION = 1;
        int NEW_VERSION = 2;
    }


    /**
     * Builds the version-list query for the connected device and runs a DeviceSWVersionRequest
     * that reports to listener; for an unsupported device it only writes a log line and no request
     * is made.
     */
    public static void checkLatestDeviceVersionInfo(DeviceStubListener listener) {
        String btAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String modelName = BandInfoManager.getInstance().getModelNumber(btAddress);

        // Example: model SM-R375 gives OFFICIAL-SM-R375-FW, or TEST-SM-R375-FW when a marker file
        // exists; a null model formats to OFFICIAL-null-FW, which matches no supported name.
        deviceName = String.format(DEVICE_NAME_OFFICIAL, modelName);
        if(getPdForDeviceSW()) {
            deviceName = String.format(DEVICE_NAME_TEST, modelName);
        }

        OTALOG.d(TAG, "checkLatestDeviceVersionInfo deviceName: " + deviceName + " btAddress: " + btAddress + " modelName: " + modelName);
        if(checkDeviceSupported(deviceName)) {
            // The system property fota.server (e.g. http://127.0.0.1:8080) takes the place of the
            // update server's scheme and host.
            String server = System.getProperty("fota.server");
            Uri.Builder builder = Uri.parse(TextUtils.isEmpty(server) ? DEVICE_SW_VERSION_CHECK_URL_FOR_SALES
                    : server + Uri.parse(DEVICE_SW_VERSION_CHECK_URL_FOR_SALES).getEncodedPath()).buildUpon();
            // Uri.Builder encodes the query values, so the formatted name goes out as the
            // prd_mdl_name value, next to the fixed global location.
            builder.appendQueryParameter("prd_mdl_name", deviceName)
                    .appendQueryParameter("loc", LOCATION_INFO);
            DeviceSWVersionRequest mSWInfoRequest = new DeviceSWVersionRequest();
            mSWInfoRequest.setUrl(builder.toString());
            mSWInfoRequest.setListener(listener);
            mSWInfoRequest.run();
            OTALOG.d(TAG, "Going to the URL " + builder.toString());
        } else {
            OTALOG.d(TAG, "Device is not supported by the FOTA");
        }
    }

    /**
     * Same name derivation and support check as above, then passes the caller's url unchanged to a
     * FirmwareSizeFetcher started with the listener; for an unsupported device it does nothing and
     * logs nothing.
     */
    public static void checkLatestDeviceBinarySize(DeviceStubListener listener, String url) {
        String btAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String modelName = BandInfoManager.getInstance().getModelNumber(btAddress);

        deviceName = String.format(DEVICE_NAME_OFFICIAL, modelName);
        if(getPdForDeviceSW()) {
            deviceName = String.format(DEVICE_NAME_TEST, modelName);
        }

        OTALOG.d(TAG, "checkLatestDeviceVersionInfo deviceName: " + deviceName + " btAddress: " + btAddress + " modelName: " + modelName);
        if(checkDeviceSupported(deviceName)) {
            FirmwareSizeFetcher mSWInfoRequest = new FirmwareSizeFetcher();
            mSWInfoRequest.setUrl(url);
            mSWInfoRequest.setListener(listener);
            mSWInfoRequest.start();
        }
    }

    /**
     * Linear exact-match lookup; the argument comes from String.format, which never returns null.
     */
    private static boolean checkDeviceSupported(String deviceName) {
        for( String name : SUPPORTED_DEVICE) {
            if (deviceName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when either marker file exists, so debug mode also implies the TEST name format.
     */
    private static boolean getPdForDeviceSW() {
        File file = new File(DEVICE_SW_PD_TEST_PATH);
        File file_debug = new File(FOTA_UPDATE_DEBUG_PATH);
        return (file.exists() || file_debug.exists());
    }

    public static boolean isEnabledFOTAUpdateDebugging() {
        File file = new File(FOTA_UPDATE_DEBUG_PATH);
        return file.exists();
    }

    /**
     * Returns true when the server's latest version should be offered as an update. It first
     * refreshes the saved device version, then records the server version on the first check. Next
     * it picks a comparison based on whether the saved latest version has changed. Paths that
     * decide no update is pending clear the home-UI flag held by Util.
     */
    public static boolean isLatestDeviceSWUpdated(String latestDeviceVersionInfo) {
        // The server value 0.99 returns false before any saved value is read or changed.
        if("0.99".equals(latestDeviceVersionInfo)) {
            OTALOG.d(TAG, "FW is not an official version");
            return false;
        }

        String preLatestDeviceVersionInfo = Util.getLatestDeviceSWVersionInfo(mContext);
        String preDeviceVersionInfo = Util.getCurrentDeviceSWVersionInfo(mContext);
        boolean homeUi = Util.getHomeSwUpdateDNSValue(mContext);
        // Computed before any preference is updated below, so it tells whether either saved value
        // was empty when the call began.
        boolean isFirstCheck = "".equals(preLatestDeviceVersionInfo) || "".equals(preDeviceVersionInfo);
        String currentDeviceVersionInfo;

        OTALOG.d(TAG, "SWUpdateCard - " +  homeUi);

        String btAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String modelNumber = BandInfoManager.getInstance().getModelNumber(btAddress);
        OTALOG.d(TAG, "compareSWVersion modelNumber: " + modelNumber);
        // Without a model the R370 suffix step cannot be chosen, so the check returns false and
        // touches no preference.
        if (modelNumber == null) {
            return false;
        }

        // info key 1: software version of the wearable
        currentDeviceVersionInfo = IUHostManager.getInstance().getInfo(1, btAddress);


        // Example: device version R370XXU0AB12 with resource version R370XXU0AC34 becomes
        // R370XXU0AB12_C34; a resource version without the leading R, such as 370XXU0AC34, gets
        // the R added first, so characters 9 to 11 still give C34.
        if(modelNumber.contains("R370") && !TextUtils.isEmpty(currentDeviceVersionInfo) && !"null".equalsIgnoreCase(currentDeviceVersionInfo)) {
            // info key 7: resource version of the wearable
            String fwVer = IUHostManager.getInstance().getInfo(7, btAddress);
            if(fwVer == null) {
                // Used when no resource version is reported; its characters 9 to 11 give the
                // suffix 000.
                fwVer = "R370XXU0A000";
            }
            if(fwVer.charAt(0) != 'R') {
                fwVer = "R" + fwVer;
            }
            fwVer = fwVer.substring(9, 12);
            currentDeviceVersionInfo += "_" + fwVer;
        }

        OTALOG.d(TAG, " isFirstCheck: " + isFirstCheck + "\n preLatestDeviceVersionInfo: " + preLatestDeviceVersionInfo
                + "\n preDeviceVersionInfo: " + preDeviceVersionInfo
                + "\n currentDeviceVersionInfo: " + currentDeviceVersionInfo
                + "\n latestDeviceVersionInfo: " + latestDeviceVersionInfo);

        String savedDeviceVersionInfo = "";
        // When the wearable reports nothing, or the text null, the last version saved by Util is
        // used instead; if that is null as well, the empty string turns off the
        // server-versus-device comparisons below.
        if(TextUtils.isEmpty(currentDeviceVersionInfo) || "null".equalsIgnoreCase(currentDeviceVersionInfo)) {
            savedDeviceVersionInfo = Util.getLastDeviceSwVersion(mContext);
            currentDeviceVersionInfo = (savedDeviceVersionInfo != null) ? savedDeviceVersionInfo : "";
        }

        OTALOG.d(TAG, " currentDeviceVersionInfo: " + currentDeviceVersionInfo
                + "\n preDeviceVersionInfo: " + preDeviceVersionInfo
                + "\n savedDeviceVersionInfo: " + savedDeviceVersionInfo);

        // The saved current version is rewritten only when it differs, and preDeviceVersionInfo
        // follows it so the later logs and the first-check path see the new value.
        if (!"".equals(currentDeviceVersionInfo)) {
            if ("".equals(preDeviceVersionInfo) || !currentDeviceVersionInfo.equals(preDeviceVersionInfo)) {
                OTALOG.d(TAG, "Device FW version is changed from " + preDeviceVersionInfo + " to " + currentDeviceVersionInfo);
                Util.setCurrentDeviceSWVersionInfo(currentDeviceVersionInfo, mContext);
                preDeviceVersionInfo = currentDeviceVersionInfo;
            }
        }

        // On the first server answer the value is saved as both the latest and the in-server
        // version, and preLatestDeviceVersionInfo is set to it, so the comparison below takes the
        // equal-latest branch and checks it against the device version.
        if ("".equals(preLatestDeviceVersionInfo) && !"".equals(latestDeviceVersionInfo)) {
            OTALOG.d(TAG, "First time check: Latest SW Ver - " + latestDeviceVersionInfo + "(" + preLatestDeviceVersionInfo + ")");
            Util.setLatestDeviceSWVersionInfo(latestDeviceVersionInfo, mContext);
            Util.setCurDeviceSWVersionInfoInServer(latestDeviceVersionInfo, mContext);
            preLatestDeviceVersionInfo = latestDeviceVersionInfo;
        } else if (homeUi &&
                "".equals(latestDeviceVersionInfo) && isLatestSWVersion(preLatestDeviceVersionInfo, currentDeviceVersionInfo, false)) {
            OTALOG.d(TAG, "Exceptional Case: latestDeviceVersionInfo is not updated from server");
            // With the home-UI flag set and no server value, a device version that ranks above the
            // saved latest version is used as the latest, so the later equality checks treat the
            // device as current.
            latestDeviceVersionInfo = currentDeviceVersionInfo;
        }

        // Comparisons run only when Util.getConnectivityStatus is non-negative; otherwise the
        // method ends with false after the preference updates above.
        if (Util.getConnectivityStatus(mContext) >= 0) {
            OTALOG.d(TAG, "Server SW Ver - " + latestDeviceVersionInfo + "(" + preLatestDeviceVersionInfo + ") , Device SW ver - " + currentDeviceVersionInfo + "(" + preDeviceVersionInfo + ")");
            if (!"".equals(latestDeviceVersionInfo) && !"".equals(currentDeviceVersionInfo)) {
                // A changed latest version comes here; it returns true only when the new server
                // value ranks above the saved one and differs from the device version.
                if (!preLatestDeviceVersionInfo.equals(latestDeviceVersionInfo)) {
                    // With updateMode true, the R370 comparison also rewrites the firmware and
                    // resource install flags as a side effect.
                    if (isLatestSWVersion(preLatestDeviceVersionInfo, latestDeviceVersionInfo, true)) {
                        OTALOG.d(TAG, "Latest version is released in server");
                        // The device already runs the newly released build, so the home-UI flag is
                        // cleared and no update is reported.
                        if(latestDeviceVersionInfo.equals( currentDeviceVersionInfo)) {
                            if(homeUi){
                                Util.setHomeSwUpdateDNSValue(false, mContext);
                                OTALOG.d(TAG, "software update popup will be closed automatically");
                            }
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        // The server value does not rank above the saved one, so nothing is
                        // offered.
                        OTALOG.d(TAG, "Exceptional Case: Already updated latest version info from server");
                        if(homeUi) {
                            Util.setHomeSwUpdateDNSValue(false, mContext);
                        }
                        return false;
                    }
                } else {
                    if (preLatestDeviceVersionInfo.equals(latestDeviceVersionInfo)) {
                        // Saved and server latest agree; the update is offered only when that
                        // version ranks above the device's version.
                        if (isLatestSWVersion(currentDeviceVersionInfo, latestDeviceVersionInfo, true)) {
                            OTALOG.d(TAG, "Latest version is released in server");
                            return true;
                        } else {
                            OTALOG.d(TAG, "Exceptional Case: Already updated latest version info from server");
                            if(homeUi) {
                                Util.setHomeSwUpdateDNSValue(false, mContext);
                            }
                            return false;
                        }
                    } else {
                        if(latestDeviceVersionInfo.equals( currentDeviceVersionInfo)) {
                            if(homeUi){
                                Util.setHomeSwUpdateDNSValue(false, mContext);
                                OTALOG.d(TAG, "software update popup will be closed automatically");
                            }
                            return false;
                        }
                        // On a first check with differing versions, the server value is saved and
                        // offered only when it ranks above the device version.
                        if (isFirstCheck && !latestDeviceVersionInfo.equals(currentDeviceVersionInfo)) {
                            if (isLatestSWVersion(currentDeviceVersionInfo, latestDeviceVersionInfo, true)) {
                                Util.setLatestDeviceSWVersionInfo(latestDeviceVersionInfo, mContext);
                                OTALOG.d(TAG, "first time sw update check - Latest version is released in server");
                                return true;
                            } else {
                                OTALOG.d(TAG, "first time sw update check - Already used latest version on your device");
                                return false;
                            }
                        }
                        // With the home-UI flag set, a device version above the server's clears
                        // the flag and reports no update.
                        if (homeUi && isLatestSWVersion(latestDeviceVersionInfo, currentDeviceVersionInfo, false)) {
                            Util.setHomeSwUpdateDNSValue(false, mContext);
                            OTALOG.d(TAG, "Exceptional Case: Device FW version is higher than Server");
                            return false;
                        }
                    }
                }
            } else if (isFirstCheck) {
                // Reached when the server or device value is empty; on a first check each empty
                // value is replaced by its saved counterpart before a single comparison.
                String tempLatestVer;
                String tempCurrentVer;
                if ("".equals(latestDeviceVersionInfo)) {
                    tempLatestVer = preLatestDeviceVersionInfo;
                } else {
                    tempLatestVer = latestDeviceVersionInfo;
                }
                if ("".equals(currentDeviceVersionInfo)) {
                    tempCurrentVer = preDeviceVersionInfo;
                } else {
                    tempCurrentVer = currentDeviceVersionInfo;
                }
                OTALOG.d(TAG, "isFirstCheck=true tempLatestVersion: " + tempLatestVer + " tempCurrentVersion: " + tempCurrentVer);
                if (isLatestSWVersion(tempCurrentVer, tempLatestVer, true)) {
                    OTALOG.d(TAG, "isFirstCheck=true, Latest version is released in server");
                    return true;
                } else {
                    OTALOG.d(TAG, "isFirstCheck=true, Already used latest version on your device");
                }
            }
        }
        return false;
    }

    /**
     * Argument order matters: true only when the second version ranks strictly above the first,
     * that is, NEW_VERSION; equal, lower, null or malformed input all give false.
     */
    public static boolean isLatestSWVersion(String preLatestDeviceVersionInfo, String latestDeviceVersionInfo, boolean updateMode) {
        return (DeviceStubUtil.compareSWVersion(preLatestDeviceVersionInfo, latestDeviceVersionInfo, updateMode) > Version_Result.SAME_VERSION);
    }

    /**
     * Same test, but for an explicit device id rather than the currently connected device.
     */
    public static boolean isLatestSWVersion(String deviceId, String preLatestDeviceVersionInfo,
                                            String latestDeviceVersionInfo, boolean updateMode) {
        return (DeviceStubUtil.compareSWVersion(deviceId, preLatestDeviceVersionInfo,
                latestDeviceVersionInfo, updateMode) > Version_Result.SAME_VERSION);
    }

    /**
     * Looks up the model of the connected device on every call; the model decides whether the R370
     * split comparison applies.
     */
    public static int compareSWVersion(String versionInfo1, String versionInfo2, boolean updateMode) {
        String deviceId = FOTAConstants.getConnectedDeviceId();
        String modelName = BandInfoManager.getInstance().getModelNumber(deviceId);
        return compareSoftwareVersionImpl(modelName, versionInfo1, versionInfo2, updateMode);
    }

    public static int compareSWVersion(String deviceId, String versionInfo1, String versionInfo2, boolean updateMode) {
        String modelName = BandInfoManager.getInstance().getModelNumber(deviceId);
        return compareSoftwareVersionImpl(modelName, versionInfo1, versionInfo2, updateMode);
    }

    /**
     * Null or the literal text null ranks as LOWER_VERSION, which isLatestSWVersion reads as no
     * update. The R370 split compares firmware, then resource, and returns the higher result;
     * since LOWER < SAME < NEW, one newer part makes the whole result NEW_VERSION.
     */
    private static int compareSoftwareVersionImpl(String modelName, String versionInfo1, String versionInfo2, boolean updateMode) {

        if ((versionInfo1 == null) || "null".equals(versionInfo1)
                || (versionInfo2 == null) || "null".equals(versionInfo2)) {
            return Version_Result.LOWER_VERSION;
        }

        versionInfo1 = Util.checkAndCompleteVersion(versionInfo1);
        versionInfo2 = Util.checkAndCompleteVersion(versionInfo2);

        OTALOG.d(TAG, "compareSWVersion modelNumber: "+ modelName +
                " VersionInfo1: " + versionInfo1 + " VersionInfo2: " + versionInfo2);

        // Inputs of at least 12 characters are split here; shorter ones go to compare(). Example:
        // "R370XXU0AB12_C34" splits into firmware "R370XXU0AB12" and resource "R370XXU0AC34".
        if(modelName.contains("R370") && versionInfo1.length() >= DEVICE_SW_VERSION_INFO_TOTAL_LENGTH && versionInfo2.length() >= DEVICE_SW_VERSION_INFO_TOTAL_LENGTH) {
            // R370 versions carry a firmware part and a resource part; each is compared separately
            String[] swVerInfoDevice = new String[2];
            String[] swVerInfoServer = new String[2];

            int result;
            int compareResult = 0;

            swVerInfoDevice[FOTA_SW_UPDATE_FW] = versionInfo1.substring(0, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH);

            // Values of sixteen or more characters take the resource suffix from characters 13 to
            // 15; shorter ones reuse characters 9 to 11, so the resource part equals the firmware
            // part and both comparisons agree.
            if(versionInfo1.length() >= DEVICE_SW_VERSION_INFO_TOTAL_LENGTH_WITH_FW) {
                swVerInfoDevice[FOTA_SW_UPDATE_RSRC] = versionInfo1.substring(0, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH-DEVICE_SW_VERSION_INFO_LENGTH)
                        + versionInfo1.substring(DEVICE_SW_VERSION_INFO_TOTAL_LENGTH+1, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH_WITH_FW);
            } else {
                swVerInfoDevice[FOTA_SW_UPDATE_RSRC] = versionInfo1.substring(0, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH-DEVICE_SW_VERSION_INFO_LENGTH)
                        + versionInfo1.substring(DEVICE_SW_VERSION_INFO_TOTAL_LENGTH-DEVICE_SW_VERSION_INFO_LENGTH, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH);
            }

            swVerInfoServer[FOTA_SW_UPDATE_FW] = versionInfo2.substring(0, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH);

            if(versionInfo2.length() >= DEVICE_SW_VERSION_INFO_TOTAL_LENGTH_WITH_FW) {
                swVerInfoServer[FOTA_SW_UPDATE_RSRC] = versionInfo2.substring(0, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH-DEVICE_SW_VERSION_INFO_LENGTH)
                        + versionInfo2.substring(DEVICE_SW_VERSION_INFO_TOTAL_LENGTH+1, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH_WITH_FW);
            } else {
                swVerInfoServer[FOTA_SW_UPDATE_RSRC] = versionInfo2.substring(0, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH-DEVICE_SW_VERSION_INFO_LENGTH)
                        + versionInfo2.substring(DEVICE_SW_VERSION_INFO_TOTAL_LENGTH-DEVICE_SW_VERSION_INFO_LENGTH, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH);
            }

            for(int i = 0; i < 2; i++) {
                OTALOG.d(TAG, "swVerInfoDevice " + swVerInfoDevice[i]+ " swVerInfoServer " + swVerInfoServer[i]);

                result = compare(swVerInfoDevice[i], swVerInfoServer[i]);

                // Only update mode saves whether each part is newer; otherwise the comparison has
                // no side effects.
                if(updateMode) {
                    if(i == FOTA_SW_UPDATE_FW) {
                        Util.setIsFwToBeInstalled((result > DeviceStubUtil.Version_Result.SAME_VERSION), mContext);
                    } else {
                        Util.setIsRsrcToBeInstalled((result > DeviceStubUtil.Version_Result.SAME_VERSION), mContext);
                    }
                } else {
                    OTALOG.d(TAG, "Not updating the pref this time");
                }

                if(result > compareResult) {
                    compareResult = result;
                }
            }

            return compareResult;
        } else {
            return compare(versionInfo1, versionInfo2);
        }
    }

    // Compares the last three characters of both versions; NEW_VERSION means the target is newer
    public static int compare(String sourceVersion, String targetVersion) {
        // Null, or the text null, on either side returns LOWER_VERSION before any trimming.
        if ((sourceVersion == null) || "null".equals(sourceVersion)
                || (targetVersion == null) || "null".equals(targetVersion)) {
            return Version_Result.LOWER_VERSION;
        }

        sourceVersion = sourceVersion.trim();
        targetVersion = targetVersion.trim();

        int sourceIdx = sourceVersion.length();
        int targetIdx = targetVersion.length();

        // A thirteen-character value is read as its first twelve, so the trailing character is
        // left out of the window; for example, R370XXU0AB12X compares on B12.
        if(sourceIdx == (DEVICE_SW_VERSION_INFO_TOTAL_LENGTH+1)) {
            sourceIdx = sourceIdx - 1;
        }

        if(targetIdx == (DEVICE_SW_VERSION_INFO_TOTAL_LENGTH+1)) {
            targetIdx = targetIdx - 1;
        }

        // Any other length on either side, including the sixteen-character R370 form passed in
        // directly, is rejected as LOWER_VERSION.
        if( (sourceIdx ==  DEVICE_SW_VERSION_INFO_TOTAL_LENGTH) &&
                (targetIdx ==  DEVICE_SW_VERSION_INFO_TOTAL_LENGTH) ) {
            char[] sourceVersionInfo = sourceVersion.substring(sourceIdx - DEVICE_SW_VERSION_INFO_LENGTH, sourceIdx).toCharArray();
            char[] targetVersionInfo = targetVersion.substring(targetIdx - DEVICE_SW_VERSION_INFO_LENGTH, targetIdx).toCharArray();

            OTALOG.d(TAG, "VersionInfo1: " + sourceVersion.substring(sourceIdx - DEVICE_SW_VERSION_INFO_LENGTH, sourceIdx) + " VersionInfo2: " + targetVersion.substring(targetIdx - DEVICE_SW_VERSION_INFO_LENGTH, targetIdx));

            // Compares left to right and decides at the first differing character. Example: source
            // B12 against target B13: B and 1 tie, then 2 ranks below 3, so NEW_VERSION; against
            // target A99, B already outranks A, giving LOWER_VERSION.
            for (int i = 0; i < DEVICE_SW_VERSION_INFO_LENGTH; i++) {
                if (CHAR_ORDER.indexOf(sourceVersionInfo[i]) < CHAR_ORDER.indexOf(targetVersionInfo[i])) {
                    return Version_Result.NEW_VERSION;
                } else if (CHAR_ORDER.indexOf(sourceVersionInfo[i]) > CHAR_ORDER.indexOf(targetVersionInfo[i])) {
                    return Version_Result.LOWER_VERSION;
                }
            }
        } else {
            OTALOG.d(TAG, "device version info length is wrong - " + sourceIdx + " , " + targetIdx);
            return Version_Result.LOWER_VERSION;
        }
        return Version_Result.SAME_VERSION;
    }

    /**
     * Deletes the binary named after the stored download URL from the app's external Downloads
     * directory, trying up to three times and stopping at the first success; returns false when
     * the name matches DEVICE_INFO_IS_NULL or every attempt fails.
     */
    public static boolean deleteFOTABinary() {
        File filePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String fileName = DeviceStubUtil.getFOTABinaryName();
        boolean deleteStatus = false;

        OTALOG.d(TAG, "filePath: " + filePath + ", fileName: " + fileName);

        if(!DEVICE_INFO_IS_NULL.equals(fileName)) {
            File fileToBeDeleted = new File(filePath, fileName);
            for(int i = 0; i< 3; i++) {
                if (fileToBeDeleted.delete()){
                    deleteStatus = true;
                    break;
                }
            }
        }
        return deleteStatus;
    }

    /**
     * Takes the text after the last = in the stored download URL, for example ...?file=fw.bin
     * gives fw.bin; a URL without = comes back whole, and a value matching DEVICE_INFO_IS_NULL is
     * returned unchanged.
     */
    public static String getFOTABinaryName() {
        String name = Util.getLatestSWVersionDownloadUrl(mContext);
        if(!DEVICE_INFO_IS_NULL.equals(name)) {
            String[] parts = Util.getLatestSWVersionDownloadUrl(mContext).split("\\=");
            name = parts[parts.length-1];
        }
        return name;
    }

    public static String getFOTABinaryPath() {
        File path = Environment.getExternalStorageDirectory();
        return path.getAbsolutePath() + "/Ralsanex";
    }

    public static boolean isRoamingNetwork() {
        // TelephonyManager answers for the current network; the result is logged and returned as
        // is.
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isNetworkRoaming = telephonyManager.isNetworkRoaming();
        OTALOG.d(TAG, "isRoamingNetwork(): " + isNetworkRoaming);
        return isNetworkRoaming;
    }

    /**
     * Free bytes on the data partition, computed as available blocks times block size; the long
     * getters exist from JELLY_BEAN_MR2 on, and earlier releases use the int ones. Example:
     * 250,000 blocks of 4,096 bytes give 1,024,000,000.
     */
    public static long getAvailableDeviceInternalMemorySize() {
        File internalMemory = Environment.getDataDirectory();
        StatFs statFs = new StatFs(internalMemory.getPath());

        long blockSize = 0;
        long availableBlocks = 0;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }

        long mInternalFreeMemory = availableBlocks * blockSize;
        OTALOG.d(TAG, "Available Device Internal Memory Size: " + mInternalFreeMemory);
        return mInternalFreeMemory;
    }
}
