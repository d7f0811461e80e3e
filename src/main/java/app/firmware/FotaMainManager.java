/*
 * Coordinates the over-the-air firmware update flow. It checks network and band battery
 * conditions, keeps the process status and counters in FotaPrefs, and tells the host manager
 * service which view to show. The codes from getBatteryCheckResult feed
 * checkGearBatteryAndStartCopy and canStartCopy. startProgressActivity2 and initializeFotaProcess
 * write the stored status that checkExceptionalStatus later repairs after an interrupted run.
 * Marker files on external storage switch on the forced and firmware-only modes.
 */
package app.firmware;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

import app.fota.FotaPrefs;
import app.logger.FotaLogger;
import app.resources3.DataSyncManager;
import app.elvotor.FirmwareUpdater;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class FotaMainManager {
    private static final String TAG = "a";
    // 테스트용 Force FOTA 설치용 flag
    public static final String FORCE_FOTA_PATH = Environment.getExternalStorageDirectory() + "/moden_fota.test";

    /**
     * Marker file checked by isFwOnlyFotaAvailable; only its existence matters, not its contents.
     */
    public static final String FW_ONLY_FOTA_PATH = Environment.getExternalStorageDirectory() + "/moden_fota.testfw";
    /**
     * Created lazily by getInstance and cleared by destroyInstance; the next getInstance then
     * builds a fresh object, so lastProgressStartTime starts again from 0.
     */
    private static FotaMainManager sInstance = null;

    /**
     * Wall-clock millis of the previous startProgressActivity2 call, used to debounce it; 0 until
     * the first call, so that call always passes.
     */
    private long lastProgressStartTime;

    /**
     * Type 0 is ConnectivityManager.TYPE_MOBILE, so a connected Wi-Fi network always counts, while
     * a mobile network counts only when not roaming.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && (networkInfo.getType() != 0 || !networkInfo.isRoaming());
    }

    /**
     * Only TYPE_MOBILE (0) and TYPE_WIFI (1) are reported; any other type, such as ethernet,
     * yields -1 just like having no network.
     */
    public static int getConnectivityStatus(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected() || !info.isAvailable() || info.getType() < 0 || info.getType() > 1) {
            FotaLogger.log(TAG, "getConnectivityStatus :: none");
            return -1;
        }
        FotaLogger.log(TAG, "getConnectivityStatus :: " + info.getType());
        return info.getType();
    }

    public static synchronized FotaMainManager getInstance() {
        FotaMainManager fotaMainManager;
        synchronized (FotaMainManager.class) {
            if (sInstance == null) {
                sInstance = new FotaMainManager();
                FotaLogger.log(TAG, "mFOTAMainManagerInstance is null");
            }
            fotaMainManager = sInstance;
        }
        return fotaMainManager;
    }

    public static void destroyInstance() {
        FotaLogger.log(TAG, "destroyInstance");
        sInstance = null;
    }

    public boolean isSupported() {
        return true;
    }

    public static boolean isWifiConnected(Context context) {
        // Asks for the Wi-Fi network specifically rather than the active one, so this can be true
        // even while another network is the active one.
        NetworkInfo mWifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi != null && mWifi.isConnected();
    }

    /**
     * An empty key sends the action with no extra, as initializeFotaProcess does; setPackage
     * limits delivery to that one package.
     */
    private void sendFotaBroadcast(String intent, String key, int value) {
        Intent fotaIntent = new Intent(intent);
        fotaIntent.setPackage("com.samsung.android.modenplugin");
        if (!"".equals(key)) {
            fotaIntent.putExtra(key, value);
        }
        DataSyncManager.getContext().sendBroadcast(fotaIntent);
    }

    /**
     * Parses battery_level from a JSON string; unparsable JSON leaves level at -1, and null input
     * returns false without logging. For example, {"battery_level":2} gives false and 3 gives
     * true.
     */
    public boolean isBatteryLevelSufficient(String batInfo) {
        int level = -1;
        if (batInfo != null) {
            try {
                level = new JSONObject(batInfo).getInt("battery_level");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FotaLogger.log(TAG, "current band battery level: " + level + " %");
            if (level >= 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Yields 1 when the battery is sufficient for a normal update, 4 when it is sufficient for an
     * optional one, and 6 when it is too low; checkGearBatteryAndStartCopy interprets these same
     * codes.
     */
    public int getBatteryCheckResult(boolean isOptionUpdate, String batInfo) {
        if (isBatteryLevelSufficient(batInfo)) {
            if (isOptionUpdate) {
                return 4;
            }
            return 1;
        }
        return 6;
    }

    /**
     * Returns 2 with no usable network, 1 on Wi-Fi or on non-roaming mobile, and 3 on mobile while
     * FirmwareUpdater reports roaming. getConnectivityStatus is called twice, so each call logs
     * twice.
     */
    public int getFotaStatus() {
        if (getConnectivityStatus(DataSyncManager.getContext()) < 0) {
            return 2;
        }

        if ((getConnectivityStatus(DataSyncManager.getContext()) != 0 || !FirmwareUpdater.isNetworkRoaming2())) {
            return 1;
        }
        return 3;
    }

    /**
     * Repairs a status left behind when the process ended mid-step, then resets the whole process
     * if the stored device version already matches the server.
     */
    public void checkExceptionalStatus() {
        FotaLogger.log(TAG, "checkFOTAExceptionalStatus()");
        switch (FotaPrefs.getFOTAStatus2(DataSyncManager.getContext())) {
            case 57347:
                FotaLogger.log(TAG, "exceptional case - FOTA process was finished during DOWNLOADING mode");
                FotaPrefs.setFotaStatus(57346, DataSyncManager.getContext());
                break;
            case 57350:
                FotaLogger.log(TAG, "exceptional case - FOTA process was finished during COPYING mode");
                int failedToCopyCount = FotaPrefs.getFailedToCopyCount2(DataSyncManager.getContext());
                // The copy-failure count is capped at 3: a count of 2 becomes 3, while 3 or
                // anything higher is stored as 3.
                if (failedToCopyCount < 3) {
                    failedToCopyCount++;
                }else{
                    failedToCopyCount = 3;
                }
                FotaPrefs.setFailedToCopyCount2(failedToCopyCount, DataSyncManager.getContext());
                FotaPrefs.setFotaStatus(57352, DataSyncManager.getContext());
                break;
        }
        String curDeviceVersion = FotaPrefs.getLastDeviceSwVersion2(DataSyncManager.getContext());
        if (curDeviceVersion != null) {
            String savedServerVersion = FotaPrefs.getLastDeviceSwVersion2(DataSyncManager.getContext());
            String curServerVersion = FotaPrefs.getCurDeviceSwVersionInServer(DataSyncManager.getContext());
            FotaLogger.log(TAG, "curServerVersion : " + curServerVersion + " , savedServerVersion : " + savedServerVersion + " , curDeviceVersion : " + curDeviceVersion);

            int serverDiff = FirmwareUpdater.compareSwVersionForDevice(curDeviceVersion, curServerVersion, true);
            FotaLogger.log(TAG, "versionCheckState: " + serverDiff);
            // Because && binds tighter than ||, a result of 0 alone triggers the reset, while a
            // result of 1 triggers it only when the home DNSA flag is set.
            if (serverDiff == 0 || serverDiff == 1 && FotaPrefs.getHomeSwUpdateDnsaValue(DataSyncManager.getContext())) {
                FotaLogger.log(TAG, "exceptional case - Device has already been updated to the latest version.");
                initializeFotaProcess();
                FotaPrefs.setLatestDeviceSwVersion(curDeviceVersion, DataSyncManager.getContext());
                FotaPrefs.setCurDeviceSwVersionInServer(curDeviceVersion, DataSyncManager.getContext());
            }
        }
    }

    public int getUpdateState() {
        FotaPrefs.getLastDeviceSwVersion2(DataSyncManager.getContext());

        return 1;
    }

    /**
     * Code 1 switches to view 3 and stops there. Codes 4, 5 and 6 first update view 3, 13 or 1 and
     * then switch to view 2. Any other code does nothing.
     */
    public void checkGearBatteryAndStartCopy(int updateState) {
        FotaLogger.log(TAG, "checkGearBatteryLevelAndStartCopyProcess() - status: " + updateState);
        switch (updateState) {
            case 1:
                HostManagerServiceImpl.getInstance().notifyCurrentViewChanged(3);
                return;
            case 4:
                HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(3);
                break;
            case 5:
                HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(13);
                break;
            case 6:
                HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(1);
                break;
            default:
                return;
        }
        HostManagerServiceImpl.getInstance().notifyCurrentViewChanged(2);
    }

    /**
     * Copying may start only for a non-optional update with enough battery, and only when the
     * stored status is 57349 or 57352.
     */
    public boolean canStartCopy(boolean isOptionUpdate, String batInfo) {
        if (getBatteryCheckResult(isOptionUpdate, batInfo) != 1) {
            return false;
        }

        int fotaState = FotaPrefs.getFOTAStatus2(DataSyncManager.getContext());
        return fotaState == 57349 || fotaState == 57352;
    }

    public boolean isFwOnlyFotaAvailable() {
        FotaLogger.log(TAG, "isFWOnlyFotaAvailable");
        if (new File(FW_ONLY_FOTA_PATH).exists()) {
            FotaLogger.log(TAG, "isFWOnlyFotaAvailable exists");
            return true;
        }
        return false;
    }

    /**
     * True when the marker file exists, or else when the stored flag for the update-failed dialog
     * button is set.
     */
    public boolean isForceFotaAvailable() {
        FotaLogger.log(TAG, "isForceFotaAvailable");
        if (new File(FORCE_FOTA_PATH).exists()) {
            FotaLogger.log(TAG, "isForceFotaAvailable modenfota_folder exists");
            return true;
        } else if (!FotaPrefs.getFotaBooleanPreference2("preference_fota_process.fota_is_update_failed_dialog_button_pressed")) {
            return false;
        } else {
            FotaLogger.log(TAG, "isForceFotaAvailable update fail dialog pressed");
            return true;
        }
    }

    public String getRalsanexPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ralsanex";
    }

    /**
     * Returns the process to its initial state: it shows notification 57354, clears the flags and
     * counters, stores status 57344, deletes the downloaded binary and broadcasts the init action
     * with no extra.
     */
    public void initializeFotaProcess() {
        FotaLogger.log(TAG, "initializeFOTAProcess");
        FotaNotificationManager.getInstance().showSelectedNotification(57354);
        FotaPrefs.setHomeSwUpdateDnsaEnabled(false, DataSyncManager.getContext());
        FotaPrefs.setFotaProcessIsClosed(false, DataSyncManager.getContext());
        FotaPrefs.setLaterButtonClickCount2(0, DataSyncManager.getContext());
        FotaPrefs.setFailedToCopyCount2(0, DataSyncManager.getContext());
        FotaPrefs.setFotaStatus(57344, DataSyncManager.getContext());

        FotaLogger.log(TAG, FirmwareUpdater.deleteDownloadedFile() ? "FOTA binary is deleted" : "Fail to delete downloaded FOTA binary");

        sendFotaBroadcast("com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_INIT", "", 0);
    }

    public void startProgressActivity2(final int state) {
        long currentTime = System.currentTimeMillis();
        long gap = currentTime - lastProgressStartTime;

        // ignores calls less than 800 ms apart
        if (gap < 800) {
            FotaLogger.log(TAG, "startProgressActivity() is already called (" + gap + ")ms");
        } else {
            // The two states that checkExceptionalStatus repairs neither overwrite the status nor
            // change the notification, but the progress activity is still announced.
            if (state != 57350 && state != 57347) {
                int currentState = state;
                // The incoming state is stored as is; only the notification is remapped, for
                // example 57344 is stored while 57346 is shown.
                FotaPrefs.setFotaStatus(currentState, DataSyncManager.getContext());
                if (state == 57344) {
                    currentState = 57346;
                    FotaPrefs.setHomeSwUpdateDnsaEnabled(true, DataSyncManager.getContext());
                    FotaPrefs.setFotaProcessIsClosed(false, DataSyncManager.getContext());
                    FotaPrefs.setFailedToCopyCount2(0, DataSyncManager.getContext());
                } else if (state == 57352) {
                    currentState = 57349;
                }
                FotaNotificationManager.getInstance().showSelectedNotification(currentState);
            }
            HostManagerServiceImpl.getInstance().notifyProgressActivityStarted(-1);
        }
        lastProgressStartTime = currentTime;
    }
}
