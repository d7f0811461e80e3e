/*
 * Answers a log-dump request broadcast. For one specific wearable model it immediately broadcasts
 * back the path of a real-time log file. For other models it sends a JSON start-logdump command to
 * the connected wearable over message channel 12. The response broadcast reaches only holders of a
 * dump permission: the platform one on debug builds and an app-specific one otherwise.
 */
package com.samsung.android.hostmanager.pm.receiver;

import com.samsung.android.hostmanager.connection.WearableConnectionManager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.providers.debug.DebugSAMessageData;
import com.samsung.android.providers.debug.DebugUtil;

import app.resources3.DataSyncManager;

import app.account3.DebugFlags;
import app.account3.SafeLog;

import com.samsung.android.hostmanager.info.BandInfoManager;

import broadcast.BroadcastSender;

import org.json.JSONException;
import org.json.JSONObject;

public class PMSMLogReceiver extends BroadcastReceiver {
    private static final String logTag = PMSMLogReceiver.class.getSimpleName();
    /**
     * Overwritten on each matching broadcast with the currently connected Bluetooth address, then
     * used for the model lookup and logging.
     */
    String deviceId = "";

    //Intent action requesting the wearable log files
    public static String requestAction = "com.samsung.android.gearlog_sm_request";

    /**
     * Success is sent as a string, so result 1 becomes "1", and the file path goes in the data
     * extra.
     */
    private static void sendLogResponse(int result, String filepath) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.gearlog_sm_response");
        intent.putExtra("success", Integer.toString(result));
        intent.putExtra("data", filepath);
        if (DataSyncManager.getContext() == null)
            Log.d(logTag, "DataSyncManager.getContext() == null");
        //Only receivers holding the matching dump permission get the response
        if (DebugFlags.isDebugBuild()) {
            BroadcastSender.sendBroadcastWithPermission(DataSyncManager.getContext(), intent, Manifest.permission.DUMP);
        } else {
            BroadcastSender.sendBroadcastWithPermission(DataSyncManager.getContext(), intent, "com.samsung.android.permission.GEAR_DUMP");
        }
        Log.d(logTag, "broadcast sent");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SafeLog.logDebug(logTag, "Receive SamsungMembers Logrequest");

        if (intent != null && intent.getAction().equals(requestAction)) {
            SafeLog.logDebug(logTag, "jdoe Send LogRequest to Gear");
            deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
            String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceId);
            SafeLog.logDebug(logTag, "mDeviceId:" + deviceId + " ModelNumber:" + modelNumber);
            // This model is answered locally with a fixed file under the wearable log path, and no
            // dump request goes to the device.
            if (modelNumber != null && "SM-R375".equals(modelNumber)) {
                String realTimeLogPath = DebugUtil.getWearableLogPath() + "/dumpstate_REALTIME_MODEN_LOG.log";
                sendLogResponse(1, realTimeLogPath);
                return;
            }
            // An unverified device id is only logged; the dump request is still built and sent.
            if (deviceId == null || deviceId.equals("") || deviceId.isEmpty()) {
                SafeLog.logDebug(logTag, "Device Id is not verified : " + deviceId);
            } else {
                SafeLog.logDebug(logTag, "Device Id is " + deviceId);
            }

            SafeLog.logDebug(logTag, "sendJSONDataFromApp()::MGR_SAMSUNGMEMBERS_DUMPFILE_REQ"
                    + deviceId);//sending Start Log dump request.
            JSONObject object = new JSONObject();
            try {
                object.put("MSG_KEY", "START_LOGDUMP");
                object.put("LOGDUMP_INITIATOR", "EXTERNAL");
                String strData = object.toString();
                byte[] msgData = DebugSAMessageData.buildMsgData(strData);

                // Nothing is sent when building the message data returns null; a JSON error
                // likewise skips the send after printing the trace.
                if (msgData != null) {
                    ((WearableConnectionManager) DataSyncManager.getWearableConnectionMgr2()).sendMessageToChannel(12, msgData);
                } else {
                    SafeLog.logDebug(logTag, "DebugSAMessageData.buildMsgData returned null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
