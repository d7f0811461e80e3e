/*
 * Reports a device's accessory information to a remote service once, retrying until that succeeds.
 * When a device becomes ready and its stored status is false, work is queued on one shared
 * background handler thread. There, the code checks connectivity and makes up to three send
 * attempts through SOAgentService, pausing between them. On success it stores the status,
 * unregisters the connectivity receiver and stops the thread. Otherwise it registers a
 * connectivity receiver that queues a new task for the connected device when the network returns.
 * The handler is shared state guarded by a static lock.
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

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import app.account3.DebugFlags;

import java.io.PrintWriter;

import org.json.JSONException;

public class SOAgentServiceUtil implements ISOAgentServiceUtil {
    private static final String TAG = SOAgentServiceUtil.class.getSimpleName();
    /**
     * Milliseconds the worker sleeps after each failed send, the last one included, so three
     * failures block the worker for about 30 seconds.
     */
    private final static int RETRY_TIMER = 10000;
    private final static int MAX_RETRIES = 3;
    private final ISelloutInfoProvider mSelloutInfoProvider;
    private Context mContext = null;
    /**
     * Static, so it is shared across all instances and guards creation and teardown of mHandler.
     */
    private static Object mLock = new Object();
    private BroadcastReceiver mConnReceiver = null;
    /**
     * Null while no worker thread exists; addTask creates it, and a successful send quits its
     * looper and resets it to null.
     */
    private Handler mHandler = null;

    public SOAgentServiceUtil(Context context, ISelloutInfoProvider selloutInfoProvider) {
        mSelloutInfoProvider = selloutInfoProvider;
        mContext = context;
    }

    @Override
    public void onDeviceReady(String btAddress) {
        synchronized (mLock) {
            DirLog.d(TAG, "onDeviceReady : " + btAddress);

            final boolean selloutStat = mSelloutInfoProvider.getSelloutStatus(btAddress);
            if (selloutStat) {
                DirLog.d(TAG, "getSelloutStatus true : " + btAddress);
            } else {
                addTask(btAddress);
            }
        }
    }

    /**
     * Null addresses, which the connectivity receiver can pass, are dropped; otherwise the first
     * call starts the worker thread and later calls post to its queue.
     */
    private void addTask(final String btAddress) {
        if (btAddress != null) {
            synchronized (mLock) {
                if (null == mHandler) {
                    HandlerThread handlerThread = new HandlerThread("Sell Out Service") {
                        @Override
                        protected void onLooperPrepared() {
                            DirLog.d(TAG, "onLooperPrepared");
                            checkAndProceed(btAddress);
                        };
                    };
                    handlerThread.start();
                    // getLooper blocks until the new thread has prepared its looper.
                    mHandler = new Handler(handlerThread.getLooper());
                } else {
                    DirLog.d(TAG, "addTask");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkAndProceed(btAddress);
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs on the worker thread, so the sleeps below delay every queued task.
     */
    private void checkAndProceed(final String deviceId) {
        DirLog.d(TAG, "checkAndProceed : " + deviceId);
        final boolean selloutStatus = mSelloutInfoProvider.getSelloutStatus(deviceId);
        if (selloutStatus) {
            DirLog.d(TAG, "getSelloutStatus true : " + deviceId);
        } else {
            final boolean isInternetAvailable = isInternetAvailable(mContext);
            if (isInternetAvailable) {
                String model = "GALAXY FIT";
                BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(deviceId);
                // Device type 375 selects the alternate model string; all other devices keep the
                // default.
                if (DebugFlags.getDeviceTypeInt(deviceId) == 375) {
                    DirLog.d(TAG, "Connected device is : modenlite");
                    model = "GALAXY FIT E";
                }
                SOAgentService soAgentService = null;
                try {
                    soAgentService = new SOAgentService(bandInfo, deviceId, model);
                    for (int retry = 0; retry < MAX_RETRIES; retry++) {
                        DirLog.d(TAG, "Retry : " + retry);
                        final String connectedBtAddress = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
                        // If another device is now connected, the task ends without registering
                        // for connectivity changes.
                        if (!deviceId.equals(connectedBtAddress)) {
                            DirLog.d(TAG, "Connected device ID : " + connectedBtAddress + " is not matching with sold out device Id : " + deviceId);
                            return;
                        }
                        RestfulClient.Error error = soAgentService.sendAccessoryInfo();
                        DirLog.d(TAG, "sendAccessoryInfo RespCode : " + error.mRespCode);
                        // Any response code other than 1 counts as a failed attempt.
                        if (error.mRespCode != 1) {
                            try {
                                Thread.sleep(RETRY_TIMER);
                            } catch (InterruptedException e) {
                                DirLog.d(TAG, "checkAndProceed : " + e.getMessage());
                                // Restores the interrupt flag; the loop still goes on to the next
                                // attempt.
                                Thread.currentThread().interrupt();
                            }
                        } else {
                            mSelloutInfoProvider.updateSelloutStatus(deviceId, true);
                            unregisterConnReceiver();
                            synchronized (mLock) {
                                // Clearing mHandler under the lock makes the next addTask start a
                                // fresh thread instead of posting to a stopped looper.
                                mHandler.getLooper().quitSafely();
                                mHandler = null;
                            }
                            break;
                        }
                    }

                    // Re-reads the stored status, so this branch covers both exhausted retries and
                    // no success.
                    if (!mSelloutInfoProvider.getSelloutStatus(deviceId)) {
                        DirLog.d(TAG, "All retries are over or failure. Registering for network change to retry again");
                        registerForInternet();
                    }
                } catch (JSONException e) {
                    DirLog.d(TAG, "JSONException : " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                DirLog.d(TAG, "<<checkSellOutInfoUpdate>> internet is not available");
                registerForInternet();
            }
        }
    }

    /**
     * Registers at most one receiver until unregisterConnReceiver clears it.
     */
    private void registerForInternet() {
        if (null == mConnReceiver) {
            DirLog.d(TAG, "Registering for internet status change");
            mConnReceiver = createConnReceiver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mConnReceiver, intentFilter);
        }
    }

    private BroadcastReceiver createConnReceiver() {
        // Queues a task for whichever device is connected when the network comes back, not
        // necessarily the one that failed.
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != intent) {
                    DirLog.d(TAG, "Action : " + intent.getAction());
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        final boolean isConnected = isInternetAvailable(mContext);
                        final String connectedBtAddress = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
                        DirLog.d(TAG, "isConnected : " + isConnected + " connectedBtAddress : " + connectedBtAddress);
                        if (isConnected) {
                            addTask(connectedBtAddress);
                        }
                    }
                }
            }
        };
    }

    private void unregisterConnReceiver() {
        DirLog.d(TAG, "unregisterConnReceiver mConneReceiver : " + mConnReceiver);
        if (null != mConnReceiver) {
            mContext.unregisterReceiver(mConnReceiver);
            mConnReceiver = null;
        }
    }

    private boolean isInternetAvailable(Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connecting network also counts as available.
        final boolean isAvailable = (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
        DirLog.d(TAG, "is internet available : " + isAvailable);
        return isAvailable;
    }

    /**
     * Dumps the sellout log and copies it to the sdcard.
     */
    public static void dumpSelloutData(PrintWriter out) {
        DirLog.d(TAG, "run filedump from dumpstate");
        // A null writer does nothing; any exception from the dump or copy is logged and swallowed,
        // so the completion line appears only if both steps succeed.
        if (out != null) {
            try {
                MLogger.dumpLog();
                MLogger.copyToSdcard();
                out.println("\n[Sellout log dump Completed]");
            } catch (Exception e) {
                DirLog.d(TAG, "dumpSelloutData : " + e.getMessage());
            }

        }
    }

}
