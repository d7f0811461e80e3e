/*
 * Runs firmware-update (FOTA) requests for a connected device on the IntentService worker thread,
 * one intent at a time. onHandleIntent reads an int "requestType" and a ResultReceiver from the
 * intent. It then starts one of two things: a version lookup through DeviceStubUtil, or a
 * DeviceSWDownload with this service as its listener. The DeviceStubListener callbacks continue
 * the flow (version, then binary name check, then size, then version comparison) and report each
 * outcome to the receiver as a result code with a "resultData" bundle. Download failures are also
 * broadcast as progress -1. The callbacks read the request type, receiver, context and progress
 * intent that the most recent onHandleIntent stored in fields.
 */
package com.samsung.android.hostmanager.ralsanex;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.IUHostManager;

import com.samsung.android.hostmanager.ralsanex.data.Util;

import logging.FotaLogger;

import app.resources3.DataSyncManager;

import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubListener;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceSWDownload;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubData;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubUtil;

import java.util.Locale;
import com.samsung.android.hostmanager.ralsanex.utils.FOTAConstants.Notification_Id;

public class FOTAUpdateIntentService extends IntentService implements DeviceStubListener {

    private static final String TAG = FOTAUpdateIntentService.class.getSimpleName();

    /**
     * Replaced from the "FOTAUpdateIntentService.Messenger" extra whenever the intent has extras,
     * otherwise kept from the previous request; when null, the send helpers only log and drop the
     * result.
     */
    private ResultReceiver resultReceiver = null;
    /**
     * Read again in onGetDeviceVersion, so a version result continues to the size check only when
     * the current request is REQUEST_DEVICE_SW_SIZE.
     */
    private int requestType;
    /**
     * Created only for the download request; until then sendProgressBroadcast does nothing.
     */
    private Intent progressIntent;
    /**
     * Loaded from Util.getFOTAStatus on each intent and only written to the log, in
     * onDownloadDeviceSwSuccess.
     */
    private int notificationProcessState;
    /**
     * Taken from DataSyncManager at the start of every onHandleIntent and used for all Util
     * preference calls and the progress broadcast.
     */
    private Context context;

    public FOTAUpdateIntentService(){
        super(FOTAUpdateIntentService.class.getName());
        // With redelivery on, an intent whose handling did not finish is delivered again if the
        // process is killed, so every request type must tolerate running twice.
        setIntentRedelivery(true);

    }

    private void sendProgressBroadcast(int progress) {
        if (null != progressIntent) {
            progressIntent.putExtra("fota_progress", progress);
            // Limits delivery to receivers in that one package.
            progressIntent.setPackage("com.samsung.android.modenplugin");
            context.sendBroadcast(progressIntent);
        }
    }

    /**
     * All three send helpers put their value under the same "resultData" key and differ only in
     * its type. They always return true, even when no receiver is set.
     */
    private boolean sendIntResult(int resultCode, int arg) {
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("resultData", arg);

        if (resultReceiver != null) {
            resultReceiver.send(resultCode, resultBundle);
        } else {
            FotaLogger.logDebug(TAG,"mReceiver is null");
        }

        return true;
    }

    private boolean sendLongResult(int resultCode, long arg) {
        Bundle resultBundle = new Bundle();
        resultBundle.putLong("resultData", arg);

        if (resultReceiver != null) {
            resultReceiver.send(resultCode, resultBundle);
        }else{
            FotaLogger.logDebug(TAG, "mReceiver is null");
        }


        return true;
    }

    private boolean sendStringArrayResult(int resultCode, String[] arg){
        Bundle resultBundle = new Bundle();
        resultBundle.putStringArray("resultData", arg);
        if(resultReceiver != null){
            resultReceiver.send(resultCode, resultBundle);
        }else{
            FotaLogger.logDebug(TAG, "mReceiver is null");
        }

        return true;
    }

    @Override
    public void onUpdateDownloadingProgress(int percent) {
        FotaLogger.logDebug(TAG, "<<onUpdateDownloadingProgress>> - " + percent + "%");

        // Each progress step is sent to the receiver as its own 61465 result.
        sendIntResult(61465, percent);
    }

    @Override
    public void onDownloadDeviceSwSuccess(String dirPath, String downloadedFileName, long downloadedFileSize) {
        FotaLogger.logDebug(TAG, "<<onDownloadDeviceSwSuccess>>");
        FotaLogger.logDebug(TAG,String.format(Locale.US,"mFOTANotificationProcessState: 0x%X", notificationProcessState));

            // Only the directory and file name are forwarded; downloadedFileSize is not passed on.
            sendStringArrayResult(61462, new String[]{dirPath, downloadedFileName});
    }

    @Override
    public void onDownloadDeviceSwFail() {
        FotaLogger.logDebug(TAG, "<<onDownloadDeviceSwFail>>");
        FotaLogger.logDebug(TAG, "sendBroadcast - progress: -1, download is failed");
        // Reports the failure on both channels: a -1 progress broadcast and a 61463 result
        // carrying 61458.
        sendProgressBroadcast(-1);
        sendIntResult(61463, 61458);
    }

    @Override
    public void onGetDeviceVersion(DeviceStubData info) {
        FotaLogger.logDebug(TAG, String.format(Locale.US,"<<onGetDeviceVersion>> mCurrentRequestType: 0x%X", requestType));

        switch (requestType) {
            case 61441: { // REQUEST_DEVICE_SW_SIZE
                String downloadUrl = info.getDownloadURL();
                FotaLogger.logDebug(TAG, "downloadUrl: " + downloadUrl);
                Util.setLatestSWVersionDownloadUrl(downloadUrl, context);

                // The extension is the text after the last dot. For example, "fw.1.zip" gives
                // "zip" and continues, while "fw.bin" sends 61463/61458 and stops. A name made
                // only of dots splits to no tokens and skips the check.
                String[] tokens = DeviceStubUtil.getFOTABinaryName().split("\\.");
                if (tokens.length > 0) {
                    String extensionName = tokens[tokens.length - 1];
                    FotaLogger.logDebug(TAG, "extension: " + extensionName);
                    if (! "zip".equals(extensionName)) {
                        sendIntResult(61463, 61458);
                        break;
                    }
                }

                // An empty URL gets the same 61459 result with size 0 as a failed size check.
                if (!downloadUrl.isEmpty()) {
                    DeviceStubUtil.checkLatestDeviceBinarySize(this, downloadUrl);
                } else {
                    sendLongResult(61459, 0);
                }
                break;
            }
            // A version-only request ends here without sending any result.
            case 61442: // REQUEST_DEVICE_SW_VERSION
                break;
            default:
                FotaLogger.logDebug(TAG, "Unknown Request_Type");
                break;
        }

    }

    @Override
    public void onCheckDeviceVersionFailed() {
        FotaLogger.logDebug(TAG,"<<onCheckDeviceVersionFailed>>");
        sendIntResult(61460, 61458);
    }

    @Override
    public void onCheckDeviceSwSizeFailed() {
        FotaLogger.logDebug(TAG, "<<onCheckDeviceSwSizeFailed>>");
        // A size lookup failure is reported as a size of 0 under result code 61459.
        sendLongResult(61459,0);
    }

    @Override
    public void onGetDeviceSwSize(long downloadFileTotal) {
        FotaLogger.logDebug(TAG,"<<onGetDeviceSwSize>> size: " + downloadFileTotal);
        // There are three outcomes. A size of 0 or below gives 61459 with 0 and view -1. A size of
        // 209715201 shows UPDATE_CANCELED and sets view 12, with no result sent. Any size up to
        // the limit is stored and reaches the version comparison.
        if (0 < downloadFileTotal) {
            Util.setLatestSWVersionDownloadSize(downloadFileTotal, context);

            // Binaries larger than 200 MB are rejected
            if (downloadFileTotal <= 209715200L) {
                String newDeviceSwVersion = DeviceStubData.getInstance().getSWVersion();
                // Stays 61458 unless the checks below switch it to 61457.
                int result = 61458;
                String savedDeviceSwVersion = Util.getCurDeviceSWVersionInfoInServer(context);
                String curDeviceSwVersion = Util.getLatestDeviceSWVersionInfo(context);
                FotaLogger.logDebug(TAG, "newDeviceSwVersion: " + newDeviceSwVersion + " , storedServerVersion: " + curDeviceSwVersion + " , storedCurServerVersion: " + savedDeviceSwVersion);
                // A new server version clears the intentionally-closed flag.
                if (!newDeviceSwVersion.equals(savedDeviceSwVersion)) {
                    Util.setFOTAProcessIsIntentionallyClosed(false, context);
                    FotaLogger.logDebug(TAG, "Current FOTA version from server is different from saved FOTA version from preference.");
                }

                Util.setCurDeviceSWVersionInfoInServer(newDeviceSwVersion, context);
                if (DeviceStubUtil.isLatestDeviceSWUpdated(newDeviceSwVersion)) {
                        // 61457 requires that the new version passes isLatestDeviceSWUpdated and
                        // that one of these holds: no latest version is stored yet,
                        // isLatestSWVersion(saved, new, false) holds, or the DNS setting is false.
                        if ("".equals(curDeviceSwVersion) || DeviceStubUtil.isLatestSWVersion(savedDeviceSwVersion, newDeviceSwVersion, false) || !Util.getHomeSwUpdateDNSValue(context)) {
                            result = 61457;
                        } else {
                            FotaLogger.logInfo(TAG, "FOTA Binary info that you're having is up to date");
                        }
                }
                    sendIntResult(61460, result);
            } else {
                HostManager.instance.showSelectedNotification(Notification_Id.UPDATE_CANCELED);
                IUHostManager.getInstance().updateCurrentView(12);
            }
        } else {
            sendLongResult(61459, 0);
            IUHostManager.getInstance().updateCurrentView(-1);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = DataSyncManager.getContext();

        String requestTypeStr = "";

        FotaLogger.logInfo(TAG, "FOTAUpdateIntentService is started!!");

        // A null intent returns before any field is touched, so the fields keep their earlier
        // values.
        if (intent == null) {
            return;
        }

        // A missing extra gives 0, which falls through to the "Unknown Request_Type" branch below.
        requestType = intent.getIntExtra("requestType", 0);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            resultReceiver = bundle.getParcelable("FOTAUpdateIntentService.Messenger");
        } else {
            FotaLogger.logInfo(TAG, "bundle is null");
        }
        FotaLogger.logDebug(TAG,String.format(Locale.US,"mCurrentRequestType - 0x%X", requestType));

        // This chain only logs a readable name; the switch below does the work.
        if (requestType == 61441) {
            requestTypeStr = "REQUEST_DEVICE_SW_SIZE";
            FotaLogger.logDebug(TAG, requestTypeStr);
        } else if (requestType == 61442) {
            requestTypeStr = "REQUEST_DEVICE_SW_VERSION";
            FotaLogger.logDebug(TAG, requestTypeStr);
        } else if (requestType == 61443) {
            requestTypeStr = "REQUEST_DEVICE_SW_DOWNLOAD";
            FotaLogger.logDebug(TAG, requestTypeStr);
        } else if (requestType == 61444) {
            requestTypeStr = "REQUEST_DEVICE_SW_DOWNLOADING";
            FotaLogger.logDebug(TAG, requestTypeStr);
        } else if (requestType == 61446) {
            requestTypeStr = "REQUEST_DEVICE_SW_COPYING";
            FotaLogger.logDebug(TAG, requestTypeStr);
        }

        notificationProcessState = Util.getFOTAStatus(context);
        switch (requestType) {
            case 61441: // REQUEST_DEVICE_SW_SIZE
            case 61442: // REQUEST_DEVICE_SW_VERSION
                // Size and version requests start the same lookup; onGetDeviceVersion tells them
                // apart through requestType.
                DeviceStubUtil.checkLatestDeviceVersionInfo(this);
                break;
            case 61443: { // REQUEST_DEVICE_SW_DOWNLOAD
                String downloadUrl = Util.getLatestSWVersionDownloadUrl(context);
                FotaLogger.logDebug(TAG, "url: " + (downloadUrl));
                // Set before the URL check so the -1 broadcast for an empty URL is actually sent.
                progressIntent = new Intent("com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING");
                if (!"".equals(downloadUrl)) {
                    DeviceSWDownload firmwareDownloader = new DeviceSWDownload();
                    firmwareDownloader.setUrl(downloadUrl);
                    firmwareDownloader.setListener(this);
                    // run() is called directly, so the download and its listener callbacks start
                    // on this worker thread.
                    firmwareDownloader.run();
                } else {
                    FotaLogger.logDebug(TAG, "sendBroadcast - progress: -1, url is not vaild!!");
                    sendProgressBroadcast(-1);
                }
                break;
            }
            // Accepted but nothing is done for these request types.
            case 61444: // REQUEST_DEVICE_SW_DOWNLOADING
            case 61446: // REQUEST_DEVICE_SW_COPYING
                break;
            case 61445: {
                FotaLogger.logDebug(TAG, "REQUEST_DEVICE_SW_COPY");
                break;
            }
            default:
                FotaLogger.logDebug(TAG,"Unknown Request_Type - "+ requestType);
                break;
        }

        FotaLogger.logInfo(TAG, "FOTAUpdateIntentService is finished!!");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

}
