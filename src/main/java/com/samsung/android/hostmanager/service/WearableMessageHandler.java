/*
 * Receives messages and routes each one by its what code. For each code it takes the fields that
 * code carries out of the message's data Bundle and passes them to the IUHostManager singleton,
 * usually as the device id plus the code with no payload, a string or an int. Some codes instead
 * go to dedicated IUHostManager callbacks for uninstall results, location, restore readiness and
 * restore progress. Some codes also send broadcast intents or write a shared-preferences flag. The
 * handler is obtained through getInstance and is bound to the main Looper, so messages sent from
 * any thread are handled one at a time on the main thread.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.account3.SafeLog;
import com.samsung.android.hostmanager.msgid.PMJSonMsg;
import com.samsung.android.hostmanager.msgid.SettingJsonMsg;
import com.samsung.android.hostmanager.msgid.WatchfacesJsonMsg;
import app.backup4.BackupRestoreNotifier;
import broadcast.BroadcastSender;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;

/**
 * Routes each wearable message by its what code to IUHostManager. Every case reads only
 * its own keys from the message data and returns, so no case falls into another; 9001 simply
 * shares the 9002 branch.
 */
public class WearableMessageHandler extends Handler {
    /**
     * Created lazily by the first getInstance call, and returned unchanged by every later call.
     */
    private static WearableMessageHandler instance = null;
    private static final String LOG_TAG = WearableMessageHandler.class.getSimpleName();

    /**
     * Binding to the main Looper makes handleMessage run on the main thread in queue order,
     * whichever thread sent the message.
     */
    private WearableMessageHandler() {
        super(Looper.getMainLooper());
    }

    public static WearableMessageHandler getInstance() {
        if (instance == null) {
            instance = new WearableMessageHandler();
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        // sb and i are scratch variables reused by several cases, and each case assigns them
        // before it reads them.
        StringBuilder sb;
        SafeLog.logInfo(LOG_TAG, "handleMessage() - msg : " + msg);
        int i;
        // Read once for every code because most IUHostManager calls below take it. Message.getData
        // creates an empty Bundle when none was set, so an absent deviceId yields null here rather
        // than an exception.
        String deviceId = msg.getData().getString("deviceId");
        // Most cases overwrite this, but case 4014 appends to it, so it has to start non-null.
        String stringData = "";
        switch (msg.what) {
            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_DATESTR_RES_FROM_WEARABLE:
                // Bundle.getString returns null when the key is absent, and that null is logged
                // and forwarded unchanged. The same holds for every string case below.
                stringData = msg.getData().getString("formattedstring");
                sb = new StringBuilder();
                sb.append("JSON_MESSAGE_WATCHFACE_DATESTR_RES_FROM_WEARABLE - formattedstring : ");
                sb.append(stringData);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_UPDATE_DETAIL_SETTING_FROM_WEARABLE:
                stringData = msg.getData().getString("pkgName");
                sb = new StringBuilder();
                sb.append("JSON_MESSAGE_WATCHFACE_UPDATE_DETAIL_SETTING_FROM_WEARABLE - pkgName : ");
                sb.append(stringData);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE");
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                return;
            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_TIMESTR_RES_FROM_WEARABLE:
                stringData = msg.getData().getString("formattedstring");
                sb = new StringBuilder();
                sb.append("JSON_MESSAGE_WATCHFACE_DATESTR_RES_FROM_WEARABLE - formattedstring : ");
                sb.append(stringData);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_BEZEL_UPDATE:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_WATCHFACE_BEZEL_UPDATE");
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                return;
            case WatchfacesJsonMsg.JSON_MESSAGE_WATCHFACE_UNINSTALL_COMPLETE:
                // Two calls, in this order: the package name and reason go to the uninstall-result
                // callback first, then the package name alone is forwarded as string data. The int
                // reason is not part of the forwarded payload.
                Bundle result_uninstall = msg.getData();
                int reason = result_uninstall.getInt("reason");
                String PackageName = result_uninstall.getString("PackageName");
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_WATCHFACE_UNINSTALL_COMPLETE - reason : " + reason + " / PackageName : " + PackageName);
                IUHostManager.getInstance().onWatchFacesUninstallResultReceived(deviceId, PackageName, reason);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, PackageName);
                return;
            case 4001:
                // getInt returns 0 when the key is missing, so an absent value cannot be told
                // apart from a real 0 sent by the wearable.
                i = msg.getData().getInt("smartrelayvalue");
                sb = new StringBuilder();
                sb.append("returnCode = ");
                sb.append(i);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, i);
                return;
            case 4002:
                Bundle bundle2 = msg.getData();
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, bundle2.getInt("wakeupvalue"));
                return;
            case 4004:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE");
                stringData = msg.getData().getString("RESULT");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 4007:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                return;
            case 4008:
                stringData = msg.getData().getString("AppName");
                sb = new StringBuilder();
                sb.append("JSON_MESSAGE_CHANGE_SETTING_PDPRESSING_FROM_WEARABLE - appName : ");
                sb.append(stringData);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 4014:
                // Flattens every entry of the data Bundle, including deviceId when present, into
                // key:value/ text in the Bundle's iteration order. getString with a default gives
                // empty text for missing, null or non-string values. For example, entries
                // deviceId=A and mode=on yield deviceId:A/mode:on/, possibly in the other order.
                Bundle data = msg.getData();
                for (String key : data.keySet()) {
                    stringData = stringData + key + ":" + data.getString(key, "") + "/";
                }
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 4015:
                // The location reply goes to a callback that takes no device id. Missing numeric
                // keys default to zero, so a reply without coordinates arrives as latitude 0.0,
                // longitude 0.0 and time 0.
                Bundle gpsBundle = msg.getData();
                int result = gpsBundle.getInt("RESULT");
                double lat = gpsBundle.getDouble("LATITUDE");
                double lon = gpsBundle.getDouble("LONGITUDE");
                long time = gpsBundle.getLong("TIME");
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_RESPONSE_WEARABLE_LOCATION_FROM_WEARABLE result = " + result);
                IUHostManager.getInstance().onWearableLocationResultReceived(result, lat, lon, time, null);
                return;
            case 4016:
                int result2 = msg.getData().getInt("RESULT");
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE. result = " + result2);
                // Only results 2 and 3 are forwarded, and only they are followed by the STOP
                // broadcast carrying callState true. Any other result is logged and dropped
                // without notifying the app.
                if (result2 == 2 || result2 == 3) {
                    IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, result2);
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
                    intent.putExtra("callState", true);
                    BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
                    return;
                }
                return;
            case 4017:
                String data2 = msg.getData().getString("incomingCall");
                sb = new StringBuilder();
                sb.append("JSON_MESSAGE_CHANGE_SETTING_INCOMING_CALL_FROM_WEARABLE - incomingCall : ");
                sb.append(data2);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, data2);
                return;
            case 4019:
                stringData = msg.getData().getString("callForwarding");
                sb = new StringBuilder();
                sb.append("JSON_MESSAGE_CHANGE_SETTING_CALL_FORWARDING_FROM_WEARABLE - callForwarding : ");
                sb.append(stringData);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 4020:
                stringData = msg.getData().getString("wearableNumber");
                sb = new StringBuilder();
                sb.append("JSON_MESSAGE_CHANGE_SETTING_GEAR_NUMBER_FROM_WEARABLE - wearableNumber : ");
                sb.append(stringData);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 4021:
                stringData = msg.getData().getString("palmOver");
                sb = new StringBuilder();
                sb.append("JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_WEARABLE - palmOver : ");
                sb.append(stringData);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 4022:
                stringData = msg.getData().getString("palmSwipe");
                sb = new StringBuilder();
                sb.append("JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_WEARABLE - palmSwipe : ");
                sb.append(stringData);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 4023:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_RESPONSE_DISABLECALLFORWARDING_FROM_WEARABLE");
                stringData = msg.getData().getString("RESULT");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 4025:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE");
                // Codes 4025, 4026 and 4045 all read the same state key, so only the forwarded
                // code tells the receiver which setting the value belongs to.
                i = msg.getData().getInt("state");
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, i);
                return;
            case 4026:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE");
                i = msg.getData().getInt("state");
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, i);
                return;
            case 4029:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_STOP_CALLWORWARDING");
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                return;
            case 4031:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE");
                i = msg.getData().getInt("mobileNetwork");
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, i);
                return;
            case 4034:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE");
                stringData = msg.getData().getString("RESULT");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                // After the result is forwarded, the LOCK action is also broadcast, with no extras
                // attached.
                Intent lockcallintent = new Intent();
                lockcallintent.setAction("com.samsung.android.app.watchmanager.widget.getwearablelockstatus.LOCK");
                BroadcastSender.sendBroadcast(DataSyncManager.getContext(), lockcallintent);
                SafeLog.logDebug(LOG_TAG, "sendBroadcast for remotelock");
                return;
            case 4035:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE");
                stringData = msg.getData().getString("RESULT");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 4041:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
                // Stores the flag as the string "true" rather than a boolean, in the
                // FileLoadedStatus preferences of the device-protected context. apply() updates
                // the in-memory preferences at once and writes to disk asynchronously, so the
                // forward below does not wait on storage.
                SharedPreferences prefs = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext()).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("isFileLoaded", "true");
                editor.apply();
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                return;
            case 4044:
                int lockResult = msg.getData().getInt("RESULT");
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_RESPONSE_SCREENLOCK_FROM_WEARABLE - result : " + lockResult);
                // Unlike the 4034 branch, which sends the same action, nothing goes to
                // IUHostManager here. The int result reaches receivers only through this intent
                // extra.
                Intent lockintent = new Intent();
                lockintent.setAction("com.samsung.android.app.watchmanager.widget.getwearablelockstatus.LOCK");
                lockintent.putExtra("screenlockresultfrombroadcast", lockResult);
                BroadcastSender.sendBroadcast(DataSyncManager.getContext(), lockintent);
                SafeLog.logDebug(LOG_TAG, "sendBroadcast for screenlock");
                return;
            case 4045:
                i = msg.getData().getInt("state");
                sb = new StringBuilder();
                sb.append("returnCode = ");
                sb.append(i);
                SafeLog.logDebug(LOG_TAG, sb.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, i);
                return;
            case 4048:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                return;
            case 4049:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_WALLPAPER_CHANGE_RESPONSE_FROM_WEARABLE");
                stringData = msg.getData().getString("result");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 4051:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE");
                stringData = msg.getData().getString("RANDOM");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            // Restore readiness and completion carry no payload and no device id; only the
            // callback itself is signalled.
            case 6001:
                IUHostManager.getInstance().onSystemRestoreReady();
                return;
            case 6002:
                IUHostManager.getInstance().onSystemRestoreComplete();
                return;
            case 6003:
                // The keys bPackageName and reson are read exactly as spelled, so a sender using
                // any other spelling makes the callback receive null and 0. Case 6007 reads the
                // same two keys for a different callback.
                Bundle message_bundel = msg.getData();
                String bPackageName = message_bundel.getString("bPackageName");
                int reson = message_bundel.getInt("reson");
                SafeLog.logDebug(LOG_TAG, "MESSAGE_CLOCKS_UNINSTALL_COMPLETE - bPackageName : " + bPackageName + " / reson : " + reson);
                IUHostManager.getInstance().onClockUninstallResultReceived(deviceId, bPackageName, reson);
                return;
            case 6004:
                SafeLog.logDebug(LOG_TAG, "handleMessage RESTORE_PROGRESS_UPDATE");
                Bundle message_bundle = msg.getData();
                String desc = message_bundle.getString("desc");
                int percentage = message_bundle.getInt("progress");
                // stage, app_count and app_number default explicitly to 0. progress has no
                // explicit default, but getInt also returns 0 when it is absent.
                int stage = message_bundle.getInt("stage", 0);
                int appCount = message_bundle.getInt("app_count", 0);
                int appIndex = message_bundle.getInt("app_number", 0);
                // Progress above 100 is capped, so 130 becomes 100. Values at or below 100,
                // negatives included, pass through unchanged.
                if (percentage >= 100) {
                    percentage = 100;
                }
                // Exactly -1 also calls setGmRestoreComplete(1) before the update. The -1 itself
                // is still forwarded unchanged to onRestoreProgressUpdate.
                if (percentage == -1) {
                    BackupRestoreNotifier.getInstance().setGmRestoreComplete(1);
                }
                IUHostManager.getInstance().onRestoreProgressUpdate(desc, percentage, stage, appCount, appIndex);
                return;
            // Having its own case makes 6005 end here silently instead of reaching the default
            // branch, which would forward it to the app.
            case 6005:
                return;
            case 6007:
                Bundle b = msg.getData();
                IUHostManager.getInstance().onWappUninstallResultReceived(deviceId, b.getString("bPackageName"), b.getInt("reson"));
                return;
            case 6011:
                Bundle bBackupResults = msg.getData();
                // The boolean is forwarded as the text true or false. A missing state key reads as
                // false, so an absent value looks the same as a negative reply.
                boolean res1 = bBackupResults.getBoolean("state");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("JSON_MESSAGE_RESPONSE_NUMBERSYNC_REGISTER_FROM_WEARABLE - state : ");
                sb2.append(res1);
                SafeLog.logDebug(LOG_TAG, sb2.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, String.valueOf(res1));
                return;
            case 6012:
                Bundle bRestoreResults = msg.getData();
                // Same conversion as the 6011 branch, forwarded under this message's own code.
                boolean res12 = bRestoreResults.getBoolean("state");
                StringBuilder sb3 = new StringBuilder();
                sb3.append("JSON_MESSAGE_RESPONSE_NUMBERSYNC_REGISTER_FROM_WEARABLE - state : ");
                sb3.append(res12);
                SafeLog.logDebug(LOG_TAG, sb3.toString());
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, String.valueOf(res12));
                return;
            case 8002:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR");
                stringData = msg.getData().getString("backup_items");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 8004:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                stringData = msg.getData().getString("restore_items");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            // Both codes share this branch and forward the isInstalled text under whichever code
            // arrived, so the receiver can still tell the two apart by code.
            case PMJSonMsg.JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_MAINPAGE:
            case PMJSonMsg.JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_APPPAGE:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_MAINPAGE");
                stringData = msg.getData().getString("isInstalled");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            case 9197:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_UPDATE_QM_LIST_REQ_FROM_WEARABLE");
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                return;
            case SettingJsonMsg.JSON_MESSAGE_SEND_FULLSETTING_UI_UPDATE_REQUEST_FROM_WEARABLE:
                SafeLog.logDebug(LOG_TAG, "JSON_MESSAGE_SEND_FULLSETTING_UI_UPDATE_REQUEST_FROM_WEARABLE");
                stringData = msg.getData().getString("result");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, stringData);
                return;
            default:
                // Any other request is forwarded to the registered listeners as is.
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                return;
        }
    }
}
