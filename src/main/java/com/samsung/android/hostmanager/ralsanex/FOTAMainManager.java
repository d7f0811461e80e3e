/*
 * Coordinates the firmware-over-the-air update flow through one shared instance, with persisted
 * state read and written through Util preferences under the DataSyncManager context. At startup
 * checkFOTAExceptionalStatus repairs a status left in downloading or copying and resets the whole
 * process through initializeFOTAProcess once the stored device version matches the server version.
 * Network checks gate downloading, and a battery-level JSON check gates copying.
 * startProgressActivity turns a status into a notification and opens the progress screen. Marker
 * paths on external storage and a stored preference can force an update.
 */
package com.samsung.android.hostmanager.ralsanex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import com.samsung.android.hostmanager.ralsanex.utils.FOTAConstants;
import com.samsung.android.hostmanager.ralsanex.utils.FOTAConstants.Notification_Id;

public class FOTAMainManager {

    private static final String TAG = FOTAMainManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and cleared by destroyInstance, so the per-instance debounce
     * time starts again from zero after a destroy.
     */
    private static FOTAMainManager mFOTAMainManagerInstance = null;

    /**
     * Milliseconds within which a repeated startProgressActivity call is ignored.
     */
    private static final long DOUBLE_CLICK_TIME_DELTA = 800;

    public static synchronized FOTAMainManager getInstance() {

        if (mFOTAMainManagerInstance == null) {

            mFOTAMainManagerInstance = new FOTAMainManager();
            OTALOG.d(TAG, "mFOTAMainManagerInstance is null");
        }

        return mFOTAMainManagerInstance;
    }

    public static void destroyInstance() {
        OTALOG.d(TAG, "destroyInstance");

        mFOTAMainManagerInstance = null;
    }

    public FOTAMainManager() {

    }

    /**
     * An interrupted download falls back to UPDATE_AVAILABLE so it can be restarted. An
     * interrupted copy is recorded as UPDATE_COPYING_FAILED and adds one to the failure count.
     */
    public void checkFOTAExceptionalStatus() {
        OTALOG.d(TAG, "checkFOTAExceptionalStatus()");

        int curFOTAStatus = Util.getFOTAStatus(DataSyncManager.getContext());

        switch (curFOTAStatus) {
        case Notification_Id.UPDATE_DOWNLOADING:
            OTALOG.d(TAG, "exceptional case - FOTA process was finished during DOWNLOADING mode");
            Util.setFOTAStatus(Notification_Id.UPDATE_AVAILABLE, DataSyncManager.getContext());
            break;
        case Notification_Id.UPDATE_COPYING:
            OTALOG.d(TAG, "exceptional case - FOTA process was finished during COPYING mode");
            int failedToCopyCount = Util.getFailedToCopyCount(DataSyncManager.getContext());
            // The count is capped at 3. For example, 0 becomes 1 and 2 becomes 3, while 3 or any
            // higher value is stored as 3.
            if (failedToCopyCount < 3) {
                failedToCopyCount++;
            } else {
                failedToCopyCount = 3;
            }
            Util.setFailedToCopyCount(failedToCopyCount, DataSyncManager.getContext());
            Util.setFOTAStatus(Notification_Id.UPDATE_COPYING_FAILED, DataSyncManager.getContext());
            break;
        }

        String lastDeviceSwVersion = Util.getLastDeviceSwVersion(DataSyncManager.getContext());
        // Without a recorded device version there is nothing to compare, so the version reset
        // below is skipped.
        if (lastDeviceSwVersion == null)
            return;

        String savedServerVersion = Util.getLastDeviceSwVersion(DataSyncManager.getContext());
        String curServerVersion = Util.getCurDeviceSWVersionInfoInServer(DataSyncManager.getContext());
        OTALOG.d(TAG, "curServerVersion : " + curServerVersion + " , savedServerVersion : " +
                savedServerVersion + " , curDeviceVersion : " + lastDeviceSwVersion);

        int versionCheckState
                = DeviceStubUtil.compareSWVersion(lastDeviceSwVersion, curServerVersion, true);

        OTALOG.d(TAG, "versionCheckState: " + versionCheckState);

        boolean shouldInitFOTA = false;

        // An equal comparison result (0) always resets. A result of 1 resets only while the home
        // sw update DNS flag is set, and startProgressActivity sets that flag when it starts from
        // UPDATE_DEFAULT.
        if (versionCheckState == 0
                || (versionCheckState == 1 && Util.getHomeSwUpdateDNSValue(DataSyncManager.getContext()))) {
            shouldInitFOTA = true;
        }

        if (shouldInitFOTA) {
            OTALOG.d(TAG, "exceptional case - Device has already been updated to the latest version.");
            initializeFOTAProcess();
            // The stored latest version and the server version are both overwritten with the
            // device version, so the next startup compares equal values.
            Util.setLatestDeviceSWVersionInfo(lastDeviceSwVersion, DataSyncManager.getContext());
            Util.setCurDeviceSWVersionInfoInServer(lastDeviceSwVersion, DataSyncManager.getContext());
        }
    }

    /**
     * Connectivity is queried separately for each test, so the two calls may see different
     * networks. Roaming is checked only when the active network is mobile.
     */
    public int checkFOTADownloadingProcessIsAvailable() {

        // 2: no network connection
        if (getConnectivityStatus(DataSyncManager.getContext()) < 0) {
            return FOTAConstants.FOTA_Process_Result_Id.NETWORK_NOT_AVAILABLE;
        }

        if (getConnectivityStatus(DataSyncManager.getContext()) == ConnectivityManager.TYPE_MOBILE) {

            // 3: mobile network is roaming
            if (DeviceStubUtil.isRoamingNetwork()) {
                return FOTAConstants.FOTA_Process_Result_Id.NETWORK_IS_ROAMING;
            }
        }
        // 1: downloading is possible
        return FOTAConstants.FOTA_Process_Result_Id.PROCESS_AVAILABLE;
    }

    /**
     * Returns the active network type only when that network is both connected and available. Only
     * TYPE_MOBILE (0) or TYPE_WIFI (1) is returned; any other type, or no network, gives -1.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork && activeNetwork.isConnected()
                && activeNetwork.isAvailable()) {

            int type = activeNetwork.getType();
            if (type >= 0 && type <= 1) {
                OTALOG.d(TAG, "getConnectivityStatus :: " + type);
                return type;
            }
        }

        OTALOG.d(TAG, "getConnectivityStatus :: none");
        return -1;
    }

    /**
     * Unlike getConnectivityStatus, any connected type counts as available, except a mobile
     * network that is roaming.
     */
    public static boolean getConnectivityAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork && activeNetwork.isConnected()) {

            int type = activeNetwork.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return !activeNetwork.isRoaming();
            }
            return true;
        } else {

            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * Time of the last startProgressActivity call, accepted or ignored, used for the double-click
     * check.
     */
    private long mLastCalledTime = 0;

    public void startProgressActivity(int curFOTAStatus) {

        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - mLastCalledTime;

        // Ignored calls still move the timestamp forward. With calls at 1000, 1500 and 2100 ms,
        // the second is ignored (500 ms), and the third is also ignored (600 ms from 1500), so
        // steady tapping keeps every call blocked.
        if (deltaTime < DOUBLE_CLICK_TIME_DELTA) {
            OTALOG.d(TAG, "startProgressActivity() is already called ("+ deltaTime +")ms");
            mLastCalledTime = currentTime;
            return;
        }

        //don't call notification manager while FOTA copying or downloading is in progress.
        if (curFOTAStatus != Notification_Id.UPDATE_COPYING
                && curFOTAStatus != Notification_Id.UPDATE_DOWNLOADING) {
            Util.setFOTAStatus(curFOTAStatus, DataSyncManager.getContext());

            int notificationStatus = curFOTAStatus;
            // A fresh start persists UPDATE_DEFAULT but shows the UPDATE_AVAILABLE notification,
            // and clears the closed flag and copy failure count. A failed copy is shown as ready
            // to install so the user can retry.
            if (curFOTAStatus == Notification_Id.UPDATE_DEFAULT) {
                notificationStatus = Notification_Id.UPDATE_AVAILABLE;

                // On start initialize FOTA
                Util.setHomeSwUpdateDNSValue(true, DataSyncManager.getContext());
                Util.setFOTAProcessIsIntentionallyClosed(false, DataSyncManager.getContext());
                Util.setFailedToCopyCount(0, DataSyncManager.getContext());
            } else if (curFOTAStatus == Notification_Id.UPDATE_COPYING_FAILED) {
                notificationStatus = Notification_Id.UPDATE_READY_TO_INSTALL;
            }

            FOTANotificationManager.getInstance().showSelectedNotification(notificationStatus);
        }
        // The progress screen opens for every status that passes the debounce, including
        // downloading and copying.
        IUHostManager.getInstance().startProgressActivity(-1);
        // The timestamp is updated only after the work is done, so the next call is measured from
        // this one.
        mLastCalledTime = currentTime;
    }

    /**
     * The intent goes to a single target package. An empty extraStr sends the action without an
     * extra, which is how initializeFOTAProcess calls it.
     */
    private void sendBroadcastForFOTAResult(String action, String extraStr, int extraVal) {

        Intent intent = new Intent(action);
        intent.setPackage("com.samsung.android.modenplugin");

        if (!"".equals(extraStr)) {
            intent.putExtra(extraStr, extraVal);
        }

        DataSyncManager.getContext().sendBroadcast(intent);
    }

    public int checkFOTAUpdatableDeviceVersion() {

        // The stored version is read but not used, so the result is FOTA_UPDATABLE in every case.
        Util.getLastDeviceSwVersion(DataSyncManager.getContext());

        return FOTAConstants.FOTA_Updatable_Status_Id.FOTA_UPDATABLE;
    }

    /**
     * Resets every persisted FOTA value to its starting state, including status UPDATE_DEFAULT, a
     * zero later-button count and a zero copy failure count. It then deletes the downloaded binary
     * and broadcasts the init action whether or not the delete succeeded.
     */
    public void initializeFOTAProcess() {
        OTALOG.d(TAG, "initializeFOTAProcess");

        FOTANotificationManager.getInstance().showSelectedNotification(Notification_Id.UPDATE_CANCELED);

        Util.setHomeSwUpdateDNSValue(false, DataSyncManager.getContext());
        Util.setFOTAProcessIsIntentionallyClosed(false, DataSyncManager.getContext());
        Util.setLaterButtonClickCount(0, DataSyncManager.getContext());
        Util.setFailedToCopyCount(0, DataSyncManager.getContext());
        Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, DataSyncManager.getContext());

        //downloaded FOTA binary will be deleted
        if (DeviceStubUtil.deleteFOTABinary()) {
            OTALOG.d(TAG, "FOTA binary is deleted");
        } else {
            OTALOG.d(TAG, "Fail to delete downloaded FOTA binary");
        }
        sendBroadcastForFOTAResult("com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_INIT", "", 0);
    }

    public void checkGearBatteryLevelAndStartCopyProcess(int availibility) {
        OTALOG.d(TAG, "checkGearBatteryLevelAndStartCopyProcess() - status: " + availibility);

        // Handles the codes 1, 4 and 6 returned by checkFOTACopyingProcessIsAvailable, plus 5. Any
        // other value changes nothing. Codes other than 1 show a dialog and then switch the view
        // to 2.
        switch (availibility) {
            case 1:
                // copying is possible
                IUHostManager.getInstance().updateCurrentView(3);
                break;
            case 4:
                // low gear battery while charging
                IUHostManager.getInstance().showSelectedDialog(3);
                IUHostManager.getInstance().updateCurrentView(2);
                break;
            case 5:
                // no connection to the gear
                IUHostManager.getInstance().showSelectedDialog(13);
                IUHostManager.getInstance().updateCurrentView(2);
                break;
            case 6:
                // low gear battery without charging
                IUHostManager.getInstance().showSelectedDialog(1);
                IUHostManager.getInstance().updateCurrentView(2);
                break;
        }
    }

    public boolean isForceFotaAvailable() {
        OTALOG.d(TAG, "isForceFotaAvailable");

        // exists() is true for a file or a directory at the marker path, so either one forces the
        // update.
        File modenforcefota_folder = new File(FOTA_FORCE_UPDATE_FOLDER_PATH);

        if (modenforcefota_folder.exists()) {
            OTALOG.d(TAG, "isForceFotaAvailable modenfota_folder exists");
            return true;
        }

        if (Util.getFotaBooleanPreference("preference_fota_process.fota_is_update_failed_dialog_button_pressed")) {
            OTALOG.d(TAG, "isForceFotaAvailable update fail dialog pressed");
            return true;
        }

        return false;
    }


    /**
     * Marker files on external storage that force a FOTA update.
     * FOTA_FORCE_UPDATE_FOLDER_PATH_FW is used for a FW only update.
     */

    public static final String FOTA_FORCE_UPDATE_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/moden_fota.test";
    public static final String FOTA_FORCE_UPDATE_FOLDER_PATH_FW = Environment.getExternalStorageDirectory() + "/moden_fota.testfw";

    public boolean isFWOnlyFotaAvailable() {
        OTALOG.d(TAG, "isFWOnlyFotaAvailable");

        File modenforcefota_folder_fw = new File(FOTA_FORCE_UPDATE_FOLDER_PATH_FW);

        if (modenforcefota_folder_fw.exists()) {
            OTALOG.d(TAG, "isFWOnlyFotaAvailable exists");
            return true;
        } else {
            return false;
        }
    }

    /**
     * The battery check comes first, so a low or unreadable battery returns 6 even while copying
     * is in progress.
     */
    public int checkFOTACopyingProcessIsAvailable(boolean isCopyingStatus, String curBandInfo) {

        if (!checkBandBatteryIsAvailable(curBandInfo)) {
            return 6;
        }

        if (isCopyingStatus) {
            return 4;
        }

        return 1;
    }

    /**
     * Needs a JSON object with an integer battery_level. Null input, or a parse failure that
     * leaves the level at -1, gives false. For example, {"battery_level":2} gives false and
     * {"battery_level":3} gives true.
     */
    public boolean checkBandBatteryIsAvailable(String info) {
        boolean result = false;

        if (info != null) {
            int batteryLevel = -1;
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(info);
                batteryLevel = jsonObject.getInt("battery_level");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OTALOG.d(TAG, "current band battery level: " + batteryLevel + " %");

            if (batteryLevel >= 3)
                result = true;
        }

        return result;
    }

    /**
     * Starts only when copying is possible (code 1) and the stored status is ready to install or
     * copying failed, so a failed copy can be retried.
     */
    public boolean checkIfStartFota(boolean isCopying, String curBandInfo) {
        boolean shouldStart = false;

        if (checkFOTACopyingProcessIsAvailable(isCopying, curBandInfo) != 1)
            return false;

        int fotaStatus = Util.getFOTAStatus(DataSyncManager.getContext());
        if (fotaStatus == Notification_Id.UPDATE_READY_TO_INSTALL
                || fotaStatus == Notification_Id.UPDATE_COPYING_FAILED)
            shouldStart = true;
        return shouldStart;
    }

    public String getFOTABinaryPath() {
        // The binary location is a fixed folder under the external storage root.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ralsanex";
    }

    public boolean checkBTConnectionAndCoupled() {
        return true;
    }

}
