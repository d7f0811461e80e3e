/*
 * Relays log-dump requests between a requesting app and the wearable log collector through
 * broadcasts. registerReceiver must run first; it registers both receivers, and each one requires
 * senders to hold the same permission. A request broadcast is forwarded as a collection request
 * only while a wearable is connected; otherwise a fail result goes back at once. The static flag
 * links a request to its response: the response receiver reports a result only while the flag is
 * set, then clears it. unregisterIssueTrackerReceiver removes both receivers.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import app.resources3.DataSyncManager;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.log.Log;

public class SendLogConnectionSetting {
    /**
     * Created lazily by getInstance and then reused. The receivers and the flag are static, so
     * they are shared no matter which instance registered them.
     */
    private static SendLogConnectionSetting instance = null;
    private static final String TAG = SendLogConnectionSetting.class.getSimpleName();

    private static final String SUCCESS = "1";
    public static final String WEARABLE_LOG_REQUEST = "com.samsung.android.issuetracker.wearablelogrequest";
    private static final String REQUEST_GEARLOGS = "com.samsung.android.gearlog_sm_request";
    private static final String RESPONSE_GEARLOGS = "com.samsung.android.gearlog_sm_response";
    /**
     * Set when a request is forwarded and cleared after one response is handled. Responses that
     * arrive while it is false are ignored.
     */
    private static boolean isIssueTrackerIntentReceived= false;
    /**
     * Both registrations pass this permission, so the platform delivers only broadcasts from
     * senders that hold it.
     */
    private static final String PERMISSION_STRING = "samsung.permission.wearablelogrequest";

    private SendLogConnectionSetting() {

    }
    public static SendLogConnectionSetting getInstance() {

        if (instance == null) {
            instance = new SendLogConnectionSetting();
        }
        return instance;
    }

    /**
     * Reads the connected Bluetooth address and asks the host manager whether it is connected. Any
     * exception, for example from a null connection manager, is logged and the method returns
     * false.
     */
    public static boolean isGearConnected(){
        String deviceId;
        boolean isConnected = false;

        try {
            deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
            isConnected = IUHostManager.getInstance().isConnected(deviceId);
        } catch (Exception e) {
            Log.e(TAG, "Exception while isGearConnected : " + e.getMessage());
        }

        return  isConnected;
    }
    /**
     * The device id is only logged. Both receivers get registered here, so this call must come
     * before unregisterIssueTrackerReceiver.
     */
    public void registerReceiver(String deviceID)
    {
        Log.d(TAG," TESTingLOG registerReceiver com.samsung.android.issuetracker.wearablelogrequest  deviceID = " + deviceID);
        IntentFilter iuAppInystallSucess = new IntentFilter(WEARABLE_LOG_REQUEST);
        Context context =   DataSyncManager.getContext();
        context.registerReceiver(mSendLogsReceiver, iuAppInystallSucess, PERMISSION_STRING, null);

        registerGearLogReceiverForResponse();
    }

    /**
     * On Android, unregistering a receiver that is not registered throws IllegalArgumentException,
     * so this is meant to follow registerReceiver.
     */
    public static void unregisterIssueTrackerReceiver()
    {
        Log.d(TAG," TTEST onDestroy ");
        DataSyncManager.getContext().unregisterReceiver( mSendLogsReceiver );
        DataSyncManager.getContext().unregisterReceiver( mGetResponseGearLogsStatus );
    }

    public final static BroadcastReceiver mSendLogsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, " mSendLogsReceiver onReceive method called ");
            // The receiver's filter already matches only this action; the case-insensitive check
            // repeats that test.
            if (action.equalsIgnoreCase(WEARABLE_LOG_REQUEST)) {
                // The flag is set only when the request is really forwarded. A rejected request
                // leaves it false, so a stray response stays unreported.
                if(isGearConnected()) {
                    isIssueTrackerIntentReceived = true;
                    Log.d(TAG, " onReceive " + WEARABLE_LOG_REQUEST );
                    SendLogConnectionSetting.sendBroadCastForGearLogs();
                } else {
                    Log.d(TAG, " GEAR not Connected - IssueTracker request cannot be processed. ");
                    // The fail result is sent right away. No collection request is made, so no
                    // response is expected.
                    Intent resultIntent = new Intent("com.samsung.android.samsunggear.wearablelogresult");
                    resultIntent.putExtra("result", "fail");
                    resultIntent.putExtra("reason", "GEAR not Connected");
                    BroadcastSender.sendBroadcast(DataSyncManager.getContext(), resultIntent);
                }
            }
        }
    };

    /**
     * Sends the collection request. Its response arrives at mGetResponseGearLogsStatus.
     */
    public static void sendBroadCastForGearLogs() {
        Log.d(TAG, " Requesting GearLog - IssueTracker");
        Intent intentToSendLogs = new Intent(REQUEST_GEARLOGS);
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intentToSendLogs);
    }

    public void registerGearLogReceiverForResponse()
    {
        Log.d(TAG," registerReceiver com.samsung.android.gearlog_sm_response");
        IntentFilter logResponseFilter = new IntentFilter(RESPONSE_GEARLOGS);
        Context context =   DataSyncManager.getContext();
        context.registerReceiver(mGetResponseGearLogsStatus, logResponseFilter, PERMISSION_STRING, null);
    }

    /**
     * Handles the collector's reply. A success reply shows a long toast with the file path from
     * the "data" extra and forwards that path. Any other reply shows a short toast and a fail
     * result.
     */
    public final static BroadcastReceiver mGetResponseGearLogsStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isIssueTrackerIntentReceived) {
                String success = intent.getStringExtra("success");
                // Anything other than "1", including a missing extra, is a failure. A failure
                // shows a toast and sends a fail result broadcast.
                if (SUCCESS.equals(success)) {
                    String filepath = intent.getStringExtra("data");
                    String message = "Gear Logs successfully collected at ";
                    Toast.makeText(context, message + filepath, Toast.LENGTH_LONG).show();
                    Log.d(TAG, "onTransferComplete:  " + message + filepath);

                    // Send an intent to Issue Tracker about success.
                    Intent resultIntent = new Intent("com.samsung.android.samsunggear.wearablelogresult");
                    resultIntent.putExtra("result", "success");
                    resultIntent.putExtra("filepath", filepath);
                    BroadcastSender.sendBroadcast(DataSyncManager.getContext(), resultIntent);
                }else {
                    Toast.makeText(context, "Gear Log Dump failed",
                            Toast.LENGTH_SHORT).show();
                    Intent resultIntent = new Intent("com.samsung.android.samsunggear.wearablelogresult");
                    resultIntent.putExtra("result", "fail");
                    resultIntent.putExtra("reason", "Gear Log Dump failed");
                    BroadcastSender.sendBroadcast(DataSyncManager.getContext(), resultIntent);
                }
                Log.d(TAG,  " Making isIssueTrackerIntentReceived = false ");
                // Cleared on both success and failure, so each forwarded request produces at most
                // one result broadcast.
                isIssueTrackerIntentReceived = false;
            }
        }
    };

}
