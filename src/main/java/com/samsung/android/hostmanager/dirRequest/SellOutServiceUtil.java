/*
 * Decides when to register an accessory or send its heartbeat, runs those requests on one
 * background HandlerThread, and retries through a connectivity broadcast when they fail.
 * onDeviceReady filters requests with shouldSendDirRequest and passes them to postTask, which
 * starts the thread on first use and posts later requests to its handler. proceedWithRequest
 * checks the rules again, builds a DirRequestTask and tries up to three sends. On success it
 * records the sellout status or the sent timestamp and stores the returned heartbeat; on failure
 * or with no network it pushes the address onto one of two pending stacks and registers the
 * receiver. When connectivity returns, the receiver drains both stacks back through onDeviceReady,
 * and it is unregistered once both stacks are empty after a success.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import app.resources3.DataSyncManager;
import sellout.SelloutInfoProvider;
import sellout.SelloutLogger;

public class SellOutServiceUtil {
    private SelloutInfoProvider store;
    private Context context;
    /**
     * Defaults to ADD_DEVICE and is overwritten by each request that onDeviceReady accepts.
     */
    private AccessoryUtil.ApiRequestType requestType = AccessoryUtil.ApiRequestType.ADD_DEVICE;
    private BroadcastReceiver connReceiver;
    private Context receiverContext;
    private Handler handler;
    /**
     * Addresses waiting for another try, one stack per request type; queueDevice keeps each
     * address at most once per stack, and the receiver pops them, so the most recently queued
     * address is retried first.
     */
    private Stack<String> addDeviceStack = new Stack<String>();
    private Stack<String> heartBeatStack = new Stack<String>();
    /**
     * Static, so all instances share one monitor; it guards the checks in onDeviceReady and the
     * creation of the handler.
     */
    private static Object lock = new Object();

    public SellOutServiceUtil(Context context) {
        this.store = new SelloutInfoProvider(context);
        this.context = context;
    }

    /**
     * Queues only ADD_DEVICE and DEVICE_HEART_BEAT addresses and skips one already present; any
     * other type is ignored.
     */
    private void queueDevice(String deviceId, AccessoryUtil.ApiRequestType apiRequestType) {
        if (apiRequestType == AccessoryUtil.ApiRequestType.ADD_DEVICE) {
            if (addDeviceStack.search(deviceId) == -1)
                addDeviceStack.push(deviceId);

            SelloutLogger.logInfo("SOAgentServiceUtil", " addDeviceStack: " + addDeviceStack.toString());
        } else if (apiRequestType == AccessoryUtil.ApiRequestType.DEVICE_HEART_BEAT) {
            if (heartBeatStack.search(deviceId) == -1)
                heartBeatStack.push(deviceId);

            SelloutLogger.logInfo("SOAgentServiceUtil", " deviceHeartBeatStack: " + heartBeatStack.toString());
        } else {
            return;
        }
    }

    /**
     * The first call starts the thread, creates its handler and runs its request from
     * onLooperPrepared. Later calls post to that handler.
     */
    private void postTask(String deviceId, AccessoryUtil.ApiRequestType apiRequestType) {
        if (deviceId == null)
            return;

        // Holding the lock stops two first calls from each creating a thread and a handler.
        synchronized (lock) {
            if (handler == null) {
                HandlerThread sellOutHandler = new HandlerThread("Sell Out Service") {
                    @Override
                    protected void onLooperPrepared() {
                        SelloutLogger.logInfo("SOAgentServiceUtil", "onLooperPrepared");
                        proceedWithRequest(deviceId, apiRequestType);
                    }
                };
                sellOutHandler.start();
                // HandlerThread.getLooper blocks until the new thread has prepared its looper, so
                // the handler is not built before the looper exists.
                handler = new Handler(sellOutHandler.getLooper());
            } else {
                SelloutLogger.logInfo("SOAgentServiceUtil", "addTask");
                // Later requests queue in order on the single looper, so sends for different
                // devices run one at a time.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        proceedWithRequest(deviceId, apiRequestType);
                    }
                });
            }
        }
    }

    private void proceedWithRequest(String deviceId, AccessoryUtil.ApiRequestType apiRequestType) {
        SelloutLogger.logInfo("SOAgentServiceUtil", "checkAndProceed : " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            SelloutLogger.logInfo("SOAgentServiceUtil", "checkAndProceed - devicId empty");
            return;
        }

        // An earlier task on this thread may have set the sellout status or the timestamp since
        // onDeviceReady checked, so the rules are applied again before sending.
        if (!shouldSendDirRequest(deviceId, apiRequestType))
            return;

        if (isInternetAvailable(context)) {
            try {
                BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(deviceId);

                // An unknown address ends the attempt without queueing it, so no retry is
                // scheduled.
                if (bandInfo == null) {
                    SelloutLogger.logInfo("SOAgentServiceUtil", "checkAndProceed() - bandInfo == null");
                    return;
                }

                DirRequestTask request = new DirRequestTask(context, bandInfo, deviceId, apiRequestType);
                NetAction.ErrorResponse response;
                int i = 0;
                // Up to three attempts, 10 seconds apart
                do {
                    SelloutLogger.logInfo("SOAgentServiceUtil", "Retry : " + i);
                    response = request.getSendResult();
                    SelloutLogger.logInfo("SOAgentServiceUtil", "sendAccessoryInfo RespCode : " + response.respCode);

                    // Only respCode 1 counts as success; any other code waits and tries again.
                    if (response.respCode == 1) {
                        if (apiRequestType == AccessoryUtil.ApiRequestType.ADD_DEVICE) {
                            addDeviceStack.remove(deviceId);
                            SelloutLogger.logInfo("SOAgentServiceUtil", " addDeviceStack: " + addDeviceStack.toString());
                            store.setSelloutStatus(deviceId, true);
                        }
                        if (apiRequestType == AccessoryUtil.ApiRequestType.DEVICE_HEART_BEAT) {
                            heartBeatStack.remove(deviceId);
                            // Saving the connection date as the sent timestamp makes
                            // checkDuplicateAccessorryConnectionTimestamp refuse further
                            // heartbeats until a different connection date is stored.
                            store.setAccessoryTimeStamp(deviceId, store.getAccessoryConnectionDate(deviceId));
                        }
                        // The receiver is dropped only when nothing is pending for either type.
                        if (addDeviceStack.isEmpty() && heartBeatStack.isEmpty())
                            unregisterConnReceiver();
                        DeviceHeartBeatInfo info = request.getResponse();
                        store.setHeartBeat(info);
                        AccessoryUtil.saveHeartBeatInfo(context, info);

                        break;
                    } else {
                        try {
                            // The wait also follows the third failure, so a device that never
                            // succeeds holds the thread for about 30 seconds before being queued.
                            Thread.sleep(10000);
                        } catch (InterruptedException ex) {
                            SelloutLogger.logError("SOAgentServiceUtil", "checkAndProceed : " + ex.getMessage());
                            // Restoring the interrupt flag makes each later sleep in this loop
                            // throw at once, so the remaining attempts run without delay.
                            Thread.currentThread().interrupt();
                        }
                    }
                } while (++i < 3);

                // When the status on the request is not 1, the address is queued and the receiver
                // registered, so the next connectivity change retries it.
                if (request.getRequest().getStatus() != 1) {
                    SelloutLogger.logInfo("SOAgentServiceUtil", "All retries are over or failure. Registering for network change to retry again");
                    queueDevice(deviceId, apiRequestType);
                    registerConnReceiver();
                }
            } catch (JSONException e) {
                SelloutLogger.logInfo("SOAgentServiceUtil", "JSONException : " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            SelloutLogger.logInfo("SOAgentServiceUtil", "<<checkSellOutInfoUpdate>> internet is not available.");
            // With no network no send is tried; the address waits on its stack for a connectivity
            // broadcast.
            queueDevice(deviceId, apiRequestType);
            registerConnReceiver();
        }
    }

    private boolean checkDuplicateAccessorryConnectionTimestamp(String deviceId) {
        SelloutLogger.logInfo("SOAgentServiceUtil", "checkDuplicateAccessorryConnectionTimestamp.");
        Date accessorryConnectionDateTime = store.getAccessoryConnectionDate(deviceId);
        Date accessorryTimeStamp = store.getAccessoryTimeStamp(deviceId);
        if(accessorryTimeStamp != null &&  accessorryConnectionDateTime != null) {
            SelloutLogger.logInfo("SOAgentServiceUtil", "checkDuplicateAccessorryTimestamp : accessorryConnectionDateTime :" + accessorryConnectionDateTime.toString());
            SelloutLogger.logInfo("SOAgentServiceUtil", "checkDuplicateAccessorryTimestamp : accessorryTimeStamp :" + accessorryTimeStamp.toString());
            if (accessorryTimeStamp.compareTo(accessorryConnectionDateTime) == 0)
                return true;
        }
        return false;
    }

    /**
     * Not yet added: heartbeat refused, anything else allowed. Already added: anything but a
     * heartbeat refused, and a heartbeat refused if already sent for this connection date or if
     * the connection is over 28 days old.
     */
    private boolean shouldSendDirRequest(String deviceId, AccessoryUtil.ApiRequestType requestType) {
        if (!store.isSelloutStatus(deviceId)) {
            if (requestType == AccessoryUtil.ApiRequestType.DEVICE_HEART_BEAT) {
                SelloutLogger.logInfo("SOAgentServiceUtil", "checkToAllowSendingDirRequest - getSelloutStatus false. Device not added.");
                return false;
            } else {
                return true;
            }
        } else {
            SelloutLogger.logInfo("SOAgentServiceUtil", "checkToAllowSendingDirRequest - getSelloutStatus true.");
        }

        if (requestType != AccessoryUtil.ApiRequestType.DEVICE_HEART_BEAT) {
            SelloutLogger.logInfo("SOAgentServiceUtil", "checkToAllowSendingDirRequest - Device already added.");
            return false;
        }

        boolean duplicateConnectionCheck = checkDuplicateAccessorryConnectionTimestamp(deviceId);
        if (duplicateConnectionCheck) {
            SelloutLogger.logInfo("SOAgentServiceUtil", "checkToAllowSendingDirRequest - heartbeat with last accessorry connection/disconection time stamp already sent.");
            return false;
        }

        if (isOver28DaysSinceConnection(deviceId)) {
            SelloutLogger.logInfo("SOAgentServiceUtil", "checkToAllowSendingDirRequest - Could not send heartbeat. Diff between sending timestamp and last accessorry connection timestamp exceeds 28 days.");

            return false;
        }

        return true;
    }

    private BroadcastReceiver createConnectivityReceiver() {
        BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Only a CONNECTIVITY_ACTION broadcast with the network actually up drains the
                // stacks; other broadcasts and offline states leave them as they are.
                if (intent != null) {
                    SelloutLogger.logInfo("SOAgentServiceUtil", "Action : " + intent.getAction());
                    String action = intent.getAction();
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        boolean isConnected = isInternetAvailable(SellOutServiceUtil.this.context);
                        // The connected address is only logged and does not choose which queued
                        // addresses are retried.
                        String connectedBtAddress = DataSyncManager.getWearableConnectionMgr2().getConnectedBtAddress();
                        SelloutLogger.logInfo("SOAgentServiceUtil", "isConnected : " + isConnected + " connectedBtAddress : " + connectedBtAddress);
                        if (isConnected) {
                            // Addresses missing from the supported-names list are popped and
                            // dropped without a retry.
                            List<String> supportedDeviceNames = AccessoryUtil.getSupportedDeviceNames(context);
                            SelloutLogger.logInfo("SOAgentServiceUtil", " devices to be added. addDeviceStack: " + addDeviceStack.toString());
                            while (!addDeviceStack.isEmpty()) {
                                String deviceId = addDeviceStack.pop();
                                if (supportedDeviceNames.contains(deviceId)) {
                                    // onDeviceReady applies the rules again and may post a fresh
                                    // task; if that task fails it queues the address again from
                                    // the handler thread.
                                    onDeviceReady(deviceId, AccessoryUtil.ApiRequestType.ADD_DEVICE);
                                }
                            }

                            SelloutLogger.logInfo("SOAgentServiceUtil", " devices heartbeats to be added. deviceHeartBeatStack: " + heartBeatStack.toString());
                            while (!heartBeatStack.isEmpty()) {
                                String deviceId = heartBeatStack.pop();
                                if (supportedDeviceNames.contains(deviceId)) {
                                    onDeviceReady(deviceId, AccessoryUtil.ApiRequestType.DEVICE_HEART_BEAT);
                                }
                            }

                        }
                    }
                }
            }
        };
        return connectivityReceiver;
    }

    private boolean isInternetAvailable(Context context) {
        ConnectivityManager conMgr =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conMgr.getActiveNetworkInfo();
        // No active network means offline, and a network still connecting counts as available.
        boolean isConnected = (net != null && net.isConnectedOrConnecting());
        SelloutLogger.logInfo("SOAgentServiceUtil", "is internet available : " + isConnected);
        return isConnected;
    }

    private boolean isOver28DaysSinceConnection(String deviceId){
        // Date holds epoch milliseconds, so the GMT zone does not change the instant compared
        // below.
        Date systemDate = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
        SelloutLogger.logInfo("SOAgentServiceUtil", "isSendingTimeExceeds28Days : currentDate :" + systemDate.toString());
        Date accessorryConnectionDateTime = store.getAccessoryConnectionDate(deviceId);
        // A missing connection date is treated as within the limit.
        if(accessorryConnectionDateTime == null)
            return false;
        SelloutLogger.logInfo("SOAgentServiceUtil", "isSendingTimeExceeds28Days : accessorryConnectionDateTime :" + accessorryConnectionDateTime.toString());
        // The absolute gap is cut to whole days, so a future connection date counts as well; 28
        // days 23 hours gives 28 and passes, while 29 days is refused.
        final long diff = Math.abs(systemDate.getTime() - accessorryConnectionDateTime.getTime());
        long day = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        SelloutLogger.logInfo("SOAgentServiceUtil", "isSendingTimeExceeds28Days : diff :" + day);
        if(day > 28){
            return true;
        }
        return false;
    }

    private void registerConnReceiver() {
        // Registering at most once keeps a single receiver live however many failures queue
        // devices.
        if (connReceiver == null) {
            SelloutLogger.logInfo("SOAgentServiceUtil", "Registering for internet status change");
            connReceiver = createConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // The registering context is kept apart from context, so unregistering after
            // updateContext still uses the context the receiver was registered on.
            receiverContext = context;
            receiverContext.registerReceiver(connReceiver, filter);
        }
    }

    private void unregisterConnReceiver() {
        SelloutLogger.logInfo("SOAgentServiceUtil", "unregisterConnReceiver mConneReceiver : " + connReceiver);
        if (connReceiver != null) {
            receiverContext.unregisterReceiver(connReceiver);
            connReceiver = null;
        }

    }

    /**
     * Null or empty ids and requests that shouldSendDirRequest refuses stop here, before anything
     * is posted; accepted ones go to the single background thread.
     */
    public void onDeviceReady(String deviceId, AccessoryUtil.ApiRequestType apiRequestType) {
        SelloutLogger.logInfo("SOAgentServiceUtil", "onDeviceReady");
        SelloutLogger.logInfo("SOAgentServiceUtil", "onDeviceReady - DIR-Request. device id:" + deviceId + " " + apiRequestType.toString());
        synchronized(lock) {
            if (deviceId == null || deviceId.isEmpty()) {
                SelloutLogger.logInfo("SOAgentServiceUtil", "onDeviceReady - deviceId null or empty.");
                return;
            }

            if (!shouldSendDirRequest(deviceId, apiRequestType))
                return;

            this.requestType = apiRequestType;
            postTask(deviceId, apiRequestType);
        }
    }

    /**
     * Swaps the context and the provider used by later requests; a receiver already registered
     * stays tied to receiverContext, and the pending stacks are kept.
     */
    public void updateContext(Context context) {
        this.context = context;
        this.store = new SelloutInfoProvider(context);
    }
}
