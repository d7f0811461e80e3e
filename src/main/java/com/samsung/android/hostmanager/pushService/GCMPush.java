/*
 * Registers the app for GCM push by starting RegistrationIntentService, and passes the results and
 * incoming messages to one PushServiceCallbacks listener. Results come back as broadcasts to an
 * inner receiver. On success the receiver reports the token. On failure it retries with doubling
 * delays on a main-thread Handler, and once retries run out it reports an empty token. The
 * register calls, the receiver and the retry scheduler share the flags mIsConnectingNow,
 * mConnectRetryAllowed and mRetryCounter. registerCallbacks should come before registration so
 * results reach a listener; unregisterCallbacks detaches the receiver and drops any pending retry.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.hostmanager.service.ServiceHelper;
import app.account3.DebugFlags;
import com.samsung.android.pushHandler.RegistrationIntentService;

class GCMPush implements PushServiceInterface {
    private static final String TAG = "[PUSH]" + GCMPush.class.getSimpleName();

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private static final String TOKEN_EXTRA = "TOKEN_EXTRA";
    private static final String DATA_EXTRA = "DATA_EXTRA";
    private static final String FOTA_GCM_REGID_COMPLETE = "com.samsung.android.hostmanager.action.FOTA_GCM_REGID_COMPLETE";
    private static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    private static final String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";
    /**
     * Number of failed token broadcasts tolerated while retries are allowed. The delays run 5000,
     * 10000, 20000, 40000 and 80000 ms, and the sixth failure in a row reports an empty token.
     */
    private static final int MAX_RETRIES = 5;
    private static final int START_RETRY_INTERVAL = 5000;

    private PushServiceCallbacks mCallbacks;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private boolean mConnectRetryAllowed = false;
    private Handler mRetryHandler = null;
    private int mRetryCounter = 0;
    /**
     * True from the start of a registration until a token arrives, retries run out, or the service
     * is unregistered. A second register call in this window only reschedules a retry.
     */
    private boolean mIsConnectingNow = false;

    /**
     * Clearing the handler before posting keeps at most one retry pending, so a newer schedule
     * replaces an older one instead of adding to it.
     */
    private void doRetry(long time, Context context) {
        Log.d(TAG, "doRetry() time : " + time);

        if (mRetryHandler == null) {
            mRetryHandler = new Handler(Looper.getMainLooper());
        }

        mRetryHandler.removeCallbacksAndMessages(null);
        mRetryHandler.postDelayed(new RetryTask(context), time);
    }

    @Override
    public boolean registerAtPushService(Context context, String deviceID, boolean pushAppInstallCheck, boolean allowRetry) {
        com.samsung.android.hostmanager.log.Log.d(TAG, "registerAtPushService() mIsConnectingNow " + mIsConnectingNow);
        if (context != null) {
            if (!mIsConnectingNow) {
                // The receiver is set up before the service starts, so the service's result
                // broadcast has a receiver to reach.
                initBroadcastReceiver(context);

                mIsConnectingNow = true;
                mConnectRetryAllowed = allowRetry;
                mRetryCounter = 0;

                Intent intent = new Intent(context, RegistrationIntentService.class);
                ServiceHelper.startService(context, intent);
            } else {
                // Setting the counter to 1 means a failure after this retry backs off 10000 ms
                // rather than 5000.
                mRetryCounter = 1;
                doRetry(START_RETRY_INTERVAL, context);
            }
        }

        return true;
    }

    @Override
    public boolean unregisterAtPushService(Context context) {
        // Stops retrying and cancels any pending retry but leaves the broadcast receiver
        // registered. mCallbacks is dereferenced without a check, so callbacks must be registered
        // before this call.
        mIsConnectingNow = false;
        mConnectRetryAllowed = false;
        if (mRetryHandler != null) {
            mRetryHandler.removeCallbacksAndMessages(null);
        }
        mCallbacks.onUnregisterationComplete(true);
        return false;
    }

    @Override
    public int getPushServiceType() {
        return PushService.GCM_PUSH_SERVICE;
    }

    @Override
    public String getAppKey() {
        return SENDER_ID;
    }

    @Override
    public void registerCallbacks(Context context, PushServiceCallbacks callbacks) {
        // initBroadcastReceiver checks for an existing receiver, so calling it again here after
        // registerAtPushService registers nothing twice.
        initBroadcastReceiver(context);

        mCallbacks = callbacks;
    }

    @Override
    public void unregisterCallbacks(Context context) {
        com.samsung.android.hostmanager.log.Log.d(TAG, "unregisterCallbacks()");
        if (mRegistrationBroadcastReceiver != null) {
            context.unregisterReceiver(mRegistrationBroadcastReceiver);
        }

        if (mRetryHandler != null) {
            mRetryHandler.removeCallbacksAndMessages(null);
        }

        // Nulling the receiver lets a later initBroadcastReceiver register a fresh one; nulling
        // the handler makes doRetry create a new one.
        mRegistrationBroadcastReceiver = null;
        mIsConnectingNow = false;
        mCallbacks = null;
        mRetryHandler = null;
    }

    @Override
    public void invokeRegistrationCompleteCallback(String regId) {
        if (mCallbacks != null) {
            mCallbacks.onRegisterationComplete(regId);
        }
    }

    private void initBroadcastReceiver(Context context) {
        if (mRegistrationBroadcastReceiver == null) {
            mRegistrationBroadcastReceiver = new RegistrationBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(REGISTRATION_COMPLETE);
            filter.addAction(MESSAGE_RECEIVED);
            // The permission argument limits delivery to senders holding that permission.
            context.registerReceiver(mRegistrationBroadcastReceiver, filter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        }
    }

    private class RegistrationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "RegistrationBroadcastReceiver.onReceive() Action " + action);
            switch (action) {
                case REGISTRATION_COMPLETE:
                    String token = intent.getStringExtra(TOKEN_EXTRA);
                    if (DebugFlags.isDebuggable()) {
                        com.samsung.android.hostmanager.log.Log.d(TAG, "RegistrationBroadcastReceiver.onReceive() token : " + token);
                    } else {
                        com.samsung.android.hostmanager.log.Log.d(TAG, "RegistrationBroadcastReceiver.onReceive() registration complete");
                    }

                    // A null or empty token counts as a failure, the same as no token.
                    if (token != null && !token.isEmpty()) {
                        if (mRetryHandler != null) {
                            mRetryHandler.removeCallbacksAndMessages(null);
                        }

                        if (mCallbacks != null) {
                            mCallbacks.onRegisterationComplete(token);
                        }

                        mIsConnectingNow = false;
                        mRetryCounter = 0;
                    } else {
                        com.samsung.android.hostmanager.log.Log.d(TAG, "RegistrationBroadcastReceiver.onReceive() fail to get");

                        if ((mConnectRetryAllowed) && (mRetryCounter < MAX_RETRIES)) {
                            // exponential backoff
                            doRetry((START_RETRY_INTERVAL * (1 << mRetryCounter)), context);
                            mRetryCounter++;
                        } else {
                            // Giving up resets all retry state and reports an empty string as the
                            // registration result, so the listener always hears back.
                            mConnectRetryAllowed = false;
                            mIsConnectingNow = false;
                            mRetryCounter = 0;
                            if (mCallbacks != null) {
                                mCallbacks.onRegisterationComplete("");
                            }
                        }
                    }
                    break;
                case MESSAGE_RECEIVED:
                    String DATA = intent.getStringExtra(DATA_EXTRA);
                    if (mCallbacks != null) {
                        mCallbacks.onMessage(DATA);
                    }
                    break;
            }
        }
    }

    /**
     * Restarts RegistrationIntentService with the context captured when the retry was scheduled;
     * its outcome arrives again through the receiver.
     */
    private static class RetryTask implements Runnable {
        private Context context = null;

        public RetryTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Intent intent = new Intent(context, RegistrationIntentService.class);
            ServiceHelper.startService(context, intent);
        }
    }
}
