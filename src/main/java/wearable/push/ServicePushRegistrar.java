/*
 * Registers through RegistrationIntentService and learns the outcome from broadcasts.
 * registerAtPushService starts the service and sets a connecting flag. RegistrationReceiver clears
 * that flag when a token arrives. On an empty token it restarts the service on a main-looper
 * Handler with exponential backoff until retries run out, then reports an empty id. Messages
 * arriving as MESSAGE_RECEIVED are passed to the callback.
 */
package wearable.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.pushHandler.RegistrationIntentService;

import app.account3.DebugFlags;
import app.dump.HmLog;
import com.samsung.android.hostmanager.service.ServiceHelper;

class ServicePushRegistrar implements PushRegistrar {

    private static final String logTag = "[PUSH]" + ServicePushRegistrar.class.getSimpleName();
    private boolean connecting;
    private boolean mCanRetry;
    private PushCallback callback;
    private BroadcastReceiver receiver;
    private Handler handler = null;
    private int retryCount;

    /**
     * Cancels anything already queued, so at most one retry is pending at a time.
     */
    private void doRetry(long delay, Context context) {
        Log.d(logTag, "doRetry() time : " + delay);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            // should remove all queued messages
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(new ServiceRetryTask(context), delay);
    }

    @Override
    public int getType() {
        // Type 3; PushManager only checks for 1 to decide whether the SPP client is needed.
        return 3;
    }

    public ServicePushRegistrar() {
        mCanRetry = false;
        handler = null;
        retryCount = 0;
        connecting = false;
    }

    @Override
    public void sendRegistrationId(String regId) {
        if (callback != null) {
            callback.onRegistered(regId);
        }
    }

    /**
     * Returns true whenever called. A second call while a request is in flight does not start a
     * new one at once. It schedules a service restart after 5 seconds and sets retryCount to 1, so
     * a later failure waits 10 seconds.
     */
    @Override
    public boolean registerAtPushService(Context context, String deviceID, boolean pushAppInstalled,
            boolean canRetry) {
        HmLog.logDebug(logTag, "registerAtPushService() mIsConnectingNow " + connecting);
        if (context != null) {
            if(!connecting){
            initReceiver(context);
            connecting = true;
            mCanRetry = canRetry;
            retryCount = 0;
            ServiceHelper.startService(context, new Intent(context, RegistrationIntentService.class));
            } else {
                retryCount = 1;
                doRetry(5000L, context);
            }
        }
        return true;
    }

    /**
     * Registered at most once per instance; a broadcast must carry the named permission to reach
     * it.
     */
    private void initReceiver(Context context) {
        if (receiver == null) {
            receiver = new RegistrationReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("REGISTRATION_COMPLETE");
            intentFilter.addAction("MESSAGE_RECEIVED");
            context.registerReceiver(receiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        }
    }

    /**
     * Holds the context from the call that scheduled it and restarts the registration service; it
     * does not change retryCount.
     */
    private static class ServiceRetryTask implements Runnable {
        private Context context;

        public ServiceRetryTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Intent service = new Intent(context,  RegistrationIntentService.class);
            ServiceHelper.startService(context, service);
        }
    }

    private class RegistrationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(logTag, "RegistrationBroadcastReceiver.onReceive() Action " + action);
            switch (action) {
                case "REGISTRATION_COMPLETE":
                    String regID = intent.getStringExtra("TOKEN_EXTRA");
                    if (DebugFlags.isDebugBuild()) {
                        HmLog.logDebug(logTag, "RegistrationBroadcastReceiver.onReceive() token : " + regID);
                    } else {
                        HmLog.logDebug(logTag, "RegistrationBroadcastReceiver.onReceive() registration complete");
                    }
                    // A non-empty token cancels pending retries and resets state, so the next
                    // registerAtPushService starts fresh.
                    if (regID != null && !regID.isEmpty()) {
                        if (handler != null)
                            handler.removeCallbacksAndMessages(null);
                        if (callback != null)
                            callback.onRegistered(regID);
                        connecting = false;
                        retryCount = 0;
                    } else {
                        HmLog.logDebug(logTag, "RegistrationBroadcastReceiver.onReceive() fail to get");
                        // Delays grow as 5, 10, 20, 40 and 80 seconds for retryCount 0 to 4. The
                        // sixth empty token in a row (retryCount 5), or any failure after a call
                        // made with canRetry false, gives up and reports an empty id.
                        if (mCanRetry && retryCount < 5) {
                            // exponential backoff starting at 5 seconds
                            doRetry(5000 * (1 << retryCount), context);
                            retryCount++;
                        } else {
                            mCanRetry = false;
                            connecting = false;
                            retryCount = 0;
                            if (callback != null)
                                callback.onRegistered("");
                        }
                    }
                    break;
                case "MESSAGE_RECEIVED":
                    // Forwarded unchanged, including null when the extra is absent.
                    String data = intent.getStringExtra("DATA_EXTRA");
                    if (callback != null)
                        callback.onMessage(data);
                    break;
            }

        }
    }
}
