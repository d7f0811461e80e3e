/*
 * Receives broadcasts and passes each Intent to a Handler, so the work runs in handleMessage
 * rather than inside onReceive. The handler dispatches on the action. A manager-capability request
 * triggers ManagerToShealthCapability.requestCapability, an open-session request goes to
 * CynoZaManager.onReceiveRequestOpenSession, and any other action is only logged. sendMessage lets
 * other code feed an Intent into the same dispatch.
 */
package com.samsung.android.providers.sahealthdataprovider.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.providers.sahealthdataprovider.capabilityexchange.ManagerToShealthCapability;
import com.samsung.android.providers.sahealthdataprovider.cynoza.CynoZaManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

public class MobileConnectionReceiver extends BroadcastReceiver {

    private static final String TAG = MobileConnectionReceiver.class.getSimpleName();
    private ThreadHandler mThreadHandler;

    /**
     * ThreadHandler uses the no-argument Handler constructor, which binds to the creating thread's
     * Looper, so the receiver must be built on a thread that has one.
     */
    public MobileConnectionReceiver() {
        mThreadHandler = new ThreadHandler();
    }

    /**
     * Posts the given intent to a new handler for processing.
     */
    public static void sendMessage(Intent intent) {
        // Creates a new handler for each call, bound to the calling thread's Looper, so the intent
        // is handled later on that thread's queue.
        Handler handler = new ThreadHandler();
        Message msg = handler.obtainMessage();
        msg.obj = intent;
        handler.sendMessage(msg);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent is logged and dropped before anything is queued.
        if (null == intent) {
            WLOG.e(TAG, "onReceive() : Intent is Null");
            return;
        }

        WLOG.d(TAG, "onReceive() : Action = " + intent.getAction());

        Message msg = mThreadHandler.obtainMessage();
        msg.obj = intent;
        mThreadHandler.sendMessage(msg);
    }

    private static class ThreadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;

            // Catches messages whose obj is null, as happens when sendMessage is given a null
            // intent.
            if (intent == null) {
                WLOG.e(TAG, "intent is null");
                return;
            }

            String action = intent.getAction();
            // A switch on a String throws NullPointerException if the intent carries no action.
            switch (action) {
                case "com.samsung.android.sdk.cynoza.REQUEST_MANAGER_CAPABILITY":
                    WLOG.d(TAG, "Received action : CynoZaConstants.ACTION_REQUEST_MANAGER_CAPABILITY");

                    ManagerToShealthCapability.requestCapability();
                    break;
                case "com.samsung.android.sdk.cynoza.REQUEST_OPEN_SESSION":
                    WLOG.d(TAG, "Received action : CynoZaConstants.ACTION_REQUEST_OPEN_SESSION");
                    CynoZaManager.getInstance().onReceiveRequestOpenSession();
                    break;
                default:
                    WLOG.d(TAG, "Received backward action. continue process. Action : " + intent.getAction());
                    break;
            }
        }
    }
}
